package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import static com.galtalor.android.buzz.AppTestSupport.device;
import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.lastRequest;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import cloud.CloudStandIn;

/** Global testing and fixing the devices it flags, from the owner's home banner, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTestingJobsTest {

    /**
     * The dashboard returned by signing in; openFromBanner assigns it, and every helper below
     * finds its views through it.
     */
    private Activity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        // Finishes every activity the test started, so no screen outlives its test.
        AppTestSupport.finishAll();
    }

    /** Signs in with an expired last test; opens global testing from the home banner. */
    private void openFromBanner(String modes) throws Exception {
        CloudStandIn.control("modes", modes);
        dash = AppTestSupport.signIn();
        AppTestSupport.connectWebsocket();
        // The banner appears only once the site has loaded with an expired last test, which can
        // take a while, hence the 20 s limit.
        waitUntil("the global testing banner", 20000, () -> shown(R.id.container_globaltesting_attention));
        AppTestSupport.tap(dash.findViewById(R.id.globaltesting_click));
        idleFor(200);
    }

    /** Accepts the offer of a new test and waits for every device's result. */
    private Map<String, String> runOfferedTest() throws Exception {
        MaterialDialog offer = dialog();
        assertEquals(dash.getString(R.string.diag_shouldRun_popup), offer.getContentView().getText().toString());
        AppTestSupport.tap(offer.getActionButton(DialogAction.POSITIVE));
        waitUntil("the test's results", 15000, () -> CloudStandIn.control("events", null).split("device.status\"").length > 8);
        idleFor(1000);
        // Once every result is in, the site's testing state is expected to be 13; the PIR test
        // below expects 12 while the test is still waiting.
        assertEquals(13, CurrentSession.getCurrentSite().getTestingState());
        // The rows are read only after the extra second of idling, so each status text is bound
        // before it is compared.
        return rows();
    }

    @Test
    public void globalTestShowsEachDevicesResult() throws Exception {
        openFromBanner("{\"diagnosis_state\":\"expired\"}");
        Map<String, String> rows = runOfferedTest();

        assertEquals(dash.getString(R.string.diag_inLineAction_changeBattery), rows.get("Hall motion"));
        for (String ok : new String[]{"Link", "Front door", "Indoor siren", "Outdoor siren", "Extender", "Living room camera"})
            assertEquals(ok, "", rows.get(ok));
        // answered gives 0 when the request was never made, so this also proves the test was
        // started.
        assertEquals(200, answered("POST /v3/site/s-home/device/diagnosis"));
    }

    @Test
    public void remountTheOutdoorSirenFlaggedByTheTest() throws Exception {
        // An empty mounted_at for the outdoor siren is the finding that makes its row offer the
        // remount fix.
        openFromBanner("{\"diagnosis_state\":\"expired\", \"diagnosis_findings\":{\"d-osiren\":{\"mounted_at\":\"\"}}}");
        assertEquals(dash.getString(R.string.diag_inLineAction_fixOutdoorSiren), runOfferedTest().get("Outdoor siren"));

        // The orange button on the siren's troubleshooting screen starts the mount screen, which
        // becomes the dashboard's next activity.
        openDevice("Outdoor siren", R.string.diag_troubleshooting_outdoorSiren_not_fixed_title, R.id.button_orange);
        Activity mount = AppTestSupport.next(dash, 5000);
        AppTestSupport.tap(mount.findViewById(R.id.button_next));
        waitUntil("the siren reported mounted", 10000, mount::isFinishing);
        assertTrue(device("d-osiren").getAsJsonObject("status").get("mounted_at").getAsString().startsWith("20"));
    }

    /** The other fixes: a fob's battery changed, auto-protect paused for a low siren, a tag sent to recalibration. */
    @Test
    public void batteryChangedPauseAutoProtectAndRecalibrate() throws Exception {
        openFromBanner("{\"diagnosis_state\":\"expired\", \"diagnosis_findings\":{\"d-fob\":{\"battery_level\":10},"
                + "\"d-osiren\":{\"battery_level\":10}, \"d-tag\":{\"recalibration_required\":true}}}");
        Map<String, String> rows = runOfferedTest();
        assertEquals(dash.getString(R.string.diag_inLineAction_changeBatteries), rows.get("Outdoor siren"));
        assertEquals(dash.getString(R.string.diag_inLineAction_recalibrateTag), rows.get("Front door"));

        // A button of 0 makes openDevice assert that only the plain button shows, with no orange
        // one, for the low fob battery.
        openDevice("Alex's key fob", R.string.diag_troubleshooting_fob_battery_low_title, 0);
        // Going back from the fob's screen raises a dialog; its positive answer is what sends
        // battery_changed to the cloud.
        dash.onBackPressed();
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        // The Link row reappearing shows that the device list is on screen again after the battery
        // change was sent.
        waitUntil("the battery change sent", 10000, () -> rows().containsKey("Link"));
        assertTrue(CloudStandIn.control("log", null).contains("\"action\":\"battery_changed\""));
        // the fob is fine again: its row tells whether its user (Alex, at home) is present
        assertEquals(dash.getString(R.string.diag_inLineAction_fobHere), rows().get("Alex's key fob"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // the list ignores a second tap within a second
        // The siren's low-batteries screen shows no orange button; its dialog's positive answer
        // pauses auto-protect.
        openDevice("Outdoor siren", R.string.diag_troubleshooting_outdoorSiren_batteries_low_title, 0);
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        waitUntil("auto-protect paused", 10000, () -> CloudStandIn.control("log", null).contains("\"action\":\"autoprotection_pause\""));
        dash.onBackPressed();
        // The 1.1 s idle again clears the list's one-second guard, so the Front door tap below is
        // not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        openDevice("Front door", R.string.diag_troubleshooting_tag_recalibrate_title, R.id.button_orange);
        // Recalibration is started as a new activity, not as a screen inside the dashboard, so the
        // started intent is read from the dashboard's shadow.
        Intent tag = shadowOf(dash).getNextStartedActivity();
        assertEquals("d-tag", tag.getStringExtra("devicetag"));
        assertTrue(InstallationManager.getInstance().isTagRecalib());
    }

    /** While the test waits for a PIR, its row leads to "move the PIR"; the PIR's status closes that screen. */
    @Test
    public void movePirWhileTheTestWaitsForIt() throws Exception {
        openFromBanner("{\"diagnosis_state\":\"expired\", \"diagnosis_status\":\"timeout\"}");
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        waitUntil("the PIR waiting", 10000, () -> dash.getString(R.string.diag_inLineAction_pir).equals(rows().get("Hall motion")));
        // A testing state of 12 marks the test as still waiting, in contrast to the 13 seen once
        // results are in.
        assertEquals(12, CurrentSession.getCurrentSite().getTestingState());

        clickRow("Hall motion");
        waitUntil("the move-PIR screen", 5000, () -> shown(R.id.text_help));
        CloudStandIn.control("release", "{}");
        waitUntil("the PIR's status", 10000, () -> CurrentSession.getCurrentSite().getTestingState() == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));   // the screen waits 2.5 s, then goes back
        waitUntil("back to the list", 5000, () -> rows().containsKey("Hall motion") && !shown(R.id.text_help));
    }

    /** A refused start leaves the site untested; stopping a running test is sent and ends it. */
    @Test
    public void refusedStartAndStop() throws Exception {
        openFromBanner("{\"diagnosis_state\":\"expired\", \"diagnosis\":\"fail\"}");
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        idleFor(1500);
        assertEquals(13, CurrentSession.getCurrentSite().getTestingState());
        assertEquals(503, answered("POST /v3/site/s-home/device/diagnosis"));

        // Clearing the failure and setting a timeout status keeps the next run going long enough
        // to tap stop.
        CloudStandIn.control("modes", "{\"diagnosis\":null, \"diagnosis_status\":\"timeout\"}");
        // The toolbar's sync button offers a new test through the same kind of dialog as the
        // banner.
        AppTestSupport.tap(dash.findViewById(R.id.toolbar_sync));
        AppTestSupport.tap(dialog().getActionButton(DialogAction.POSITIVE));
        waitUntil("the test running", 10000, () -> shown(R.id.toolbar_stop));
        AppTestSupport.tap(dash.findViewById(R.id.toolbar_stop));
        // The state must return to 13 and the stop button must hide; either one alone would not
        // show that the run ended.
        waitUntil("the test stopped", 10000, () -> CurrentSession.getCurrentSite().getTestingState() == 13 && !shown(R.id.toolbar_stop));
        assertEquals(200, answered("POST /v3/site/s-home/device/diagnosis/stop"));
    }

    // ---------------------------------------------------------------------------------------

    /** Taps a device's row and checks the troubleshooting screen's title; then taps its action button, if any (none: no orange one shows). */
    private void openDevice(String label, int title, int button) throws Exception {
        // The troubleshooting screen replaces the list inside the dashboard, so its title is read
        // from the dashboard's views.
        clickRow(label);
        waitUntil("troubleshooting for " + label, 5000, () -> shown(R.id.title)
                && dash.getString(title).equals(((TextView) dash.findViewById(R.id.title)).getText().toString()));
        // A non-zero id is the button to tap; 0 instead checks that the plain button shows and the
        // orange one does not.
        if (button != 0) AppTestSupport.tap(dash.findViewById(button));
        else assertTrue(shown(R.id.button) && !shown(R.id.button_orange));
        idleFor(200);
    }

    /**
     * Taps every row whose label matches, without stopping at the first, and then idles so the tap
     * is handled.
     */
    private void clickRow(String label) throws Exception {
        RecyclerView list = dash.findViewById(R.id.list_devices);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.text);
            if (t != null && label.equals(t.getText().toString())) AppTestSupport.tap(list.getChildAt(i));
        }
        idleFor(300);
    }

    /** The status the stand-in answered the request with, or 0 if it was not made. */
    private static int answered(String request) {
        JsonObject last = lastRequest(request);
        return last == null ? 0 : last.get("status").getAsInt();
    }

    private boolean shown(int id) {
        View v = dash.findViewById(id);
        // isShown is false for a missing view and also for one that is hidden itself or through a
        // parent.
        return v != null && v.isShown();
    }

    private MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is not a MaterialDialog or has already been dismissed, so a
        // stale dialog is never tapped.
        assertTrue("a dialog is shown", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    /** Device rows on screen: label -> the status text shown ("" when the row shows no status). */
    private Map<String, String> rows() {
        // The map keeps the on-screen order; if two rows share a label, the lower row's status
        // wins.
        Map<String, String> m = new LinkedHashMap<>();
        RecyclerView list = dash.findViewById(R.id.list_devices);
        // An empty map, rather than a failure, lets polling callers wait for a list that is not on
        // screen yet.
        if (list == null) return m;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            TextView label = row.findViewById(R.id.text), status = row.findViewById(R.id.text_status);
            // Children without a label view are skipped, so only device rows are counted.
            if (label == null) continue;
            m.put(label.getText().toString(), status.isShown() ? status.getText().toString() : "");
        }
        return m;
    }
}
