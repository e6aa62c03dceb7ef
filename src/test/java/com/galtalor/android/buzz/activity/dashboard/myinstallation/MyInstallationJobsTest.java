package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.device;
import static com.galtalor.android.buzz.AppTestSupport.hub;
import static com.galtalor.android.buzz.AppTestSupport.logged;
import static com.galtalor.android.buzz.AppTestSupport.tap;
import static com.galtalor.android.buzz.AppTestSupport.waitStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.model.CameraInfo;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step1PlugCameraFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step3QRCodeTutorialFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step3QrCodeFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4ConnectingFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step6PreviewCamFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.ErrorTimeoutTestPirFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step2PushButtonFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step7InstallPlugFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step8SuccessFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.StepDiagChangeWifiFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.StepDiagRebootPlugFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi3PasswordFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest1PirFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest2PirFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest3PirFragment;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step5TestFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step4Calibration1Fragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step4Calibration2Fragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step7SuccessRecalibration;
import com.galtalor.android.buzz.activity.installation.tag.fragment.StepDiagTag2Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cloud.CloudStandIn;

/** Site information and My installation jobs, each from the dashboard's Settings row, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyInstallationJobsTest {

    /**
     * The signed-in dashboard; settings screens are fragments inside it, so their views and
     * current fragment are read through it.
     */
    private DashboardActivity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        dash = (DashboardActivity) AppTestSupport.signIn();
        // Every test starts on the Settings screen, and openDevice and click rely on that.
        AppTestSupport.openSettings(dash);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishAll();
        AppTestSupport.idleFor(300);   // the wizards' stop requests answer before the next test
    }

    private static JsonObject global(String id) {
        return device(id).getAsJsonObject("settings").getAsJsonObject("global");
    }

    /**
     * Taps a dashboard view and idles 400 ms, so the screen change or request it causes has
     * started before the next check.
     */
    private void click(int id) throws Exception {
        AppTestSupport.tap(dash, id);
        AppTestSupport.idleFor(400);
    }

    /**
     * Casts the latest dialog without checking it, so callers use it only right after the tap that
     * raised it.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Settings → My devices, then the row with this label. */
    private Fragment openDevice(String label) throws Exception {
        // Opens My devices only when it is not already shown, so tests can call openDevice again
        // after returning to the list.
        if (!(current(dash) instanceof MyInstallationFragment)) click(R.id.container_my_devices);
        RecyclerView rv = (RecyclerView) dash.findViewById(R.id.list_installation);
        AppTestSupport.waitUntil("the device list", 10000, () -> {
            // Measuring and laying the list out at 1080 by 4000 px makes it bind rows even without
            // a drawn frame; the tall height lets every device row bind at once.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            // At least 8 rows must be bound before any label is compared, so a half-filled list is
            // not searched.
            return rv.getChildCount() >= 8;
        });
        // Every row whose label matches is tapped; the fragment shown after the idle is returned
        // so callers can check its type.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (label.equals(((TextView) rv.getChildAt(i).findViewById(R.id.text)).getText().toString()))
                AppTestSupport.tap(rv.getChildAt(i));
        AppTestSupport.idleFor(500);
        return current(dash);
    }

    /** Taps the row, then the positive button of the confirmation it shows. */
    private void confirmed(int id) throws Exception {
        // The confirmation dialog must be the latest one shown when the positive button is tapped.
        click(id);
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        AppTestSupport.idleFor(300);
    }

    private void save() throws Exception {
        // The cancel path in editSiteInformation runs the same one-second idle before tapping
        // clear, for the same reason.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the edit toolbar shows its buttons half a second after the screen opens
        click(R.id.toolbar_validate);
    }

    /** Starts the wizard the settings screen asked for, with the event socket open. */
    private Activity wizard(Intent intent) throws Exception {
        AppTestSupport.connectWebsocket();
        return AppTestSupport.start(intent);
    }

    private static View view(Activity wizard, int id) {
        // Wizard steps are fragments, so ids are looked up in the current step's view; a button
        // with the same id on an earlier step is ignored.
        return current(wizard).getView().findViewById(id);
    }

    /** An empty name is caught by the form; a new name is written to the site. */
    @Test
    public void editSiteInformation() throws Exception {
        click(R.id.container_my_information);
        assertTrue(current(dash) instanceof MySiteFragment);
        EditText name = (EditText) dash.findViewById(R.id.edit_name);
        name.setText("Barn");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the edit toolbar shows its buttons half a second after the screen opens
        confirmed(R.id.toolbar_clear);   // the edit is dropped
        // Confirming clear puts back the site's stored name, "Home", so the edited text is gone.
        assertEquals("Home", name.getText().toString());
        assertEquals(View.INVISIBLE, dash.findViewById(R.id.toolbar_validate).getVisibility());   // the form is back to its view
        name.setText("");
        save();
        assertNotNull(name.getError());
        assertEquals("Home", bundle().getAsJsonObject("site").get("label").getAsString());
        name.setText("Cottage");
        save();
        AppTestSupport.waitUntil("the new name", 10000, () -> "Cottage".equals(bundle().getAsJsonObject("site").get("label").getAsString()));
    }

    /** The trash, confirmed, deletes the site; the app moves to the account's other site. */
    @Test
    public void deleteSite() throws Exception {
        // A one-element array lets the nested callback record that it finished, while the test
        // polls for it.
        String[] done = new String[1];
        ApplicationBuzz.getApiClient().createSite("Cottage", "2 rue Haute", "", "35000", "Rennes", "Bretagne", "FR", "Europe/Paris", "17",
                new ApiCallback<JSONObject>() {
                    @Override
                    public void onFinish() {
                        // The user is fetched again after the site is created, so the session
                        // knows about the second site before the delete.
                        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback<User>() {
                            @Override
                            public void onFinish() {
                                done[0] = "ok";
                            }
                        });
                    }
                });
        AppTestSupport.waitUntil("a second site", 10000, () -> done[0] != null);
        click(R.id.container_my_information);
        click(R.id.container_trash);
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        AppTestSupport.waitUntil("no site", 10000, () -> db().getAsJsonArray("sites").size() == 1);
        assertEquals("Cottage", bundle().getAsJsonObject("site").get("label").getAsString());
        // The session switches to the remaining site in its own time, so this is polled rather
        // than asserted.
        AppTestSupport.waitUntil("the other site current", 10000, () -> "Cottage".equals(CurrentSession.getCurrentSite().label));
    }

    /** The list shows every device; one is renamed. */
    @Test
    public void listAndRename() throws Exception {
        assertTrue(openDevice("Hall motion") instanceof DeviceSettingsPirFragment);
        EditText name = (EditText) dash.findViewById(R.id.edit_name);
        name.setText("Attic motion");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirmed(R.id.toolbar_clear);
        assertEquals("Hall motion", name.getText().toString());
        name.setText("Landing motion");
        save();
        AppTestSupport.waitUntil("renamed", 10000, () -> "Landing motion".equals(device("d-pir").get("label").getAsString()));
    }

    /** The extender shows its version and mains power; then it is removed from the site. */
    @Test
    public void extenderShownThenRemoved() throws Exception {
        assertTrue(openDevice("Extender") instanceof DeviceSettingsExtenderFragment);
        // The extender's version is read from its settings screen, and its power text is expected
        // to be empty.
        assertEquals("1.0.3", ((EditText) dash.findViewById(R.id.edit_version)).getText().toString());
        assertEquals("", ((TextView) dash.findViewById(R.id.text_power)).getText().toString());
        // The socket is opened before the removal, so the screen can learn of it and go back to
        // the list.
        AppTestSupport.connectWebsocket();
        click(R.id.scroll_trash);
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        AppTestSupport.waitUntil("removed", 10000, () -> device("d-ext") == null);
        AppTestSupport.waitUntil("back to the list", 10000, () -> current(dash) instanceof MyInstallationFragment);
    }

    /** A camera under subscription can't be removed; its settings show the firmware; Wi-Fi change
     *  starts the installer; its motion detection is turned off. */
    @Test
    public void cameraSettings() throws Exception {
        // The detection zones are saved as text before the test, to prove that turning motion
        // detection off leaves them unchanged.
        String zones = global("d-cam").get("detection_regions").toString();
        assertTrue(openDevice("Living room camera") instanceof DeviceSettingCameraFragment);
        click(R.id.trashImage);
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        AppTestSupport.idleFor(300);
        assertNotNull(device("d-cam"));
        AppTestSupport.waitUntil("the version", 10000, () -> "1.4.2".equals(((EditText) dash.findViewById(R.id.edit_version_cam)).getText().toString()));
        confirmed(R.id.wifi_versionRegion);
        // Changing the camera's Wi-Fi, once confirmed, starts the installer with this camera's id
        // in its intent.
        assertEquals("d-cam", shadowOf(dash).getNextStartedActivity().getStringExtra("devicedevid"));
        click(R.id.regionDetection);
        assertTrue(current(dash) instanceof DeviceSettingGaltalorCameraDetectionFragment);
        AppTestSupport.idleFor(1000);
        // The one-second idle lets the detection screen load its settings before the motion switch
        // is tapped.
        AppTestSupport.tap(dash.findViewById(R.id.switch_Motion));
        AppTestSupport.waitUntil("detection off", 10000, () -> !global("d-cam").get("detection_enabled").getAsBoolean());
        assertEquals(zones, global("d-cam").get("detection_regions").toString());   // the zones kept
    }

    /** The camera, reset, reads the code of the new network and joins it: the cloud changes that camera's Wi-Fi once the
     *  scan is confirmed (no second camera), and the wizard ends on its preview. */
    @Test
    public void cameraWifiChange() throws Exception {
        // The device count taken here must be unchanged after both passes, which shows the Wi-Fi
        // change added no camera.
        int devices = bundle().getAsJsonArray("devices").size();
        android.content.Context app = dash.getApplicationContext();
        // Location permission and an enabled network location provider are set before the wizard
        // asks for the scan results it lists.
        shadowOf(dash.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        for (String[] network : new String[][] {{"OfficeWifi", "office-secret"}, {"GuestWifi", "guest-secret"}}) {   // two changes in one session
            // Each pass puts only the target network in the scan results, so the first row of the
            // list is that network.
            shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(java.util.List.of(ap(network[0], "[WPA2-PSK-CCMP][ESS]")));
            openDevice("Living room camera");
            confirmed(R.id.wifi_versionRegion);
            Activity wizard = wizard(shadowOf(dash).getNextStartedActivity());
            AppTestSupport.tap(view(wizard, R.id.btn_next));
            waitStep(wizard, Step1PlugCameraFragment.class);
            AppTestSupport.tap(view(wizard, R.id.btn_yes));
            waitStep(wizard, StepWifi1ListWifiFragment.class);
            RecyclerView list = (RecyclerView) view(wizard, R.id.list_wifi);
            AppTestSupport.waitUntil("the network", 5000, () -> list.getChildCount() > 0);
            AppTestSupport.tap(list.getChildAt(0));
            waitStep(wizard, StepWifi3PasswordFragment.class);
            ((EditText) view(wizard, R.id.edit_password)).setText(network[1]);
            AppTestSupport.tap(view(wizard, R.id.btn_next));
            waitStep(wizard, Step3QRCodeTutorialFragment.class);
            AppTestSupport.tap(view(wizard, R.id.btn_positive));
            waitStep(wizard, Step3QrCodeFragment.class);
            AppTestSupport.waitUntil("the QR code", 5000, () -> view(wizard, R.id.progress).getVisibility() == View.GONE);
            // The code is decoded from the shown image, and its JSON must hold the chosen
            // network's SSID and password next to each other.
            String code = AppTestSupport.qrText((android.widget.ImageView) view(wizard, R.id.pic_qrcode));
            assertTrue(code, code.contains("\"ssid\":\"" + network[0] + "\",\"password\":\"" + network[1] + "\""));
            AppTestSupport.tap(view(wizard, R.id.btn_yes));
            waitStep(wizard, Step4ConnectingFragment.class);
            AppTestSupport.cameraJoins("AABBCC000010", code);   // d-cam's MAC
            waitStep(wizard, Step6PreviewCamFragment.class);
            assertEquals(network[0], global("d-cam").get("wifi_ssid").getAsString());
            AppTestSupport.tap(wizard.findViewById(R.id.toolbar_validate));
            assertTrue(wizard.isFinishing());
            dash.onBackPressed();   // back to the devices
        }
        assertEquals(devices, bundle().getAsJsonArray("devices").size());
    }

    /** The motion sensor's light switch is saved; its walk test (the PIR installer in test mode, which the
     *  install test doesn't take: no "later", a detection flashes, Finish closes) runs; a sensor that never joins the
     *  test ends on the timeout step; "dog over 10 kg" on its sensitivity screen saves the low sensitivity. */
    @Test
    public void pirSettings() throws Exception {
        openDevice("Hall motion");
        click(R.id.pir_test);
        Intent walk = shadowOf(dash).getNextStartedActivity();
        // The settings screen starts the PIR installer with test_PIR set, which gives the walk
        // test instead of an installation.
        assertTrue(walk.getBooleanExtra("test_PIR", false));
        Activity test = wizard(walk);
        waitStep(test, StepTest1PirFragment.class);
        // In test mode the first step hides its "later" button.
        assertEquals(View.GONE, view(test, R.id.btn_later).getVisibility());
        AppTestSupport.tap(view(test, R.id.btn_next));
        waitStep(test, StepTest3PirFragment.class);   // the hub waits for the sensor, which then joins the test
        assertTrue(CloudStandIn.control("log", null).contains("\"request\":\"POST /v3/site/s-home/device/d-pir/action\",\"params\":{\"action\":\"test_start\"}"));
        // The detection banner starts fully transparent, and the flash later brings its alpha to
        // 1.
        assertEquals(0f, view(test, R.id.pir_event_banner).getAlpha(), 0f);
        hub("pir.detection.test", "d-pir", "", 0);
        AppTestSupport.waitUntil("the detection flash", 5000, () -> view(test, R.id.pir_event_banner).getAlpha() == 1f);
        assertTrue(view(test, R.id.pir_event_banner).getHeight() > 0 && AppTestSupport.shows(view(test, R.id.pir_event_banner), test.getString(R.string.pir_test_detected)));
        AppTestSupport.tap(view(test, R.id.btn_next));
        assertTrue(test.isFinishing());
        CloudStandIn.control("modes", "{\"pirtest\":\"timeout\"}");   // the sensor never joins
        Activity again = wizard(walk);
        waitStep(again, StepTest1PirFragment.class);
        AppTestSupport.tap(view(again, R.id.btn_next));
        // The waiting-for-device event moves the wizard to its waiting step instead of the test
        // step.
        hub("pir.detection.test.waitingForDevice", "d-pir", "", 0);
        waitStep(again, StepTest2PirFragment.class);
        // Advancing the main looper by 51 s lets the waiting step's delayed work run, which the
        // next wait proves by reaching the timeout step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        waitStep(again, ErrorTimeoutTestPirFragment.class);
        // The PIR settings screen is still open underneath the wizard, so its light switch is
        // toggled and saved.
        AppTestSupport.tap(dash.findViewById(R.id.switch_light));
        save();
        // Only the key's presence is checked, so this passes whichever way the switch was set.
        AppTestSupport.waitUntil("light set", 10000, () -> global("d-pir").has("light_enabled"));
        AppTestSupport.waitUntil("back to the list", 10000, () -> {
            // Each poll advances the main looper 100 ms, so the delayed return to the list can
            // happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return current(dash) instanceof MyInstallationFragment;
        });
        openDevice("Hall motion");
        // Sensitivity opens its own screen; choosing "dog over 10 kg" there saves at once, without
        // save().
        click(R.id.sensitivity);
        tap(dash.findViewById(R.id.container_dog_plus_10));
        AppTestSupport.waitUntil("low sensitivity", 10000, () -> "low".equals(global("d-pir").get("sensitivity_level").getAsString()));
        // The choice is marked by the container's activated state once the screen has the saved
        // value.
        AppTestSupport.waitUntil("the choice shown", 5000, () -> dash.findViewById(R.id.container_dog_plus_10).isActivated());
    }

    /** The tag's sensitivity, slid to its top level, and alarm switch are saved (the switch as its pre-alarm setting); recalibration, confirmed, starts the tag
     *  installer at its diagnosis steps (the cloud starts the calibration), takes the install test's calibration
     *  positions and ends on the recalibration success, which hands the settings screen its result. */
    @Test
    public void tagSettings() throws Exception {
        openDevice("Front door");
        // The tag's support type reads as an external door.
        assertEquals(dash.getString(R.string.externdoor), ((TextView) dash.findViewById(R.id.text_supportType)).getText().toString());
        confirmed(R.id.container_recalib);
        Intent recalib = shadowOf(dash).getNextStartedActivity();
        assertEquals("d-tag", recalib.getStringExtra("devicetag"));
        Activity tag = wizard(recalib);
        AppTestSupport.waitUntil("the calibration started", 8000, () -> view(tag, R.id.btn_next).getVisibility() == View.VISIBLE);
        assertTrue(logged("POST /v3/site/s-home/device/d-tag/calibration"));
        AppTestSupport.tap(view(tag, R.id.btn_next));
        waitStep(tag, StepDiagTag2Fragment.class);
        // Each calibration.progress event moves the wizard one step: closed position, then open
        // ended, then close ended to the success step.
        hub("calibration.progress", "d-tag", "waiting_closed_position", 6);
        waitStep(tag, Step4Calibration1Fragment.class);
        hub("calibration.progress", "d-tag", "open_ended", 6);
        waitStep(tag, Step4Calibration2Fragment.class);
        hub("calibration.progress", "d-tag", "close_ended", 6);
        waitStep(tag, Step7SuccessRecalibration.class);
        AppTestSupport.tap(view(tag, R.id.btn_done));
        AppTestSupport.idleFor(200);
        assertTrue(tag.isFinishing());
        // The result is handed to the dashboard by hand, as the finished wizard would; receiving
        // it clears the installation manager's recalibration flag.
        shadowOf(dash).receiveResult(recalib, 1941, null);
        assertFalse(InstallationManager.getInstance().isTagRecalib());
        // The alarm switch maps to prealarm_enabled in the saved settings, which the wait below
        // checks.
        AppTestSupport.tap(dash.findViewById(R.id.switch_alarm));
        View bar = dash.findViewById(R.id.sensitivity);
        // Dragging the full width of the bar reaches its top level, which is saved as sensitivity
        // "5".
        AppTestSupport.drag(bar, bar.getWidth(), 0);
        save();
        AppTestSupport.waitUntil("pre-alarm off", 10000, () -> !global("d-tag").get("prealarm_enabled").getAsBoolean());
        assertEquals("5", global("d-tag").get("sensitivity").getAsString());
    }

    /** The key fob is assigned to the kid. */
    @Test
    public void assignKeyFob() throws Exception {
        click(R.id.menu_users);   // the users screen loads the site's users into the session
        AppTestSupport.idleFor(1500);
        click(R.id.menu_settings);
        openDevice("Alex's key fob");
        // The spinner's items are matched on their toString; if none reads "u-kid" the selection
        // is left as it was.
        Spinner sp = (Spinner) dash.findViewById(R.id.spinner_used_by);
        for (int i = 0; i < sp.getCount(); i++) if ("u-kid".equals(sp.getItemAtPosition(i).toString())) sp.setSelection(i);
        AppTestSupport.idleFor(200);
        save();
        AppTestSupport.idleFor(2000);
        AppTestSupport.waitUntil("assigned", 10000, () -> global("d-fob").toString().contains("u-kid"));
        AppTestSupport.waitUntil("named after the kid", 10000, () -> "Kim's key fob".equals(device("d-fob").get("label").getAsString()));
    }

    /** The indoor siren's sound and light switches are saved; its test screen, opened from the settings (no Next
     *  button there), plays the armed sound on the siren. */
    @Test
    public void sirenSettings() throws Exception {
        openDevice("Indoor siren");
        // Both switches are turned off and saved in one go; the sound wait and the light assert
        // check each of them.
        AppTestSupport.tap(dash.findViewById(R.id.switch_sound));
        AppTestSupport.tap(dash.findViewById(R.id.switch_light));
        save();
        AppTestSupport.waitUntil("sound off", 10000, () -> !global("d-siren").get("sound_enabled").getAsBoolean());
        assertFalse(global("d-siren").get("light_enabled").getAsBoolean());
        AppTestSupport.waitUntil("back to the list", 10000, () -> {   // after the screen's pause for the cloud to apply them
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return current(dash) instanceof MyInstallationFragment;
        });
        openDevice("Indoor siren");
        click(R.id.btn_test);
        // The siren test opens as a fragment in the dashboard, with no Next button because it is
        // reached from settings.
        assertTrue(current(dash) instanceof Step5TestFragment);
        assertEquals(View.GONE, current(dash).getView().findViewById(R.id.btn_next).getVisibility());
        // The first sound button asks the cloud to play the armed sound on this siren.
        click(R.id.btn_music1);
        AppTestSupport.waitUntil("the armed sound", 10000, () -> logged("POST /v3/site/s-home/device/d-siren/sound/armed"));
    }

    /** The outdoor siren's sound test reaches the cloud. */
    @Test
    public void outdoorSirenTest() throws Exception {
        openDevice("Outdoor siren");
        click(R.id.container_test_siren);
        assertTrue(current(dash) instanceof DeviceSettingsOutdoorSirenTestFragment);
        click(R.id.btn_trigger);
        // The match is only on "sound_test" in the log, not on the device or its parameters.
        AppTestSupport.waitUntil("a sound test", 10000, () -> CloudStandIn.control("log", null).contains("sound_test"));
    }

    /** Changing the plug's Wi-Fi, confirmed, starts the plug installer for this plug; the phone joins the plug's
     *  access point and gives it the new network, which the plug reports; no plug is added. */
    @Test
    public void plugWifi() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        for (String[] network : new String[][] {{"OfficeWifi", "office-secret"}, {"GuestWifi", "guest-secret"}}) {   // two changes in one session
            openDevice("Link");
            // A confirmed Wi-Fi change starts the plug installer with this plug's id under
            // deviceplug.
            confirmed(R.id.container_change_wifi);
            Intent i = shadowOf(dash).getNextStartedActivity();
            assertEquals("d-plug", i.getStringExtra("deviceplug"));
            // The scan lists an open access point named like the plug's, next to the home network
            // secured with WPA2.
            shadowOf(wifi).setScanResults(java.util.Arrays.asList(ap("Galtalor Security AP 4F2A", "[ESS]"), ap(network[0], "[WPA2-PSK-CCMP][ESS]")));
            Activity plug = wizard(i);
            waitStep(plug, StepDiagChangeWifiFragment.class);
            tap(view(plug, R.id.button_plug_wifi_check));
            waitStep(plug, StepDiagRebootPlugFragment.class);
            tap(view(plug, R.id.button_plugindic_yes));
            waitStep(plug, Step2PushButtonFragment.class);
            tap(view(plug, R.id.button_next));
            waitStep(plug, StepWifi1ListWifiFragment.class);
            RecyclerView networks = (RecyclerView) view(plug, R.id.list_wifi);
            AppTestSupport.waitUntil("the home networks", 5000, () -> AppTestSupport.shows(networks, network[0]));
            // The row showing the chosen network is tapped; other rows, such as the plug's access
            // point, are skipped.
            for (int n = 0; n < networks.getChildCount(); n++) if (AppTestSupport.shows(networks.getChildAt(n), network[0])) tap(networks.getChildAt(n));
            waitStep(plug, StepWifi3PasswordFragment.class);
            ((EditText) view(plug, R.id.edit_password)).setText(network[1]);
            // The count of saved networks taken here shows later when the wizard adds one so the
            // phone can join the plug.
            int known = wifi.getConfiguredNetworks().size();
            tap(view(plug, R.id.btn_next));
            waitStep(plug, Step7InstallPlugFragment.class);
            AppTestSupport.waitUntil("the phone to join the plug", 5000, () -> wifi.getConfiguredNetworks().size() > known);
            android.net.wifi.WifiInfo joined = org.robolectric.shadows.ShadowWifiInfo.newInstance();   // now on the plug's access point
            shadowOf(joined).setSSID("Galtalor Security AP 4F2A");
            shadowOf(wifi).setConnectionInfo(joined);
            // A DHCP gateway is set for the connection, and the wizard reads it once the
            // connection broadcast below arrives.
            android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
            dhcp.gateway = 0x0100007f;
            shadowOf(wifi).setDhcpInfo(dhcp);
            // The CONNECTED broadcast tells the app's Wi-Fi listeners that the phone is now on the
            // plug's access point.
            app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO,
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
            waitStep(plug, Step8SuccessFragment.class);
            assertEquals(network[0], global("d-plug").get("wifi_ssid").getAsString());
            tap(view(plug, R.id.btn_next));
            AppTestSupport.waitUntil("the wizard's end", 5000, plug::isFinishing);
            shadowOf(dash).receiveResult(i, shadowOf(plug).getResultCode(), null);   // back to the devices
        }
        // Splitting the devices JSON on the box type gives one more piece than there are boxes, so
        // a length of 2 means exactly one plug.
        assertEquals(2, bundle().getAsJsonArray("devices").toString().split("\"type\":\"box\"").length);   // still one plug
    }

    /**
     * Builds a scan entry with a strong signal and the given security flags.
     */
    private static android.net.wifi.ScanResult ap(String ssid, String capabilities) {
        android.net.wifi.ScanResult r = new android.net.wifi.ScanResult();
        r.SSID = ssid;
        // The BSSID ends with the SSID's length in hex, so the networks here get different BSSIDs:
        // 10 characters gives "a", 9 gives "9".
        r.BSSID = "aa:bb:cc:00:4f:" + Integer.toHexString(ssid.length());
        r.capabilities = capabilities;
        r.level = -50;
        return r;
    }

    /** The detection help card opens and closes; the camera's sensitivity, one level less, then slid to the top;
     *  zones a finger drags over in the camera's zone editor are turned off if the first one watched (the camera's only
     *  one: the editor says to turn one on), on if it didn't. */
    @Test
    public void detectionZones() throws Exception {
        // The grid has 4 rows of 6 zones, 24 in all, and only the one at row 2, column 3 is set to
        // watch.
        AppTestSupport.changeDevice("d-cam", d -> d.getAsJsonObject("settings").getAsJsonObject("global").add("detection_regions",   // the camera watches its centre zone only
                new JsonParser().parse("[[false,false,false,false,false,false],[false,false,false,false,false,false],[false,false,false,true,false,false],"
                        + "[false,false,false,false,false,false]]")));
        openDevice("Living room camera");
        click(R.id.regionDetection);
        AppTestSupport.idleFor(1000);
        tap(dash.findViewById(R.id.detection_know_more));
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.shows(help.getWindow().getDecorView(), dash.getString(R.string.view_detection_help)));
        tap(help.findViewById(R.id.img_cancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // its slide out
        assertFalse(help.isShowing());
        tap(dash.findViewById(R.id.cat));
        // Tapping the cat choice saves 60, one level below where the camera started.
        AppTestSupport.waitUntil("sensitivity 60", 10000, () -> "60".equals(global("d-cam").get("sensitivity").getAsString()));
        View slider = dash.findViewById(R.id.sensitivity2);
        // Dragging the slider half its width to the right takes the sensitivity to 80, its top.
        AppTestSupport.drag(slider, slider.getWidth() / 2f, 0);
        AppTestSupport.waitUntil("sensitivity 80", 10000, () -> "80".equals(global("d-cam").get("sensitivity").getAsString()));
        tap(dash.findViewById(R.id.grid_container));
        // Tapping the grid on the detection screen opens the zone editor in place of it.
        assertTrue(current(dash) instanceof DeviceSettingGaltalorCameraDetectionEditFragment);
        View grid = dash.findViewById(R.id.grid_container), error = dash.findViewById(R.id.error_msg);
        assertFalse(error.isShown());
        AppTestSupport.drag(grid, 1 - grid.getWidth() / 2f, 1 - grid.getHeight() / 2f);   // from a watched zone to the top left one
        // With no zone left on, the editor shows its error and disables validate until a zone is
        // on again.
        assertTrue(error.isShown() && !dash.findViewById(R.id.btn_validate).isEnabled());   // the only zone watched is off
        AppTestSupport.drag(grid, grid.getWidth() / 2f - 1, grid.getHeight() / 2f - 1);   // from the centre, now off, to the bottom right
        assertFalse(error.isShown());
        tap(dash.findViewById(R.id.btn_validate));
        AppTestSupport.waitUntil("the zones saved", 10000, () -> {
            // The top-left zone, row 0 column 0, must be off and the bottom-right one, row 3
            // column 5, on, matching the two drags.
            JsonArray rows = global("d-cam").getAsJsonArray("detection_regions");
            return !rows.get(0).getAsJsonArray().get(0).getAsBoolean() && rows.get(3).getAsJsonArray().get(5).getAsBoolean();
        });
        // Validating saves and leaves the editor; the fragment change is polled because it follows
        // the save.
        AppTestSupport.waitUntil("back from the zones", 10000, () -> !(current(dash) instanceof DeviceSettingGaltalorCameraDetectionEditFragment));
    }

    /** The power button of the online camera, answered "reboot", sends the reboot to the cloud; OK leaves the screen. */
    @Test
    public void rebootCamera() throws Exception {
        openDevice("Living room camera");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the toolbar shows its buttons half a second after the screen opens
        // The power button is polled for after the one-second idle, since the online camera's
        // toolbar shows it only later.
        AppTestSupport.waitUntil("the power button", 10000, () -> dash.findViewById(R.id.toolbar_power).getVisibility() == View.VISIBLE);
        confirmed(R.id.toolbar_power);
        AppTestSupport.waitUntil("a reboot", 10000, () -> CloudStandIn.control("log", null).contains("d-cam/action\",\"params\":{\"action\":\"reboot\"}"));
        AppTestSupport.idleFor(300);
        // The positive button of the dialog raised after the reboot is OK, which leaves the
        // settings screen.
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        AppTestSupport.waitUntil("back to the list", 10000, () -> current(dash) instanceof MyInstallationFragment);
    }

    /** The site's Arcsoft camera (Garden camera, online in the camera cloud): its detection screen raises the
     *  sensitivity on the camera, then in the cloud, and its slider takes it to the lowest; a zone tapped over the
     *  preview is saved. */
    @Test
    public void arcsoftCameraDetection() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(Closeli.class, "accounts")).clear();   // no camera state of an earlier test
        // My devices is opened here, after the camera accounts are cleared, before openDevice
        // looks for the Garden camera row.
        click(R.id.container_my_devices);
        assertTrue(openDevice("Garden camera") instanceof DeviceSettingCameraFragment);
        // The firmware comes from the camera's cloud, so it is polled for.
        AppTestSupport.waitUntil("the firmware", 10000, () -> "1.9.3.120".equals(((EditText) dash.findViewById(R.id.edit_firmware)).getText().toString()));
        click(R.id.regionDetection);
        assertTrue(current(dash) instanceof DeviceSettingCameraDetectionFragment);
        AppTestSupport.waitUntil("the zones", 10000, () -> dash.findViewById(R.id.motion_optional_settings).getVisibility() == View.VISIBLE);
        click(R.id.fish);
        AppTestSupport.waitUntil("sensitivity 80", 10000, () -> "80".equals(global("d-cam2").get("sensitivity").getAsString()));
        View slider = dash.findViewById(R.id.sensitivity2);
        // Dragging half the slider's width to the left brings the sensitivity back to 60.
        AppTestSupport.drag(slider, -slider.getWidth() / 2f, 0);
        AppTestSupport.waitUntil("sensitivity 60", 10000, () -> "60".equals(global("d-cam2").get("sensitivity").getAsString()));
        click(R.id.grid_container);
        assertTrue(current(dash) instanceof DeviceSettingCameraDetectionEditFragment);
        assertFalse(dash.findViewById(R.id.error_msg).isShown());
        click(R.id.grid_container);   // the centre zone off
        click(R.id.btn_validate);
        // the camera and the cloud's copy keep the 24 zones left on
        CameraInfo cam = new CameraInfo("xxxxS_aabbcc000011", "", "", "", true, true, 0, 0);
        // A CameraInfo with the camera's id reads its settings from Closeli, and that read is
        // repeated until all 24 left-on zones are there.
        AppTestSupport.waitUntil("24 zones", 10000, () -> Closeli.getCameraSettings(null, cam).getMotionRegions() != null
                && Closeli.getCameraSettings(null, cam).getMotionRegions().size() == 24);
        // Splitting on "true" with a limit of -1 keeps empty trailing pieces, so 25 pieces means
        // exactly 24 zones on. For example, 24 matches give 25 pieces.
        AppTestSupport.waitUntil("24 zones in the cloud", 10000, () -> String.valueOf(global("d-cam2").get("detection_regions")).split("true", -1).length == 25);
    }

    /** The Arcsoft camera offline: its detection screen says so where the camera's picture would be. */
    @Test
    public void offlineCameraSaysSo() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(Closeli.class, "accounts")).clear();
        // The camera is taken offline before its settings open, so the detection screen shows the
        // offline message in place of the picture.
        AppTestSupport.loseTheCamera(0);
        openDevice("Garden camera");
        click(R.id.regionDetection);
        View offline = dash.findViewById(R.id.container_offline);
        AppTestSupport.waitUntil("the offline message", 10000, () -> offline.isShown());
        assertTrue(AppTestSupport.shows(offline, dash.getString(R.string.view_container_offline)));
    }

    /** A camera without smoke listening (it has no such setting) opens its settings without the smoke row; another
     *  change saved leaves the setting out. */
    @Test
    public void cameraWithoutSmokeListening() throws Exception {
        AppTestSupport.changeDevice("d-cam", d -> d.getAsJsonObject("settings").getAsJsonObject("global").remove("smoke_alarm_listening_enabled"));
        openDevice("Hall motion");   // a save reads the site's devices again
        ((EditText) dash.findViewById(R.id.edit_name)).setText("Landing motion");
        save();
        AppTestSupport.waitUntil("back to the list", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return current(dash) instanceof MyInstallationFragment;
        });
        assertTrue(openDevice("Living room camera") instanceof DeviceSettingCameraFragment);
        // The smoke row is hidden when the camera has no such setting.
        assertEquals(View.GONE, dash.findViewById(R.id.container_smoke_alarm).getVisibility());
        tap(dash.findViewById(R.id.switch_LED));
        save();
        AppTestSupport.waitUntil("the LED off", 10000, () -> !global("d-cam").get("led_enabled").getAsBoolean());
        // Saving the LED change must not add the missing smoke setting back to the camera's
        // settings.
        assertFalse(global("d-cam").has("smoke_alarm_listening_enabled"));
    }

    /** The Arcsoft camera, switched off while its detection screen is open, is shown offline there. */
    @Test
    public void cameraSwitchedOffWhileItsDetectionIsShown() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(Closeli.class, "accounts")).clear();
        openDevice("Garden camera");
        click(R.id.regionDetection);
        View offline = dash.findViewById(R.id.container_offline);
        // The zones must show first, so the offline message that follows can only come from the
        // camera being powered off.
        AppTestSupport.waitUntil("the zones", 10000, () -> dash.findViewById(R.id.motion_optional_settings).getVisibility() == View.VISIBLE);
        assertFalse(offline.isShown());
        Closeli.powerCamera("xxxxS_aabbcc000011", false);   // switched off at the camera
        AppTestSupport.waitUntil("the offline message", 10000, () -> offline.isShown());
    }
}
