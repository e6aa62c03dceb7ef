/*
 * Robolectric tests that drive the app's start-up screens from launch through sign-in, sign-up,
 * password reset, sign-out and the developer environment screen. The account service is played by
 * CloudStandIn: tests switch its modes, expire tokens, and read its request log and stored state
 * to check what the app sent. Each test starts screens through AppTestSupport, then waits for the
 * next activity or a condition with a timeout in milliseconds. The private helpers home,
 * signInForm, click and type are the shared way to reach the login home, fill fields and tap
 * buttons.
 */
package com.galtalor.android.buzz.startup;

import static com.galtalor.android.buzz.AppTestSupport.EMAIL;
import static com.galtalor.android.buzz.AppTestSupport.PASSWORD;
import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.texts;
import static com.galtalor.android.buzz.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.startup.somfy.CompleteSignUpFragment;
import com.galtalor.android.buzz.startup.somfy.DiscoverActivity;
import com.galtalor.android.buzz.startup.somfy.LoginActivity;
import com.galtalor.android.buzz.startup.somfy.MainActivity;
import com.galtalor.android.buzz.startup.somfy.NoInternetActivity;
import com.galtalor.android.buzz.startup.somfy.TermsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cloud.CloudStandIn;

/** Start-up jobs: launcher, sign-in, sign-up, sign-out, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * Runs AppTestSupport.reset before every test; the tests below count on starting with no
     * signed-in session unless they create one themselves.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Finishes every activity a test opened, so the next test's waits for a new activity do not
     * pick up a screen left over from this one.
     */
    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    // ---- Open the app: no session -> login home; a stored session -> dashboard

    @Test
    public void openWithoutSessionShowsLoginHome() throws Exception {
        // Waits up to 15000 ms for the screen started after the launcher; with no session that
        // screen must be LoginActivity.
        Activity home = AppTestSupport.next(AppTestSupport.launch(), 15000);
        assertTrue(home instanceof LoginActivity);
        List<String> texts = texts(home);
        // Each of the sign-in, sign-up and discover labels must appear among the home screen's
        // visible texts.
        for (int id : new int[]{R.string.view_btn_sign_in, R.string.view_btn_sign_up, R.string.view_txt_discover})
            assertTrue(texts.contains(home.getString(id)));
        View logo = home.findViewById(R.id.logo);   // shown, and moved back to its place by its animation
        // A translation of exactly 0 shows that the logo's animation has run to its end rather
        // than stopping partway.
        assertTrue(logo.isShown() && logo.getHeight() > 0 && logo.getTranslationY() == 0f);
    }

    @Test
    public void openWithStoredSessionShowsDashboard() throws Exception {
        Activity dashboard = AppTestSupport.signIn();
        assertTrue(dashboard instanceof DashboardActivity);
        // The signed-in user must be the seeded owner account, and a current site must already be
        // chosen.
        assertEquals("u-owner", CurrentSession.getSessionUser().user_id);
        assertTrue(CurrentSession.hasCurrentSite());
    }

    /**
     * Obtains tokens for the seeded account first, then tells CloudStandIn to expire them with
     * refresh included. On launch the stored session must be dropped, the user sent to
     * LoginActivity, and the session user cleared.
     */
    @Test
    public void storedSessionRefusedByCloudFallsBackToLoginHome() throws Exception {
        Environment.setupDefault(RuntimeEnvironment.getApplication());
        assertEquals("ok", token(EMAIL, PASSWORD)[0]);
        CloudStandIn.control("expire-tokens", "{\"refresh\":true}");
        Activity next = AppTestSupport.next(AppTestSupport.launch(), 15000);
        assertTrue(next instanceof LoginActivity);
        assertNull(CurrentSession.getSessionUser());
    }

    // ---- A stored session of a user without names opens the complete-profile form

    @Test
    public void openWithSessionOfUserWithoutNamesShowsCompleteProfile() throws Exception {
        // Registers an account straight through HTTP, with no first or last name, so that signing
        // in as it finds a profile with no names.
        AppTestSupport.http("POST", "/v3/user/register", null, "username=new%40example.com&password=Longpass9!");
        Activity login = AppTestSupport.signIn("new@example.com", "Longpass9!");
        assertTrue(login instanceof LoginActivity);
        // The form shows inside LoginActivity, so the test waits for its current fragment to
        // change rather than for a new activity.
        AppTestSupport.waitUntil("the complete-profile form", 5000, () -> current(login) instanceof CompleteSignUpFragment);
        assertTrue(login.findViewById(R.id.edit_firstname).isShown());
    }

    // ---- Offline -> no-internet screen, retry when online

    @Test
    public void offlineShowsNoInternetThenRetries() throws Exception {
        // Offline mode is switched on before launch, so the start screen's connection check fails.
        CloudStandIn.control("modes", "{\"offline\":\"on\"}");
        Activity main = AppTestSupport.launch();
        AppTestSupport.idleFor(3000);
        // After AppTestSupport.idleFor, moves the main looper's clock on another 800 ms, so
        // delayed main-thread messages due in that window run before the next screen is looked
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Activity noInternet = AppTestSupport.next(main, 5000);
        assertTrue(noInternet instanceof NoInternetActivity);
        // Setting the mode to null brings the service back online before retry, so the retried
        // start reaches the login home.
        CloudStandIn.control("modes", "{\"offline\":null}");
        click(noInternet, R.id.btn_retry);
        Activity again = AppTestSupport.next(noInternet, 5000);
        assertTrue(again instanceof MainActivity);
        assertTrue(AppTestSupport.next(again, 15000) instanceof LoginActivity);
    }

    // ---- Sign in (seeded account; wrong password shows the code's error)

    @Test
    public void signInFromLoginHomeOpensDashboard() throws Exception {
        // signInForm only taps validate, so this test waits for the result itself.
        Activity login = signInForm(PASSWORD);
        // The password field must start masked.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) login.findViewById(R.id.edit_password)).getInputType());
        Activity dashboard = AppTestSupport.next(login, 20000);
        assertTrue(dashboard instanceof DashboardActivity);
        // Reaching the dashboard must finish the login screen, so back does not return to it.
        assertTrue(login.isFinishing());
        // The signed-in address is remembered in the login preferences under "email".
        assertEquals(EMAIL, login.getSharedPreferences("galtalor.LOGIN", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void signInWithWrongPasswordShowsBadLoginError() throws Exception {
        Activity login = signInForm("wrong-password");
        AppTestSupport.waitUntil("the bad-login error", 15000,
                () -> texts(login).contains(login.getString(R.string.ID_002_err_bad_login_password)));
        // After the error the validate button must be visible again, and no activity must have
        // been started.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_validate).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- Reset password

    @Test
    public void resetPasswordConfirmsTheMail() throws Exception {
        Activity login = home();
        click(login, R.id.btn_sign_in);
        click(login, R.id.txt_forgot_password);
        type(login, R.id.edit_email, "nobody@example.com");
        click(login, R.id.btn_validate);
        // an unknown address gets the same confirmation as a known one
        AppTestSupport.waitUntil("the password-sent dialog", 15000, () -> ShadowDialog.getLatestDialog() != null);
        // The dialog's message must name the address typed, and the request log must show the
        // send-password call was made.
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.contains("nobody@example.com"));
        assertTrue(CloudStandIn.control("log", null).contains("POST /v3/user/password/send"));
    }

    // ---- Sign up, complete profile; invalid fields caught by the validator

    @Test
    public void signUpThenCompleteProfileOpensDashboard() throws Exception {
        Activity login = home();
        click(login, R.id.btn_sign_up);
        type(login, R.id.edit_email, "new@example.com");
        type(login, R.id.edit_password, "Longpass9!");
        type(login, R.id.edit_password_confirm, "Longpass9!");
        EditText password = login.findViewById(R.id.edit_password);
        // Tapping the show-password label switches the field from the masked variation to the
        // visible one.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        click(login, R.id.txt_show_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, R.id.btn_validate);
        AppTestSupport.waitUntil("the complete-profile form", 15000, () -> current(login) instanceof CompleteSignUpFragment);
        type(login, R.id.edit_firstname, "Nina");
        type(login, R.id.edit_lastname, "Roux");
        click(login, R.id.btn_validate);
        assertTrue(AppTestSupport.next(login, 20000) instanceof DashboardActivity);
        // Reads the new user's record from the service state to check that both names typed in the
        // profile form were saved.
        String user = userJson("new@example.com");
        assertTrue(user, user.contains("\"firstname\":\"Nina\"") && user.contains("\"lastname\":\"Roux\""));
    }

    @Test
    public void signUpFormRefusesInvalidFields() throws Exception {
        Activity login = home();
        click(login, R.id.btn_sign_up);
        type(login, R.id.edit_email, "not-an-email");
        type(login, R.id.edit_password, "short");
        type(login, R.id.edit_password_confirm, "other");
        click(login, R.id.btn_validate);
        // Both field errors must come from the app's validator, and no register request may appear
        // in the log; invalid input is stopped before any network call.
        assertEquals(login.getString(R.string.ID_004_err_email_invalid), ((EditText) login.findViewById(R.id.edit_email)).getError().toString());
        assertEquals(login.getString(R.string.CC_001_err_pwd_invalid), ((EditText) login.findViewById(R.id.edit_password)).getError().toString());
        assertFalse(CloudStandIn.control("log", null).contains("/v3/user/register"));

        // an address already used: the dialog offers sign-in or reset instead
        type(login, R.id.edit_email, EMAIL);
        // The second attempt uses a valid password but the seeded, already-registered address, so
        // only the service can refuse it.
        type(login, R.id.edit_password, "Longpass9!");
        type(login, R.id.edit_password_confirm, "Longpass9!");
        click(login, R.id.btn_validate);
        // The dialog is told apart by its reset button, which only the already-used dialog is
        // expected to carry.
        AppTestSupport.waitUntil("the already-used dialog", 15000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset) != null);
    }

    // ---- Terms, discover

    @Test
    public void termsLinkOpensLegalPage() throws Exception {
        Activity login = home();
        click(login, R.id.btn_sign_up);
        click(login, R.id.txt_terms);
        Activity terms = AppTestSupport.next(login, 5000);
        assertTrue(terms instanceof TermsActivity);
        WebView web = terms.findViewById(R.id.webview);
        // The web view's last loaded URL must be the legal-page string resource.
        assertEquals(terms.getString(R.string.start_page_signup_legal_url), shadowOf(web).getLastLoadedUrl());
        click(terms, R.id.toolbar_clear);
        // The close button on the toolbar finishes the terms screen.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void discoverOpensProductLinksAndTutorial() throws Exception {
        Activity login = home();
        click(login, R.id.txt_discover);
        Activity discover = AppTestSupport.next(login, 5000);
        assertTrue(discover instanceof DiscoverActivity);
        click(discover, R.id.bloc_one);
        // getNextStartedActivity pops the oldest intent Robolectric recorded, so this is the
        // intent from the tap on the first block: a view intent for that block's URL.
        Intent browse = shadowOf(discover).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(discover.getString(R.string.start_page_discover_sp_discoverOne_url), browse.getDataString());
        click(discover, R.id.explore);
        // Strips everything up to the last dot, so a short name such as
        // ".tutorial.TutorialMHAActivity" compares as "TutorialMHAActivity" whether or not it
        // carries a package prefix.
        assertEquals("TutorialMHAActivity", shadowOf(discover).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
        click(discover, R.id.toolbar_clear);
        assertTrue(discover.isFinishing());
    }

    @Test
    public void discoverBlocksOpenOnlyTheirOwnPage() throws Exception {
        Activity login = home();
        AppTestSupport.tap(login.findViewById(R.id.txt_discover));
        Activity discover = AppTestSupport.next(login, 5000);
        // blocks[i] must open urls[i]; the two arrays are paired by index and must stay the same
        // length.
        int[] blocks = {R.id.bloc_mha, R.id.bloc_mss};
        int[] urls = {R.string.start_page_discover_sp_discoverHomeAlarm_url, R.string.start_page_discover_sp_discoverCamera_url};
        for (int i = 0; i < blocks.length; i++) {
            AppTestSupport.tap(discover.findViewById(blocks[i]));
            String url = shadowOf(discover).getNextStartedActivity().getDataString();
            assertEquals(discover.getString(urls[i]), url);
            // After popping the one intent, the queue must be empty, so each tap starts exactly
            // one page.
            assertNull(shadowOf(discover).getNextStartedActivity());
        }
    }

    // ---- Sign out (its restart target is the joined start screen)

    @Test
    public void signOutClearsSessionAndRestartsAtLoginHome() throws Exception {
        Activity dashboard = AppTestSupport.signIn();
        String pushId = eu.inloop.easygcm.EasyGcm.getRegistrationId(dashboard);   // the phone is registered for pushes
        // The owner's mobiles record must come to hold this phone's push id.
        AppTestSupport.waitUntil("the phone registered", 10000, () -> mobiles().contains("\"push_id\":\"" + pushId + "\""));
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;   // what the dashboard started
        dashboard = AppTestSupport.next(AppTestSupport.launch(), 20000);   // the app started again registers the phone again
        // split with limit -1 yields one more piece than there are matches, so a length of 3 means
        // exactly two mobile-registration requests: one from the first start and one from the
        // relaunch.
        AppTestSupport.waitUntil("the phone registered again", 10000,
                () -> CloudStandIn.control("log", null).split("POST /v3/user/u-owner/mobile\"", -1).length == 3);
        click(dashboard, R.id.menu_logout);
        // The logout confirmation is a MaterialDialog; tapping its positive button signs out.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        AppTestSupport.idleFor(200);
        // Both the in-memory session user and the stored tokens must be gone after signing out.
        assertNull(CurrentSession.getSessionUser());
        assertTrue(TokenStore.isTokensEmpty(dashboard));
        Activity restart = AppTestSupport.next(dashboard, 5000);
        assertTrue(restart instanceof MainActivity);
        // The restart goes through MainActivity with CALL_FROM_APP set to true, and from there to
        // the login home.
        assertTrue(restart.getIntent().getBooleanExtra(MainActivity.CALL_FROM_APP, false));
        assertTrue(AppTestSupport.next(restart, 15000) instanceof LoginActivity);
        // Signing out must remove the phone, leaving the mobiles record as the empty JSON object
        // "{}".
        AppTestSupport.waitUntil("the phone unregistered", 10000, () -> "{}".equals(mobiles()));
    }

    /**
     * String.valueOf turns a missing "mobiles" entry into the text "null" rather than throwing, so
     * a wait on "{}" keeps polling instead of failing.
     */
    private static String mobiles() {
        return String.valueOf(AppTestSupport.user("u-owner").get("mobiles"));
    }

    // ---- The old sign-in / sign-up screens work when started

    @Test
    public void oldSignInScreenSignsInThroughStartScreen() throws Exception {
        // These older screens are started directly, skipping launch, with the default environment
        // set on the application first.
        Environment.setupDefault(RuntimeEnvironment.getApplication());
        Activity old = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.galtalor.android.buzz.startup.old.signin.LoginActivity.class));
        type(old, R.id.edit_email, EMAIL);
        type(old, R.id.edit_password, "wrong-password");
        click(old, R.id.btn_validate);
        AppTestSupport.waitUntil("the bad-login error", 15000,
                () -> texts(old).contains(old.getString(R.string.ID_002_err_bad_login_password)));
        // After the bad-login error the same screen takes the right password; a successful sign-in
        // passes through MainActivity before reaching the dashboard.
        type(old, R.id.edit_password, PASSWORD);
        click(old, R.id.btn_validate);
        Activity main = AppTestSupport.next(old, 15000);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppTestSupport.next(main, 20000) instanceof DashboardActivity);
    }

    @Test
    public void oldCreateAccountScreenCreatesAndSignsIn() throws Exception {
        Environment.setupDefault(RuntimeEnvironment.getApplication());
        Activity old = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.galtalor.android.buzz.startup.old.signup.CreateAccountActivity.class));
        // The terms link opens a screen whose close button must finish it, leaving the
        // create-account form in place.
        click(old, R.id.txt_cgv);
        Activity terms = AppTestSupport.next(old, 5000);
        click(terms, R.id.btn_toolbar_close);
        assertTrue(terms.isFinishing());
        type(old, R.id.edit_email, "old@example.com");
        type(old, R.id.edit_password, "Longpass9!");
        type(old, R.id.edit_password_confirm, "Longpass9!");
        click(old, R.id.btn_validate);
        Activity main = AppTestSupport.next(old, 15000);
        assertTrue(main instanceof MainActivity);
        // The new address appearing in the service state shows the account was actually created.
        assertTrue(CloudStandIn.control("state", null).contains("old@example.com"));
    }

    /**
     * One checkbox controls both password fields: the first tap unmasks both, and a second tap
     * masks the password field again.
     */
    @Test
    public void oldCreateAccountShowPasswordBoxUnmasksBothPasswords() throws Exception {
        Environment.setupDefault(RuntimeEnvironment.getApplication());
        Activity old = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.galtalor.android.buzz.startup.old.signup.CreateAccountActivity.class));
        View box = old.findViewById(R.id.edit_password_checkbox);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) old.findViewById(R.id.edit_password)).getInputType());
        AppTestSupport.tap(box);
        for (int id : new int[]{R.id.edit_password, R.id.edit_password_confirm})
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) old.findViewById(id)).getInputType());
        AppTestSupport.tap(box);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) old.findViewById(R.id.edit_password)).getInputType());
    }

    // ---- The developer environment screen saves its five values

    @Test
    public void devSetupSavesAndRevertsItsValues() throws Exception {
        Activity dev = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DevSetupActivity.class));
        int[] ids = {R.id.edit_base_url, R.id.edit_sso_url, R.id.edit_websocket, R.id.edit_client_id, R.id.edit_client_secret};
        String[] keys = {"BASE_URL", "SSO_URL", "WEBSOCKET", "CLIENT_ID", "CLIENT_SECRET_API"};
        // Field i gets the text "v" plus i, so for example the websocket field, index 2, must be
        // saved as "v2" under key "WEBSOCKET"; ids and keys are paired by index.
        for (int i = 0; i < ids.length; i++) type(dev, ids[i], "v" + i);
        click(dev, R.id.btn_validate);
        android.content.SharedPreferences prefs = dev.getSharedPreferences("galtalor.custom.LAST_ENV", Context.MODE_PRIVATE);
        for (int i = 0; i < keys.length; i++) assertEquals("v" + i, prefs.getString(keys[i], null));
        // Revert must remove every saved key, leaving the preferences file empty.
        click(dev, R.id.btn_revert);
        assertTrue(prefs.getAll().isEmpty());
    }

    // ---- helpers

    private static Activity home() throws Exception {
        // Waits up to 15000 ms for the login home, then idles 100 ms more so its first layout and
        // animations can settle before taps.
        Activity login = AppTestSupport.next(AppTestSupport.launch(), 15000);
        AppTestSupport.idleFor(100);
        return login;
    }

    /**
     * Fills the seeded email and the given password and taps validate, returning the login
     * activity at once; callers wait for the outcome.
     */
    private static Activity signInForm(String password) throws Exception {
        Activity login = home();
        click(login, R.id.btn_sign_in);
        type(login, R.id.edit_email, EMAIL);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_validate);
        return login;
    }

    /**
     * The assertion message is the view's resource entry name, so a missing view fails naming its
     * id instead of a bare null.
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        // Each tap is followed by 100 ms of idling, so the handlers it posts run before the next
        // step.
        AppTestSupport.tap(activity, id);
        AppTestSupport.idleFor(100);
    }

    /**
     * Sets the text directly, without key events; the view must be an EditText, otherwise the cast
     * throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The stand-in's record of one user, from its state. */
    private static String userJson(String username) {
        // Matches a user whose serialized JSON contains the quoted username; it returns "" when
        // none does, so the caller's contains checks fail.
        for (com.google.gson.JsonElement u : db().getAsJsonArray("users"))
            if (u.getAsJsonObject().toString().contains("\"username\":\"" + username + "\"")) return u.toString();
        return "";
    }
}
