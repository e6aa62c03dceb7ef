package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;

/** Site information and My installation jobs (J45–J62), each from the dashboard's Settings row, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyInstallationJobsTest {

    private DashboardActivity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        dash = (DashboardActivity) AppTestSupport.signIn();
        AppTestSupport.idleFor(300);
        dash.findViewById(R.id.menu_settings).performClick();
        AppTestSupport.idleFor(300);
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    private static JsonObject bundle() {
        return new JsonParser().parse(CloudStandIn.control("state", null)).getAsJsonObject()
                .getAsJsonObject("db").getAsJsonArray("sites").get(0).getAsJsonObject();
    }

    private static JsonObject device(String id) {
        for (JsonElement d : bundle().getAsJsonArray("devices"))
            if (id.equals(d.getAsJsonObject().get("device_id").getAsString())) return d.getAsJsonObject();
        return null;
    }

    private static JsonObject global(String id) {
        return device(id).getAsJsonObject("settings").getAsJsonObject("global");
    }

    private Fragment current() {
        return dash.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) throws Exception {
        dash.findViewById(id).performClick();
        AppTestSupport.idleFor(400);
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Settings → My devices, then the row with this label. */
    private Fragment openDevice(String label) throws Exception {
        if (!(current() instanceof MyInstallationFragment)) click(R.id.container_my_devices);
        RecyclerView rv = (RecyclerView) dash.findViewById(R.id.list_installation);
        AppTestSupport.waitUntil("the device list", 10000, () -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            return rv.getChildCount() == 8;
        });
        for (int i = 0; i < rv.getChildCount(); i++)
            if (label.equals(((TextView) rv.getChildAt(i).findViewById(R.id.text)).getText().toString()))
                rv.getChildAt(i).performClick();
        AppTestSupport.idleFor(500);
        return current();
    }

    /** Taps the row, then the positive button of the confirmation it shows. */
    private void confirmed(int id) throws Exception {
        click(id);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleFor(300);
    }

    private void save() throws Exception {
        click(R.id.toolbar_validate);
    }

    /** J45: an empty name is caught by the form; a new name is written to the site. */
    @Test
    public void j45_editSiteInformation() throws Exception {
        click(R.id.container_my_information);
        assertTrue(current() instanceof MySiteFragment);
        EditText name = (EditText) dash.findViewById(R.id.edit_name);
        name.setText("");
        save();
        assertNotNull(name.getError());
        assertEquals("Home", bundle().getAsJsonObject("site").get("label").getAsString());
        name.setText("Cottage");
        save();
        AppTestSupport.waitUntil("the new name", 10000, () -> "Cottage".equals(bundle().getAsJsonObject("site").get("label").getAsString()));
    }

    /** J46: the trash, confirmed, deletes the site; the app moves to the account's other site. */
    @Test
    public void j46_deleteSite() throws Exception {
        String[] done = new String[1];
        ApplicationBuzz.getApiClient().createSite("Cottage", "2 rue Haute", "", "35000", "Rennes", "Bretagne", "FR", "Europe/Paris", "17",
                new ApiCallback<JSONObject>() {
                    @Override
                    public void onFinish() {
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
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.waitUntil("no site", 10000, () -> new JsonParser().parse(CloudStandIn.control("state", null)).getAsJsonObject()
                .getAsJsonObject("db").getAsJsonArray("sites").size() == 1);
        assertEquals("Cottage", bundle().getAsJsonObject("site").get("label").getAsString());
        AppTestSupport.waitUntil("the other site current", 10000, () -> "Cottage".equals(CurrentSession.getCurrentSite().label));
    }

    /** J47: the list shows every device; one is renamed. */
    @Test
    public void j47_listAndRename() throws Exception {
        assertTrue(openDevice("Hall motion") instanceof DeviceSettingsPirFragment);
        ((EditText) dash.findViewById(R.id.edit_name)).setText("Landing motion");
        save();
        AppTestSupport.waitUntil("renamed", 10000, () -> "Landing motion".equals(device("d-pir").get("label").getAsString()));
    }

    /** J62, J48: the extender shows its version and mains power; then it is removed from the site. */
    @Test
    public void j62_j48_extenderShownThenRemoved() throws Exception {
        assertTrue(openDevice("Extender") instanceof DeviceSettingsExtenderFragment);
        assertEquals("1.0.3", ((EditText) dash.findViewById(R.id.edit_version)).getText().toString());
        assertEquals("", ((TextView) dash.findViewById(R.id.text_power)).getText().toString());
        // Robolectric binds without creating services: the websocket service is created as the bind would.
        ServiceController<WsService> ws = Robolectric.buildService(WsService.class).create();
        try {
            AppTestSupport.waitUntil("the websocket", 10000, () -> new JsonParser().parse(CloudStandIn.control("state", null))
                    .getAsJsonObject().get("sockets").getAsInt() > 0);
            click(R.id.scroll_trash);
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            AppTestSupport.waitUntil("removed", 10000, () -> device("d-ext") == null);
            AppTestSupport.waitUntil("back to the list", 10000, () -> current() instanceof MyInstallationFragment);
        } finally {
            ws.destroy();
        }
    }

    /** J48, J49, J53, J51: a camera under subscription can't be removed; its settings show the firmware; Wi-Fi change
     *  starts the installer; its motion detection is turned off. */
    @Test
    public void j49_j51_j53_cameraSettings() throws Exception {
        assertTrue(openDevice("Living room camera") instanceof DeviceSettingCameraFragment);
        click(R.id.trashImage);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleFor(300);
        assertNotNull(device("d-cam"));
        AppTestSupport.waitUntil("the version", 10000, () -> "1.4.2".equals(((EditText) dash.findViewById(R.id.edit_version_cam)).getText().toString()));
        confirmed(R.id.wifi_versionRegion);
        assertEquals("d-cam", shadowOf(dash).getNextStartedActivity().getStringExtra("devicedevid"));
        click(R.id.regionDetection);
        assertTrue(current() instanceof DeviceSettingGaltalorCameraDetectionFragment);
        AppTestSupport.idleFor(1000);
        ((CompoundButton) dash.findViewById(R.id.switch_Motion)).toggle();
        AppTestSupport.waitUntil("detection off", 10000, () -> !global("d-cam").get("detection_enabled").getAsBoolean());
    }

    /** J54, J55: the motion sensor's light switch is saved; its walk test starts the PIR installer in test mode. */
    @Test
    public void j54_pirSettings() throws Exception {
        openDevice("Hall motion");
        click(R.id.pir_test);
        assertTrue(shadowOf(dash).getNextStartedActivity().getBooleanExtra("test_PIR", false));
        ((CompoundButton) dash.findViewById(R.id.switch_light)).toggle();
        save();
        AppTestSupport.waitUntil("light set", 10000, () -> global("d-pir").has("light_enabled"));
    }

    /** J56, J57: the tag's alarm switch is saved (as its pre-alarm setting); recalibration, confirmed, starts the tag installer. */
    @Test
    public void j56_tagSettings() throws Exception {
        openDevice("Front door");
        confirmed(R.id.container_recalib);
        assertEquals("d-tag", shadowOf(dash).getNextStartedActivity().getStringExtra("devicetag"));
        ((CompoundButton) dash.findViewById(R.id.switch_alarm)).toggle();
        save();
        AppTestSupport.waitUntil("pre-alarm off", 10000, () -> !global("d-tag").get("prealarm_enabled").getAsBoolean());
    }

    /** J58: the key fob is assigned to the kid. */
    @Test
    public void j58_assignKeyFob() throws Exception {
        click(R.id.menu_users);   // the users screen loads the site's users into the session
        AppTestSupport.idleFor(1500);
        click(R.id.menu_settings);
        openDevice("Alex's key fob");
        Spinner sp = (Spinner) dash.findViewById(R.id.spinner_used_by);
        for (int i = 0; i < sp.getCount(); i++) if ("u-kid".equals(sp.getItemAtPosition(i).toString())) sp.setSelection(i);
        AppTestSupport.idleFor(200);
        save();
        AppTestSupport.idleFor(2000);
        AppTestSupport.waitUntil("assigned", 10000, () -> global("d-fob").toString().contains("u-kid"));
    }

    /** J59: the indoor siren's sound switch is saved. */
    @Test
    public void j59_sirenSettings() throws Exception {
        openDevice("Indoor siren");
        ((CompoundButton) dash.findViewById(R.id.switch_sound)).toggle();
        save();
        AppTestSupport.waitUntil("sound off", 10000, () -> !global("d-siren").get("sound_enabled").getAsBoolean());
    }

    /** J60: the outdoor siren's sound test reaches the cloud. */
    @Test
    public void j60_outdoorSirenTest() throws Exception {
        openDevice("Outdoor siren");
        click(R.id.container_test_siren);
        assertTrue(current() instanceof DeviceSettingsOutdoorSirenTestFragment);
        click(R.id.btn_trigger);
        AppTestSupport.waitUntil("a sound test", 10000, () -> CloudStandIn.control("log", null).contains("sound_test"));
    }

    /** J61: changing the plug's Wi-Fi, confirmed, starts the plug installer for this plug. */
    @Test
    public void j61_plugWifi() throws Exception {
        openDevice("Link");
        confirmed(R.id.container_change_wifi);
        Intent i = shadowOf(dash).getNextStartedActivity();
        assertEquals("d-plug", i.getStringExtra("deviceplug"));
    }
}
