/*
 * Robolectric tests drive the signed-in dashboard through the users, community, account and
 * app-lock screens, then check the outcome in CloudStandIn's data (through bundle(), db() and
 * user()) or in LockAppManager. Before each test, setUp resets AppTestSupport and signs in, using
 * the family member's account only for the test named leaveSite and the owner's account otherwise;
 * tearDown finishes every activity afterwards. The helpers pair each tap with a short idle so
 * posted UI work runs before the assertions. open and answer drain the started-activity queue
 * until the wanted class or action appears. The Contacts provider is registered only by the
 * contact-import test, after its static photo URI has been set, and the lock tests must call
 * setPin before returnAfterSixSeconds.
 */
package com.galtalor.android.buzz.activity.dashboard;

import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.shows;
import static com.galtalor.android.buzz.AppTestSupport.user;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myaccount.ChangePasswordFragment;
import com.galtalor.android.buzz.activity.dashboard.users.EditUserFragment;
import com.galtalor.android.buzz.activity.dashboard.users.add.AddUserActivity;
import com.galtalor.android.buzz.activity.dashboard.users.add.AddUserStep3Fragment;
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.lock.FingerprintActivity;
import com.galtalor.android.buzz.common.lock.LockAppManager;
import com.galtalor.android.buzz.common.lock.PadlockCodeActivity;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import cloud.CloudStandIn;

/** Users, community, my account and app lock jobs, from the launcher through the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UsersAccountJobsTest {

    /**
     * JUnit fills this with the running test's method name, which setUp reads to choose the
     * account that signs in.
     */
    @Rule
    public TestName name = new TestName();

    /**
     * The dashboard returned by sign-in. Every test starts from it, and open() reads its queue of
     * started intents.
     */
    private DashboardActivity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Leaving the site is a member's test: Sam (family) signs in for it, the owner for the others
        dash = (DashboardActivity) (name.getMethodName().equals("leaveSite")
                ? AppTestSupport.signIn("sam@example.com", "Family123!") : AppTestSupport.signIn());
        // Lets the dashboard's first work settle before a test taps its drawer.
        idleFor(300);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failing ones, so a failed test leaves no
        // open screens for the next one.
        AppTestSupport.finishAll();
    }

    private static String members() {
        // The members are serialised as compact Gson JSON so tests can match substrings. Those
        // matches depend on the key order and the absence of spaces in that output.
        return bundle().getAsJsonArray("members").toString();
    }

    /**
     * Idles 200 ms after the tap, so whatever the click posts has run before the caller asserts.
     */
    private static void click(Activity a, int id) throws InterruptedException {
        AppTestSupport.tap(a, id);
        idleFor(200);
    }

    /**
     * Sets the text without tapping the field, so callers still press a button for the screen to
     * act on it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The list row (direct child of the list) that shows the text, or null. */
    private static View row(View v, String text) {
        // The caller must pass a ViewGroup. Only its direct children are checked.
        ViewGroup list = (ViewGroup) v;
        // The first matching child wins, and the whole row is returned so callers can look up its
        // switch or tap it.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /**
     * Opens the drawer entry, then polls for up to 10 s because the list fills asynchronously. The
     * row is looked up again after the wait and returned.
     */
    private View openUserRow(int menu, String name) throws Exception {
        click(dash, menu);
        View list = dash.findViewById(R.id.list_users);
        waitUntil("the row of " + name, 10000, () -> row(list, name) != null);
        return row(list, name);
    }

    /** Starts the next activity of that class the dashboard asked for (skipping others it started, e.g. the migration notice). */
    private Activity open(Class<?> cls) throws Exception {
        Intent next;
        do {
            // Each call pops one intent. Intents for other classes are dropped and cannot be
            // reached by later calls.
            next = shadowOf(dash).getNextStartedActivity();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        // When the queue runs dry, next is null and this assertion fails with the class's name.
        assertNotNull(cls.getSimpleName() + " started", next);
        return AppTestSupport.start(next);
    }

    private static void positive() throws InterruptedException {
        // The latest dialog must be a MaterialDialog, or the cast throws.
        AppTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        idleFor(200);
    }

    /** A small real PNG in the app's cache folder. */
    private static Uri png(String file, int w, int h) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), file);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    /** The image the stand-in stored under the photo id. */
    private static BufferedImage photo(JsonObject owner) throws IOException {
        // control("photo") returns the stored bytes as Base64. They are decoded and parsed with
        // ImageIO, which returns null for bytes it can't read.
        String b64 = CloudStandIn.control("photo", "{\"id\":\"" + owner.get("photo_id").getAsString() + "\"}");
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(b64)));
    }

    /** Answers the activity started for a result with that action, as the other app would. */
    private static void answer(Activity a, String action, Intent data) throws InterruptedException {
        Intent request;
        do {
            // This uses the same draining as open(), but matches on the intent's action rather
            // than its component.
            request = shadowOf(a).getNextStartedActivity();
        } while (request != null && !action.equals(request.getAction()));
        assertNotNull(action + " started", request);
        // Delivers RESULT_OK with the given data to the activity, as the camera, gallery or picker
        // would. The 300 ms idle lets the app handle it.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        idleFor(300);
    }

    /** Picks the item of the app's "take or choose a photo" dialog, then answers the camera or gallery. */
    private static void choosePicture(Activity a, int item, String action, Intent data) throws InterruptedException {
        // Picks the item by its laid-out child index: 0 answers with the camera (editUser) and 1
        // with the gallery (myNameAndPhoto).
        AppTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(item));
        idleFor(200);
        answer(a, action, data);
    }

    /** The phone's contacts as the app queries them: one e-mail row (id 11) of contact 7, who has a photo. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself. It must be set before
         * any query, because Map.of rejects null values.
         */
        static String photoUri;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, in the order requested.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Paths under /data/emails report id 11 and every other path reports id 7. A lookup by
            // the e-mail row id and a lookup by the contact id therefore each find one row.
            Map<String, String> row = Map.of(ContactsContract.Contacts._ID, uri.getPath().startsWith("/data/emails") ? "11" : "7",
                    ContactsContract.Contacts.DISPLAY_NAME, "Lea Martin", ContactsContract.CommonDataKinds.Email.ADDRESS, "lea@example.com",
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID, "7", ContactsContract.Contacts.PHOTO_URI, photoUri);
            // Only the first selection argument is compared. A query with no arguments would
            // throw, and a mismatch (for example "7" on an emails path) returns an empty cursor.
            if (row.get(ContactsContract.Contacts._ID).equals(args[0])) {
                Object[] values = new Object[columns.length];
                // A requested column that the map doesn't hold gets a null value.
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The tests only query this provider, so the type and write methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The users list shows the owner and the kid; switching Kim off disables her profile in the stand-in. A first try,
     * while the cloud has no Kim, fails: the switch goes back, and the screen is free for the next.
     */
    @Test
    public void usersListAndSwitch() throws Exception {
        // In the users list, the owner's row is present and the family member's row is absent.
        View kim = openUserRow(R.id.menu_users, "Kim");
        assertNotNull(row(dash.findViewById(R.id.list_users), "Alex"));
        assertEquals(null, row(dash.findViewById(R.id.list_users), "Sam"));
        // others is the member list without u-kid, and members keeps the full list so it can be
        // restored below.
        JsonArray members = bundle().getAsJsonArray("members"), others = new JsonArray();
        for (JsonElement m : members) if (!"u-kid".equals(m.getAsJsonObject().get("user_id").getAsString())) others.add(m);
        // Once others is merged in, the cloud no longer has the kid, so the first toggle fails.
        CloudStandIn.control("merge", "{\"value\":{\"members\":" + others + "}}");
        CompoundButton sw = (CompoundButton) kim.findViewById(R.id.switch_activation);
        AppTestSupport.tap(sw);
        // After the failure the switch must return to checked.
        waitUntil("the switch back on", 10000, () -> sw.isChecked());
        idleFor(300);
        // The progress dialog of the failed toggle must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // no progress dialog left over the list
        // Restores the full member list, so the second tap can succeed.
        CloudStandIn.control("merge", "{\"value\":{\"members\":" + members + "}}");
        AppTestSupport.tap(sw);
        // The match needs the profile JSON to read exactly type, then enabled, with nothing
        // between them.
        waitUntil("Kim disabled in the stand-in", 10000, () -> members().contains("{\"type\":\"kid\",\"enabled\":false}"));
    }

    /** The community list shows the family member, and can switch him off. */
    @Test
    public void communityListAndSwitch() throws Exception {
        View sam = openUserRow(R.id.menu_community, "Sam");
        // The community list holds the family member and not the kid.
        assertEquals(null, row(dash.findViewById(R.id.list_users), "Kim"));
        AppTestSupport.tap(sam.findViewById(R.id.switch_activation));
        waitUntil("Sam disabled in the stand-in", 10000, () -> members().contains("{\"type\":\"family\",\"enabled\":false}"));
    }

    /** Adding a family member by e-mail: an invalid address is caught by the form, a valid one is invited. */
    @Test
    public void addUser() throws Exception {
        click(dash, R.id.menu_users);
        // The floating button is read from the dashboard's private field lastFloatingActionButton.
        // Its tap starts AddUserActivity, which open() then launches.
        AppTestSupport.tap(ReflectionHelpers.getField(dash, "lastFloatingActionButton"));
        Activity add = open(AddUserActivity.class);
        click(add, R.id.family);
        type(add, R.id.edit_name, "Lea");
        // Without an @ the form must refuse the address, leaving an error on the field and nothing
        // in the members.
        type(add, R.id.edit_email, "lea-at-example");
        click(add, R.id.btn_add);
        assertNotNull(((EditText) add.findViewById(R.id.edit_email)).getError());
        // A lower-case substring check; no member entry may contain it yet.
        assertFalse(members().contains("lea"));
        type(add, R.id.edit_email, "lea@example.com");
        click(add, R.id.btn_add);
        // The valid address must create a member whose invitation is pending before the last step
        // appears.
        waitUntil("the invitation in the stand-in", 10000, () -> members().contains("\"invitation_status\":\"pending\""));
        waitUntil("the last step", 10000, () -> current(add) instanceof AddUserStep3Fragment);
        click(add, R.id.btn_done);
        // Done on the last step must close the add activity.
        assertTrue(add.isFinishing());
    }

    /**
     * From the phone's contacts, with the contact's photo and a key fob: a kid picked from the contacts is invited
     * with the contact's name, e-mail and uploaded photo, and the chosen key fob is assigned to her.
     */
    @Test
    public void addKidFromContactsWithPhotoAndKeyfob() throws Exception {
        // A 40×30 picture, so the width of 40 checked later proves that the contact's own photo
        // was uploaded.
        Contacts.photoUri = png("contact.png", 40, 30).toString();
        // Registers Contacts under the contacts authority, so the app's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Without this ResolveInfo the package manager reports no activity for picking from the
        // e-mail content URI.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.contacts";
        picker.activityInfo.name = "ContactPicker";
        shadowOf(dash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI), picker);
        click(dash, R.id.menu_users);
        AppTestSupport.tap(ReflectionHelpers.getField(dash, "lastFloatingActionButton"));
        Activity add = open(AddUserActivity.class);
        click(add, R.id.kid);
        click(add, R.id.btn_import_contacts_optional);
        // The picker's answer points at data row 11, the id that Contacts gives its e-mail row.
        answer(add, Intent.ACTION_PICK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "11")));
        assertEquals("Lea Martin", ((EditText) add.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("lea@example.com", ((EditText) add.findViewById(R.id.edit_email_optional)).getText().toString());
        Spinner fob = add.findViewById(R.id.spinner_keyfob);
        // Selects the spinner entry whose key is d-fob.
        fob.setSelection(((SpinnerArrayAdapter) fob.getAdapter()).findPositionByKey("d-fob"));
        click(add, R.id.btn_add);
        waitUntil("the last step", 10000, () -> current(add) instanceof AddUserStep3Fragment);
        JsonObject lea = null;
        // String.valueOf gives the JSON form with its quotes, hence the quoted address. If no user
        // matches, lea stays null and the next line throws.
        for (JsonElement u : db().getAsJsonArray("users")) if ("\"lea@example.com\"".equals(String.valueOf(u.getAsJsonObject().get("username")))) lea = u.getAsJsonObject();
        assertEquals("Lea Martin", lea.get("display_name").getAsString());
        assertEquals(40, photo(lea).getWidth());
        // The new member entry must begin with her user_id, followed by a profiles array whose
        // first profile is a kid.
        assertTrue(members().contains("{\"user_id\":\"" + lea.get("user_id").getAsString() + "\",\"profiles\":[{\"type\":\"kid\""));
        String fobOwner = null;
        // Looks in the bundle for the d-fob device and reads settings.global.user_id, which must
        // be the new user's id.
        for (JsonElement d : bundle().getAsJsonArray("devices"))
            if ("d-fob".equals(d.getAsJsonObject().get("device_id").getAsString()))
                fobOwner = d.getAsJsonObject().getAsJsonObject("settings").getAsJsonObject("global").get("user_id").getAsString();
        assertEquals(lea.get("user_id").getAsString(), fobOwner);
    }

    /** Editing Kim's name and photo (taken with the camera, cropped square) saves both in the stand-in. */
    @Test
    public void editUser() throws Exception {
        // Tapping the kid's row opens EditUserFragment inside the dashboard, not a new activity.
        AppTestSupport.tap(openUserRow(R.id.menu_users, "Kim"));
        idleFor(300);
        assertTrue(current(dash) instanceof EditUserFragment);
        type(dash, R.id.edit_name, "Kimmy");
        click(dash, R.id.container_photo);
        // The camera answers with a 120×90 bitmap in the "data" extra.
        choosePicture(dash, 0, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the edit toolbar shows its buttons half a second after the screen opens
        click(dash, R.id.toolbar_validate);
        waitUntil("the new name in the stand-in", 10000, () -> "Kimmy".equals(user("u-kid").get("display_name").getAsString()));
        // Waits until photo_id has become a JSON primitive, meaning a photo id has been stored.
        waitUntil("the new photo", 10000, () -> user("u-kid").get("photo_id").isJsonPrimitive());
        // Cropping square keeps the shorter side: 120×90 becomes 90×90, so the width is 90.
        assertEquals(90, photo(user("u-kid")).getWidth());
    }

    /** Resending Sam's pending invitation (from the community list) reaches the stand-in. */
    @Test
    public void resendInvitation() throws Exception {
        // Marks the family member's invitation as pending in the fetched bundle, then merges the
        // edited list back so the screen offers the resend button.
        JsonArray members = bundle().getAsJsonArray("members");
        for (JsonElement m : members)
            if ("u-family".equals(m.getAsJsonObject().get("user_id").getAsString())) m.getAsJsonObject().addProperty("invitation_status", "pending");
        CloudStandIn.control("merge", "{\"value\":{\"members\":" + members + "}}");
        AppTestSupport.tap(openUserRow(R.id.menu_community, "Sam"));
        idleFor(300);
        click(dash, R.id.btn_resend);
        // The resend must make the u-family user gain an activation_sent field.
        waitUntil("the activation sent", 10000, () -> user("u-family").has("activation_sent"));
    }

    /** Removing Kim after the confirmation removes her from the site. */
    @Test
    public void removeUser() throws Exception {
        AppTestSupport.tap(openUserRow(R.id.menu_users, "Kim"));
        idleFor(300);
        click(dash, R.id.container_trash);
        // Confirms the removal dialog. Without this tap nothing is sent.
        positive();
        waitUntil("Kim gone from the site", 10000, () -> !members().contains("u-kid"));
    }

    /** A family member leaves the site from Site settings; the stand-in removes him. */
    @Test
    public void leaveSite() throws Exception {
        // setUp signed the family member in for this test, so the trash button in Site settings
        // leaves the site instead.
        click(dash, R.id.menu_site_settings);
        click(dash, R.id.container_trash);
        positive();
        waitUntil("Sam gone from the site", 10000, () -> !members().contains("u-family"));
    }

    /** A new phone number with a country picked from the list is saved in the stand-in. */
    @Test
    public void changePhone() throws Exception {
        click(dash, R.id.menu_account);
        click(dash, R.id.edit_phone);
        Intent request = null;
        // Drains the queue like open(), but keeps the matched intent, because its result is passed
        // back to the dashboard below.
        for (Intent i = shadowOf(dash).getNextStartedActivity(); i != null && request == null; i = shadowOf(dash).getNextStartedActivity())
            if (ChangePhoneActivity.class.getName().equals(i.getComponent().getClassName())) request = i;
        assertNotNull(request);
        Activity phone = AppTestSupport.start(request);
        click(phone, R.id.acc_edit_country);
        click(phone, R.id.toolbar_search_icon);
        // Tapping the search icon must put the focus in the search field.
        assertTrue(phone.findViewById(R.id.toolbar_search).hasFocus());
        type(phone, R.id.toolbar_search, "Belg");
        ViewGroup countries = phone.findViewById(R.id.list_countries);
        // The filter must narrow the list to fewer than five rows, one of which starts with
        // "Belgi".
        waitUntil("the countries found", 5000, () -> row(countries, "Belgi") != null && countries.getChildCount() < 5);
        AppTestSupport.tap(row(countries, "Belgi"));
        idleFor(300);
        // The chosen country must show in country_name after the row is tapped.
        assertTrue(((TextView) phone.findViewById(R.id.country_name)).getText().toString().startsWith("Belgi"));
        type(phone, R.id.phone_national, "470123456");
        click(phone, R.id.btn_validate);
        assertTrue(phone.isFinishing());
        // The phone activity was started by hand, so its result code and intent are handed back to
        // the dashboard here.
        shadowOf(dash).receiveResult(request, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // The saved number joins the country prefix +32 and the national number 470123456, giving
        // +32470123456.
        waitUntil("the new phone", 10000, () -> "+32470123456".equals(user("u-owner").get("phone").getAsString()));
    }

    /** My first name and a photo from the gallery (cropped to a 512 px square JPEG) are saved in the stand-in. */
    @Test
    public void myNameAndPhoto() throws Exception {
        click(dash, R.id.menu_account);
        type(dash, R.id.acc_edit_first_name, "Alexis");
        click(dash, R.id.tv_account_change_picture);
        // Gallery item 1 answers with an 800×600 PNG. The saved photo must be 512×512, so it is
        // both squared and resized.
        choosePicture(dash, 1, Intent.ACTION_GET_CONTENT, new Intent().setData(png("gallery.png", 800, 600)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the edit toolbar shows its buttons half a second after the screen opens
        click(dash, R.id.toolbar_validate);
        waitUntil("the new first name", 10000, () -> "Alexis".equals(user("u-owner").get("firstname").getAsString()));
        waitUntil("the new photo", 10000, () -> user("u-owner").get("photo_id").isJsonPrimitive());
        BufferedImage photo = photo(user("u-owner"));
        assertEquals(512, photo.getWidth());
        assertEquals(512, photo.getHeight());
    }

    /** A new login e-mail, confirmed with the password, replaces the old one. */
    @Test
    public void changeEmail() throws Exception {
        click(dash, R.id.menu_account);
        click(dash, R.id.acc_email);
        type(dash, R.id.edit_new_email, "alex@example.com");
        type(dash, R.id.edit_confirm_email, "alex@example.com");
        type(dash, R.id.edit_password, AppTestSupport.PASSWORD);
        click(dash, R.id.btn_validate);
        // The new address must replace the owner's username, not be added alongside it.
        waitUntil("the new e-mail", 10000, () -> "alex@example.com".equals(user("u-owner").get("username").getAsString()));
    }

    /**
     * Shared by the two password tests. Only the current password varies, and the new password is
     * typed identically twice.
     */
    private void changePassword(String current) throws Exception {
        click(dash, R.id.menu_account);
        click(dash, R.id.acc_change_password);
        type(dash, R.id.acc_edit_pwd_curr, current);
        type(dash, R.id.acc_edit_pwd_new1, "Newpass123!");
        type(dash, R.id.acc_edit_pwd_new2, "Newpass123!");
        click(dash, R.id.btn_validate);
    }

    /** The password changes when the current one is right. */
    @Test
    public void passwordChangesWithTheRightCurrentOne() throws Exception {
        changePassword(AppTestSupport.PASSWORD);
        waitUntil("the new password", 10000, () -> "Newpass123!".equals(user("u-owner").get("password").getAsString()));
    }

    /** Error path: a wrong current password is refused by the stand-in and the form stays. */
    @Test
    public void wrongCurrentPasswordRefused() throws Exception {
        changePassword("NotMine123!");
        // Gives the refused request 1.5 s. The stored password must be unchanged and the form
        // still shown.
        idleFor(1500);
        assertEquals(AppTestSupport.PASSWORD, user("u-owner").get("password").getAsString());
        assertTrue(current(dash) instanceof ChangePasswordFragment);
    }

    private static void enter(Activity pad, String code) throws InterruptedException {
        // The array is indexed by digit, so c - '0' maps '0' to index 0 and '9' to index 9. A
        // non-digit character throws.
        int[] keys = {R.id.btn_n0, R.id.btn_n1, R.id.btn_n2, R.id.btn_n3, R.id.btn_n4, R.id.btn_n5, R.id.btn_n6, R.id.btn_n7, R.id.btn_n8, R.id.btn_n9};
        // The digits are tapped without idling in between, with a single idle after the whole
        // code.
        for (char c : code.toCharArray()) AppTestSupport.tap(pad.findViewById(keys[c - '0']));
        idleFor(200);
    }

    private void setPin() throws Exception {
        click(dash, R.id.menu_account);
        click(dash, R.id.acc_manage_lock);
        click(dash, R.id.passcode_mgmt);
        Activity pad = open(PadlockCodeActivity.class);
        // Types two digits before the back key, so the pad's clearing is exercised before the real
        // PIN.
        enter(pad, "98");
        click(pad, R.id.btn_back);   // clears the digits typed so far
        // The same four digits, typed twice, set the PIN. Finishing the pad shows it accepted
        // them.
        enter(pad, "1234");
        enter(pad, "1234");
        assertTrue(pad.isFinishing());
    }

    /** A PIN typed twice turns the code lock on. */
    @Test
    public void pinTypedTwiceTurnsCodeLockOn() throws Exception {
        setPin();
        assertTrue(LockAppManager.isCodeLockEnabled());
    }

    private void returnAfterSixSeconds() throws InterruptedException {
        // Pauses the dashboard and sleeps 5.2 s of wall-clock time before resuming, which goes
        // past the 5 s limit after which the app asks for the lock.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dash);
        Thread.sleep(5200);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dash);
    }

    /** The app lock with the fingerprint (Robolectric's fingerprint shadow): enrolled from the lock screen, asked again after a return. */
    @Test
    public void fingerprintLock() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The fingerprint shadow needs detected hardware and one enrolled fingerprint before the
        // app will offer enrolment.
        ShadowFingerprintManager fm = Shadow.extract(dash.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        click(dash, R.id.menu_account);
        click(dash, R.id.acc_manage_lock);
        click(dash, R.id.fingerprint_mgmt);
        Activity enrol = open(FingerprintActivity.class);
        // A successful scan, followed by 700 ms of looper time for its callback, must enable the
        // fingerprint lock and close the enrolment screen.
        fm.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(LockAppManager.isFingerprintLockEnabled());
        assertTrue(enrol.isFinishing());
        returnAfterSixSeconds();
        // After the return, the dashboard must start FingerprintActivity again to check the user.
        Activity check = open(FingerprintActivity.class);
        // A failed scan must leave the check screen open. Only the following success closes it.
        fm.authenticationFails();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(check.isFinishing());
        fm.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(check.isFinishing());
    }

    /** Back after more than 5 s away, the app asks the PIN: a wrong one is refused, the right one unlocks. */
    @Test
    public void unlockAfterReturn() throws Exception {
        setPin();
        returnAfterSixSeconds();
        // The first activity started after resuming must be the PIN pad.
        Intent lock = shadowOf(dash).getNextStartedActivity();
        assertEquals(PadlockCodeActivity.class.getName(), lock.getComponent().getClassName());
        Activity pad = AppTestSupport.start(lock);
        // A wrong PIN keeps the pad open and shows error_msg. The right one, 1234, finishes it.
        enter(pad, "9999");
        assertFalse(pad.isFinishing());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.error_msg).getVisibility());
        enter(pad, "1234");
        assertTrue(pad.isFinishing());
    }
}
