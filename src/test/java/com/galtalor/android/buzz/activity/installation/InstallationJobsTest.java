/*
 * Robolectric tests that drive each device installation wizard the way a user would: sign in, open
 * the product choice screen from the dashboard's Settings, pick a product, then tap through the
 * wizard's steps and wait for each step fragment to appear. The cloud the app talks to is
 * CloudStandIn. Tests switch its install behaviour with the "modes" control and send hub or push
 * events to it, then read the stored devices back through bundle() or db() to check what the
 * wizard saved. The helpers depend on a fixed order: signIn stores the dashboard, productChoice
 * and siteWizard start from that dashboard, and next() follows each newly opened activity. Each
 * test starts from AppTestSupport.reset() and ends with finishAll() plus a short idle, so no
 * activity or socket carries over into the next test.
 */
package com.galtalor.android.buzz.activity.installation;

import static com.galtalor.android.buzz.AppTestSupport.accessToken;
import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.http;
import static com.galtalor.android.buzz.AppTestSupport.hub;
import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.logged;
import static com.galtalor.android.buzz.AppTestSupport.next;
import static com.galtalor.android.buzz.AppTestSupport.waitStep;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.home.NoSiteFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step1DiagLightCheckFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step1DiagPlugCheckFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step1PlugCameraFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step3QRCodeTutorialFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step3QrCodeFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4ConnectingFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step45DownloadFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step45InstallFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step5SuccessFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step6PreviewCamFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorLearnFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.activity.installation.extender.fragment.Step3NameFragment;
import com.galtalor.android.buzz.activity.installation.extender.fragment.Step4FinishFragment;
import com.galtalor.android.buzz.activity.installation.keyfob.fragment.Step4SuccessKeyFobFragment;
import com.galtalor.android.buzz.activity.installation.keyfob.fragment.StepXPairKeyFobFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step0SetUpOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step1ReverseOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step4SuccessOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step5TestOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.mount.Step0MountOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.activity.installation.pir.fragment.Step2NamePirFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.Step3SuccessPirFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest3PirFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step2PushButtonFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step7InstallPlugFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step8SuccessFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.activity.installation.siren.fragment.ErrorTimeoutSirenFragment;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step1PlugSirenFragment;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step3CloseSirenFragment;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step4SuccessFragment;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step5TestFragment;
import com.galtalor.android.buzz.activity.installation.site.CreateSiteAddressFragment;
import com.galtalor.android.buzz.activity.installation.site.CreateSiteNameFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step1SelectTagFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step2StickTagFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step3cCloseTagFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step4Calibration1Fragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step4Calibration2Fragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step6SuccessFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi3PasswordFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import cloud.CloudStandIn;

/** The installation wizards, run from the dashboard against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstallationJobsTest {

    /**
     * The signed-in dashboard activity. signIn sets it and productChoice reads it. The plug test
     * later replaces it with the dashboard that reopens after the siren wizard closes, so the
     * second product choice screen is opened from the live activity.
     */
    private Activity dashboard;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a fresh app and cloud state. The device
        // counts asserted below rely on that.
        AppTestSupport.reset();
    }

    /** Signs the account in and opens its event socket; the dashboard is kept. */
    private void signIn(String email, String password) throws Exception {
        // Keeps the activity that sign-in returns, because every later helper starts its taps from
        // this dashboard.
        dashboard = AppTestSupport.signIn(email, password);
        AppTestSupport.connectWebsocket();
    }

    @After
    public void tearDown() throws Exception {
        // Closes every open activity, including any wizard a failing test left open.
        AppTestSupport.finishAll();
        idleFor(500);   // the wizards' stop requests sent on destroy answer, and the socket closes, before the next test
    }

    @Test
    public void pirIsLearnedNamedAndWalkTested() throws Exception {
        // Signs in with the default account and opens the PIR wizard from the product list, so the
        // test begins on the wizard's first step.
        Activity wizard = wizard(R.string.pir);
        assertTrue(wizard instanceof InstallPirActivity);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step2NamePirFragment.class);
        type(wizard, R.id.edit_name, "Hall PIR");
        click(wizard, R.id.btn_next);
        // This step is matched by its simple class name rather than by a class literal. The 5 s
        // limit covers the naming request and the change of step.
        waitUntil("the walk test", 5000, () -> current(wizard).getClass().getSimpleName().equals("StepTest1PirFragment"));
        click(wizard, R.id.btn_next);
        waitStep(wizard, StepTest3PirFragment.class);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step3SuccessPirFragment.class);
        click(wizard, R.id.btn_done);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        // Index 1 means the first device added after the seeded PIR at index 0, which is the one
        // this wizard learned.
        assertEquals("Hall PIR", device("mss_pir", 1).get("label").getAsString());
    }

    @Test
    public void sirenIsLearnedAndPlaysItsTestSounds() throws Exception {
        Activity wizard = wizard(R.string.siren);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step3CloseSirenFragment.class);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step4SuccessFragment.class);
        click(wizard, R.id.btn_test);
        waitStep(wizard, Step5TestFragment.class);
        // The new siren's id is read as soon as the success step appears, so that the logged
        // request path can be built for it.
        String siren = device("mss_siren", 1).get("device_id").getAsString();
        click(wizard, R.id.btn_music3);
        // The request log should show the intrusion sound request for this device on the seeded
        // site "s-home".
        waitUntil("the sound test", 5000, () -> logged("POST /v3/site/s-home/device/" + siren + "/sound/intrusion"));
        click(wizard, R.id.btn_next);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
    }

    @Test
    public void outdoorSirenIsLearnedMountedAndTested() throws Exception {
        Activity wizard = wizard(R.string.outdoorsiren);
        click(wizard, R.id.button_next);
        waitStep(wizard, Step4SuccessOutdoorSirenFragment.class);
        // The id is taken right after learning, before mounting changes the record's status.
        String siren = device("mss_outdoor_siren", 1).get("device_id").getAsString();
        click(wizard, R.id.button_mount_now);
        waitStep(wizard, Step0MountOutdoorSirenFragment.class);
        click(wizard, R.id.button_next);
        waitStep(wizard, Step5TestOutdoorSirenFragment.class);
        // Mounting is checked in the stored status: by the time the test step shows, the record
        // should carry a "mounted_at" entry.
        assertTrue(device("mss_outdoor_siren", 1).getAsJsonObject("status").has("mounted_at"));
        // This triggers the siren. Its action request is only checked at the end, once the wizard
        // has closed, to give the request time to be logged.
        click(wizard, R.id.button_trigger_siren_for_1sec);
        click(wizard, R.id.button_next);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        assertTrue(logged("POST /v3/site/s-home/device/" + siren + "/action"));
    }

    @Test
    public void keyFobIsLearnedAndGivenToTheKid() throws Exception {
        Activity wizard = wizard(R.string.remote);
        // Three intro taps with no waits between them, because each tap already idles 100 ms. The
        // first uses btn_next, and the later ones use button_next from the key fob's own step
        // layouts.
        click(wizard, R.id.btn_next);
        click(wizard, R.id.button_next);
        click(wizard, R.id.button_next);
        waitStep(wizard, StepXPairKeyFobFragment.class);
        // Choosing the user "Kim" from the list links the fob to her. The asserts below expect
        // user id "u-kid" and a label built from her name.
        clickRow(current(wizard).getView().findViewById(R.id.user_list), R.id.text_name, "Kim");
        waitStep(wizard, Step4SuccessKeyFobFragment.class);
        click(wizard, R.id.button_done);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        JsonObject fob = device("mss_remote", 1);
        // The owner is stored under settings.global.user_id, not at the top level of the device
        // record.
        assertEquals("u-kid", fob.getAsJsonObject("settings").getAsJsonObject("global").get("user_id").getAsString());
        assertEquals("Kim's key fob", fob.get("label").getAsString());
    }

    @Test
    public void extenderIsLearnedAndNamed() throws Exception {
        Activity wizard = wizard(R.string.extender);
        click(wizard, R.id.btn_next);
        // The extender needs two taps to reach its naming step.
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step3NameFragment.class);
        type(wizard, R.id.edit_name, "Garage extender");
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step4FinishFragment.class);
        click(wizard, R.id.btn_finish);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        assertEquals("Garage extender", device("mss_extender", 1).get("label").getAsString());
    }

    /** The hub never hears the siren: the plug step gives up and shows its timeout step; nothing is installed. */
    @Test
    public void sirenNeverHeardShowsTheTimeoutStep() throws Exception {
        // Switches CloudStandIn's install mode to "timeout" before the wizard opens, so the learn
        // never reports the siren as found.
        CloudStandIn.control("modes", "{\"install\":\"timeout\"}");
        Activity wizard = wizard(R.string.siren);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step1PlugSirenFragment.class);
        // Advances Robolectric's paused main-looper clock by 121 s in one step. Any delayed
        // message posted up to that far ahead, such as the plug step's give-up timer, fires
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        waitStep(wizard, ErrorTimeoutSirenFragment.class);
        // A count of 1 means only the seeded siren exists, so the timed-out learn stored nothing.
        assertEquals(1, count("mss_siren"));
    }

    /** The hub refuses to learn: the first step shows the learn error, its learning dialog closed. */
    @Test
    public void pirLearnRefusedShowsTheLearnError() throws Exception {
        // The "fail" mode makes the learn request get refused instead of going unanswered.
        CloudStandIn.control("modes", "{\"install\":\"fail\"}");
        Activity wizard = wizard(R.string.pir);
        click(wizard, R.id.btn_next);
        waitStep(wizard, ErrorLearnFragment.class);
        // The latest dialog is the learning dialog opened by the first step; it must be dismissed
        // once the error step replaces it.
        assertFalse("the learning dialog is left over the error", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count("mss_pir"));
    }

    /** The hub never hears the outdoor siren: the timeout step's retry starts the outdoor siren's set-up again. */
    @Test
    public void outdoorSirenNeverHeardRetriesItsOwnSetUp() throws Exception {
        // With "timeout", the outdoor siren's learn is answered but no device is ever reported.
        CloudStandIn.control("modes", "{\"install\":\"timeout\"}");
        Activity wizard = wizard(R.string.outdoorsiren);
        click(wizard, R.id.button_next);
        waitStep(wizard, Step1ReverseOutdoorSirenFragment.class);
        AppTestSupport.settle();   // the learn request answered: its 50 s timer runs
        // 51 s is one second past the 50 s timer that was started once the learn answered, so the
        // timer has surely fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        waitStep(wizard, ErrorTimeoutFragment.class);
        click(wizard, R.id.retry);
        // The retry must return to this product's own first set-up step, not to a generic step
        // shared by other products.
        waitStep(wizard, Step0SetUpOutdoorSirenFragment.class);
    }

    @Test
    public void windowTagIsLearnedCalibratedAndNamed() throws Exception {
        Activity wizard = wizard(R.string.tag);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step1SelectTagFragment.class);
        ((Spinner) current(wizard).getView().findViewById(R.id.spinner_tag)).setSelection(3);   // window
        // Gives the spinner's selection callback time to run before Next reads the chosen type.
        idleFor(100);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step2StickTagFragment.class);
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step3cCloseTagFragment.class);
        // the user closes, opens, then closes the window: the hub reports each position; each step moves on after its 5 s pause
        String tag = device("mss_tag", 1).get("device_id").getAsString();
        // Simulates the hub's calibration report for this tag. Each report should move the wizard
        // exactly one step on: closed position, then open ended, then close ended.
        hub("calibration.progress", tag, "waiting_closed_position", 6);
        waitStep(wizard, Step4Calibration1Fragment.class);
        hub("calibration.progress", tag, "open_ended", 6);
        waitStep(wizard, Step4Calibration2Fragment.class);
        hub("calibration.progress", tag, "close_ended", 6);
        waitStep(wizard, Step6SuccessFragment.class);
        type(wizard, R.id.edit_name, "Kitchen window");
        click(wizard, R.id.btn_next);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        JsonObject d = device("mss_tag", 1);
        assertEquals("Kitchen window", d.get("label").getAsString());
        // The spinner choice is saved as settings.global.support_type "window", so position 3 must
        // map to that type.
        assertEquals("window", d.getAsJsonObject("settings").getAsJsonObject("global").get("support_type").getAsString());
    }

    /** A new customer without a site chooses the home alarm; the site form refuses an empty name, then creates the site. */
    @Test
    public void newCustomerCreatesASiteForTheHomeAlarm() throws Exception {
        // Creates and signs in a new account with no site, then opens the site form through the
        // home alarm product.
        Activity site = siteWizard();
        type(site, R.id.edit_name, "");   // the form comes with a default name
        click(site, R.id.btn_next);
        // With an empty name, Next stays on the name step and the error is shown on the field, not
        // in a dialog.
        assertEquals(CreateSiteNameFragment.class, current(site).getClass());
        // The error text must be the mandatory-field string exactly, read from the same resources
        // the app uses.
        assertEquals(site.getString(R.string.err_this_field_mandatory), ((EditText) current(site).getView().findViewById(R.id.edit_name)).getError().toString());
        assertTrue(createSite(site, "Beach house") instanceof InstallPlugActivity);
        // The new site is expected at index 1 of the stored "sites" array, right after the site
        // already in the database.
        JsonObject created = db().getAsJsonArray("sites").get(1).getAsJsonObject();
        assertEquals("Beach house", created.getAsJsonObject("site").get("label").getAsString());
        // The city "Nice" comes from createSite's fixed address form.
        assertEquals("Nice", created.getAsJsonObject("site").get("city").getAsString());
    }

    /** The plug wizard of the new site: the phone finds the plug's access point, joins it and gives the plug the home Wi-Fi. */
    @Test
    public void plugIsGivenTheHomeWifiAndReportsToTheCloud() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Puts the plug's access point and the home network in the scan results before the wizard
        // scans.
        WifiManager wifi = radio();
        Activity plug = createSite(siteWizard(), null);   // the pre-filled name is kept
        waitUntil("the plug wizard's first step", 5000, () -> current(plug) != null);
        click(plug, R.id.btn_next);
        // Answers yes on the intro question, which starts a delayed step.
        click(plug, R.id.btn_yes);
        // Skips 11 s of main-looper time so the delayed move to the push-button step runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitStep(plug, Step2PushButtonFragment.class);
        click(plug, R.id.button_next);
        waitStep(plug, StepWifi1ListWifiFragment.class);
        // The Wi-Fi list is built from the scan results that radio() set, so "HomeWifi" is one of
        // its rows.
        clickRow(current(plug).getView().findViewById(R.id.list_wifi), R.id.text_ssid, "HomeWifi");
        waitStep(plug, StepWifi3PasswordFragment.class);
        type(plug, R.id.edit_password, "home-secret");
        click(plug, R.id.btn_next);
        waitStep(plug, Step7InstallPlugFragment.class);
        // Once the app saves a network configuration for the plug's access point, the simulated
        // radio can be switched to it.
        waitUntil("the phone to join the plug", 5000, () -> !wifi.getConfiguredNetworks().isEmpty());
        // the radio is now on the plug's access point, whose gateway is the plug
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Galtalor Security AP 4F2A");
        // From here on, WifiManager reports the phone as connected to the plug's access point.
        shadowOf(wifi).setConnectionInfo(joined);
        DhcpInfo dhcp = new DhcpInfo();
        // The DHCP gateway is the address the app should use to reach the plug on its access
        // point.
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Sends the connectivity broadcast with a CONNECTED Wi-Fi NetworkInfo. This is what lets
        // the install step react to the join, since setting the connection info alone announces
        // nothing.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        waitStep(plug, Step8SuccessFragment.class);
        // The success step must show the IP_008_txt message in its view tree.
        assertTrue(AppTestSupport.shows(current(plug).getView(), plug.getString(R.string.IP_008_txt)));
        JsonObject db = db();
        // The plug was given the home network: CloudStandIn stored the SSID it received under
        // "plug_wifi".
        assertEquals("HomeWifi", db.getAsJsonObject("plug_wifi").get("ssid").getAsString());
        assertTrue(db.getAsJsonArray("sites").get(1).toString().contains("\"mss_plug\""));
        // "My home" is the name the site form fills in by default, kept because createSite got a
        // null name.
        assertEquals("My home", db.getAsJsonArray("sites").get(1).getAsJsonObject().getAsJsonObject("site").get("label").getAsString());
        click(plug, R.id.btn_next);
        // Next on the plug's success step opens the siren wizard as a new activity.
        Activity siren = next(plug, 5000);
        assertTrue(siren instanceof InstallSirenActivity);
        // the new site's list: a siren now, the sensors a siren sounds for only once it has one (the seeded site offers them);
        // the siren wizard closed, the dashboard opens anew with the new site's Settings
        waitUntil("the siren wizard's first step", 5000, () -> current(siren) != null);
        AppTestSupport.tap(siren.findViewById(R.id.toolbar_close));
        // Closing may or may not ask for confirmation. The positive button is tapped only when a
        // MaterialDialog is showing, so the test passes either way.
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing())
            AppTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Closing the siren wizard opens a fresh dashboard. It replaces the field so that
        // productChoice taps the live one.
        dashboard = next(siren, 5000);
        Activity choice = productChoice();
        RecyclerView list = choice.findViewById(R.id.list_device);
        waitUntil("the siren row", 5000, () -> {
            // Measures and lays out the list at 1000 by 100000 px on each poll, so the
            // RecyclerView binds rows as child views. Without this, Robolectric leaves it empty
            // and the text search finds nothing.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 100000);
            return AppTestSupport.shows(list, choice.getString(R.string.siren));
        });
        // The tag is not offered on this site. The siren row being present and the tag row absent
        // together check the list's product rules.
        assertFalse(AppTestSupport.shows(list, choice.getString(R.string.tag)));
        AppTestSupport.tap(choice.findViewById(R.id.btn_done));
        assertTrue(choice.isFinishing());
    }

    /** A camera: Wi-Fi chosen, the QR code from the cloud shown to it, it joins, is named and previewed. */
    @Test
    public void cameraScansTheQrCodeJoinsAndIsNamed() throws Exception {
        Activity wizard = cameraWizardAtItsQrCode();
        // Decodes the QR bitmap shown on the step. The text is the Wi-Fi payload a camera would
        // scan.
        String code = AppTestSupport.qrText(current(wizard).getView().findViewById(R.id.pic_qrcode));   // what the new camera reads
        // The payload must hold the chosen SSID and password as JSON fields. The assert message
        // shows the full decoded text on failure.
        assertTrue(code, code.contains("\"ssid\":\"HomeWifi\",\"password\":\"home-secret\""));
        click(wizard, R.id.btn_yes);
        waitStep(wizard, Step4ConnectingFragment.class);
        // Simulates a camera with this MAC joining with the scanned payload. The MAC then appears
        // on the stored device record.
        AppTestSupport.cameraJoins("AABBCC0000C1", code);
        waitStep(wizard, Step5SuccessFragment.class);
        type(wizard, R.id.edit_name, "Porch camera");
        click(wizard, R.id.btn_done);
        waitStep(wizard, Step6PreviewCamFragment.class);
        // The preview step has its own done button (button_done), different from btn_done on the
        // naming step.
        click(wizard, R.id.button_done);
        waitUntil("the wizard to close", 5000, wizard::isFinishing);
        assertEquals("Porch camera", device("mss_camera_galtalor_1", 1).get("label").getAsString());
        assertEquals("AABBCC0000C1", device("mss_camera_galtalor_1", 1).get("mac").getAsString());
    }

    /** A camera's firmware download goes on to its install after the phone is turned during the download. */
    @Test
    public void cameraFirmwareDownloadGoesOnAfterTurningThePhone() throws Exception {
        Activity wizard = cameraWizardAtItsQrCode();
        click(wizard, R.id.btn_yes);
        waitStep(wizard, Step4ConnectingFragment.class);
        // The first progress event, 10 percent, moves the connecting step on to the download step.
        firmwareProgress(10);
        waitStep(wizard, Step45DownloadFragment.class);
        // Rotates to landscape. Because the activity is recreated, later waits must use the
        // returned activity rather than the old one.
        Activity turned = AppTestSupport.rotate("+land");
        firmwareProgress(50);
        // 100 percent should end the download and show the install step in the recreated activity,
        // so the download state survived the rotation.
        firmwareProgress(100);
        waitStep(turned, Step45InstallFragment.class);
    }

    /** The camera wizard with the home Wi-Fi chosen, at the QR code from the cloud. */
    private Activity cameraWizardAtItsQrCode() throws Exception {
        // Called only for its effect on the simulated radio; the returned WifiManager is not
        // needed here.
        radio();
        Activity wizard = wizard(R.string.camera);
        // Two positive taps go through the camera's intro steps, and yes confirms the camera is
        // plugged in, which leads to the Wi-Fi list.
        click(wizard, R.id.btn_positive);
        click(wizard, R.id.btn_positive);
        click(wizard, R.id.btn_yes);
        waitStep(wizard, StepWifi1ListWifiFragment.class);
        clickRow(current(wizard).getView().findViewById(R.id.list_wifi), R.id.text_ssid, "HomeWifi");
        waitStep(wizard, StepWifi3PasswordFragment.class);
        type(wizard, R.id.edit_password, "home-secret");
        click(wizard, R.id.btn_next);
        waitStep(wizard, Step3QRCodeTutorialFragment.class);
        click(wizard, R.id.btn_positive);
        waitStep(wizard, Step3QrCodeFragment.class);
        // The step's progress view turns GONE once the QR content has arrived from the cloud, so
        // this wait stands for the cloud answer.
        waitUntil("the QR code from the cloud", 5000, () -> current(wizard).getView().findViewById(R.id.progress).getVisibility() == View.GONE);
        return wizard;
    }

    /** The cloud's firmware progress event of the new camera. */
    private static void firmwareProgress(int percent) throws InterruptedException {
        // Pushes a firmware progress event for device "d-new" with definition
        // mss_camera_galtalor_1. For example, percent 50 gives a progress of 50 out of a total of
        // 100, with 0 remaining.
        CloudStandIn.control("push", "{\"key\":\"device.firmware.update.progress\",\"device_id\":\"d-new\",\"device_definition_id\":"
                + "\"mss_camera_galtalor_1\",\"progress\":" + percent + ",\"remaining\":0,\"total\":100}");
        // Lets the pushed event reach the app over its socket and get handled before the next step
        // is checked.
        idleFor(300);
    }

    /** The camera's light check when its light stays off; the diagnosis steps leave the back stack on retry. */
    @Test
    public void cameraLightDiagnosisReturnsToThePlugStep() throws Exception {
        radio();
        Activity wizard = wizard(R.string.camera);
        click(wizard, R.id.btn_positive);
        click(wizard, R.id.btn_positive);
        waitStep(wizard, Step1PlugCameraFragment.class);
        // The back stack depth at the plug step, recorded before the diagnosis steps are pushed.
        int depth = ((GaltalorActivity) wizard).getSupportFragmentManager().getBackStackEntryCount();
        // Answering no to the plug step's light question opens the light check, and no again opens
        // the plug check.
        click(wizard, R.id.btn_no);
        waitStep(wizard, Step1DiagLightCheckFragment.class);
        click(wizard, R.id.btn_no);
        waitStep(wizard, Step1DiagPlugCheckFragment.class);
        click(wizard, R.id.btn_retry);
        waitStep(wizard, Step1PlugCameraFragment.class);
        // After retry, the stack is exactly one entry deeper than before. The two diagnosis
        // entries are gone and only the plug step was added again.
        assertEquals(depth + 1, ((GaltalorActivity) wizard).getSupportFragmentManager().getBackStackEntryCount());
    }

    // ---------------------------------------------------------------------------------------------

    /** Dashboard, Settings, My devices, its add button: the product choice screen. */
    private Activity productChoice() throws Exception {
        AppTestSupport.openSettings(dashboard);
        // Opens My devices inside Settings; the 200 ms idle lets its add button be attached to the
        // coordinator layout.
        AppTestSupport.tap(dashboard.findViewById(R.id.container_my_devices));
        idleFor(200);
        ViewGroup coordinator = dashboard.findViewById(R.id.coordinatorLayout);
        View fab = null;
        // Looks through the coordinator's direct children for a FloatingActionButton. If there are
        // several, the last one wins. If there is none, fab stays null and the tap below fails.
        for (int i = 0; i < coordinator.getChildCount(); i++)
            if (coordinator.getChildAt(i) instanceof FloatingActionButton) fab = coordinator.getChildAt(i);
        AppTestSupport.tap(fab);
        // The add button opens the product choice screen as a new activity, and the test follows
        // it from the dashboard.
        return next(dashboard, 5000);
    }

    /** Picks the device of the given name in the product choice list; returns its wizard. */
    private Activity wizard(int name) throws Exception {
        // Signs in with the default account, which owns the seeded site. So each test calls this
        // helper at most once.
        signIn(AppTestSupport.EMAIL, AppTestSupport.PASSWORD);
        Activity choice = productChoice();
        // Rows are matched by the product's display string from resources, so a name id such as
        // R.string.pir selects the PIR row.
        clickRow(choice.findViewById(R.id.list_device), R.id.text, choice.getString(name));
        Activity wizard = next(choice, 5000);
        // A short idle lets the wizard's first fragment attach before callers read
        // current(wizard).
        idleFor(100);
        return wizard;
    }

    /** Taps the row of a list whose text view shows the label. */
    private static void clickRow(RecyclerView list, int textId, String label) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable. It carries the
        // matched row out of the wait.
        View[] row = new View[1];
        waitUntil("the row " + label, 5000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            // The same 1000 by 100000 px layout as in the plug test, so the rows exist as children
            // to search.
            list.layout(0, 0, 1000, 100000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                // contentEquals compares against the CharSequence shown, which may be styled text.
                // The last matching row is kept, and a row with no such text view would throw.
                if (label.contentEquals(t.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // After the wait succeeds, row[0] is non-null, so the tap always has a target.
        AppTestSupport.tap(row[0]);
        idleFor(100);
    }

    /** Taps a view of the current step. */
    private static void click(Activity wizard, int id) throws InterruptedException {
        // Looks up the id in the current step fragment's view only, not the whole activity. A view
        // with that id in an older fragment is never tapped.
        AppTestSupport.tap(current(wizard).getView().findViewById(id));
        // Every tap idles 100 ms so the click's handlers and any fragment change run before the
        // next action.
        idleFor(100);
    }

    private static void type(Activity wizard, int id, String text) {
        ((EditText) current(wizard).getView().findViewById(id)).setText(text);
    }

    /** A new account's dashboard (no site), its add button, the home alarm product: the site form. */
    private Activity siteWizard() throws Exception {
        // Registers the account through the HTTP API first, so the sign-in below sees a user with
        // no site.
        newAccount("new@example.com", "Secret123!");
        signIn("new@example.com", "Secret123!");
        // A new account should land on the no-site home fragment, whose add button leads to the
        // product choice.
        waitUntil("the no-site home", 5000, () -> current(dashboard) instanceof NoSiteFragment);
        click(dashboard, R.id.add);
        Activity choice = next(dashboard, 5000);
        // The home alarm button must be visible for an account with no site before it is tapped.
        assertEquals(View.VISIBLE, choice.findViewById(R.id.btn_install_home_alarm).getVisibility());
        AppTestSupport.tap(choice.findViewById(R.id.btn_install_home_alarm));
        Activity site = next(choice, 5000);
        idleFor(100);
        return site;
    }

    /** Fills the site form (a null name keeps the pre-filled one); returns the wizard the new site opens. */
    private static Activity createSite(Activity site, String name) throws Exception {
        if (name != null) type(site, R.id.edit_name, name);
        click(site, R.id.btn_next);
        // Only a valid name leads to the address step. The fixed street, zip and town follow, so
        // the created site has the city "Nice".
        waitStep(site, CreateSiteAddressFragment.class);
        type(site, R.id.edit_address, "2 avenue de la Mer");
        type(site, R.id.edit_zip, "06000");
        type(site, R.id.edit_town, "Nice");
        click(site, R.id.btn_done);
        // Finishing the form creates the site and opens the first install wizard. The caller
        // checks which wizard it is.
        return next(site, 5000);
    }

    /** The phone's radio: location on and allowed, the plug's access point and the home network in range. */
    private static WifiManager radio() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants coarse location and enables the network provider, since the app's Wi-Fi scan list
        // needs both before it shows scan results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two networks: the plug's access point, open with only "[ESS]", and the home network
        // secured with WPA2-PSK.
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Galtalor Security AP 4F2A", "[ESS]"), ap("HomeWifi", "[WPA2-PSK-CCMP][ESS]")));
        return wifi;
    }

    private static ScanResult ap(String ssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The BSSID ends in the hex length of the SSID. "HomeWifi" has 8 characters, giving
        // "aa:bb:cc:00:4f:8", and the 25-character access point name gives "aa:bb:cc:00:4f:19", so
        // the two differ.
        r.BSSID = "aa:bb:cc:00:4f:" + Integer.toHexString(ssid.length());
        r.capabilities = capabilities;
        // -50 dBm, a strong signal for both entries.
        r.level = -50;
        return r;
    }

    /** Opens an account as the sign-up screens do (register, then first and last name). */
    private static void newAccount(String email, String password) throws Exception {
        // Registers with a form-encoded body and no bearer token, because the account does not
        // exist yet.
        http("POST", "/v3/user/register", null, "username=" + email + "&password=" + password);
        String bearer = accessToken(email, password);
        // Reads the new user's id from GET /v3/user, since the profile update needs it in its
        // path.
        String uid = new JsonParser().parse(http("GET", "/v3/user", bearer, null)).getAsJsonObject().get("user_id").getAsString();
        http("PUT", "/v3/user/" + uid, bearer, "firstname=Dana&lastname=Noel&display_name=Dana");
    }

    private static int count(String definition) {
        // Counts devices with this definition by asking for growing indexes until device() throws.
        // Since n is incremented when each call is made, n is one past the failed index when it
        // throws, so n - 1 is the count. For example, with indexes 0 and 1 present, the call for
        // index 2 throws with n at 3, and the result is 2.
        int n = 0;
        try {
            while (true) device(definition, n++);
        } catch (AssertionError e) {
            return n - 1;
        }
    }

    /** The n-th device of the seeded site with this definition (0 = the seeded one). */
    private static JsonObject device(String definition, int n) {
        // Reads the devices of the bundle that AppTestSupport returns, which is the seeded site's
        // device list.
        JsonArray devices = bundle().getAsJsonArray("devices");
        int seen = 0;
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            // seen only grows for matching devices, because && skips seen++ for others. So n
            // counts only devices of this definition, in list order.
            if (definition.equals(d.getAsJsonObject("device_definition").get("device_definition_id").getAsString()) && seen++ == n) return d;
        }
        // Throws AssertionError rather than returning null, so a missing device fails the test and
        // count() can stop on it.
        throw new AssertionError("no device " + definition + " #" + n);
    }
}
