package com.galtalor.android.buzz.activity.dashboard;

import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.accessToken;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.http;
import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.shows;
import static com.galtalor.android.buzz.AppTestSupport.site;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.home.MHAOwnerFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MSCCommunityFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MSCOwnerFragment;
import com.galtalor.android.buzz.common.dragdrop.ItemTouchHelperAdapter;
import com.galtalor.android.buzz.activity.dashboard.sitehistory.SiteHistoryFragment;
import com.galtalor.android.buzz.activity.migration.MigrationActivity;
import com.galtalor.android.buzz.common.alarm.OptionsFragment;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.rate.AskWhyPopup;
import com.galtalor.android.buzz.common.rate.RatePopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import cloud.CloudStandIn;

/** Dashboard jobs from the launcher: home security level, arm/partial/disarm, panic, alarm bar, history, sites, rate, migration. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DashboardJobsTest {

    @Rule
    public TestName name = new TestName();

    private DashboardActivity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // state other clients of the cloud make before the owner starts the app
        if (name.getMethodName().equals("sitesInvitationAndSwitch")) {
            // Sam's own site, to which he invites the owner
            String sam = accessToken("sam@example.com", "Family123!");
            String id = new JsonParser().parse(http("POST", "/v3/site", sam, "label=Beach&timezone=Europe/Paris")).getAsJsonObject().get("site_id").getAsString();
            http("POST", "/v3/site/" + id + "/invitation", sam, "email=owner%40example.com&profiles=" + URLEncoder.encode("[{\"type\":\"family\",\"enabled\":true}]", "UTF-8"));
        }
        // A tenth launch, ten days after install, as the rate manager counts them
        RuntimeEnvironment.getApplication().getSharedPreferences("android_new_rate", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 11L * 86400000L)
                .putInt("android_rate_launch_times", 9).putBoolean("android_rate_ask_rate_flag", true).commit();
        dash = (DashboardActivity) (name.getMethodName().equals("familyMemberSeesTheCamerasDuringAnAlarm")
                ? AppTestSupport.signIn("sam@example.com", "Family123!") : AppTestSupport.signIn());
        AppTestSupport.connectWebsocket();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    private String text(int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        AppTestSupport.tap(dash.findViewById(id));
        idleFor(200);
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            AppTestSupport.tap(v);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean requested(String what) {
        for (JsonElement e : new JsonParser().parse(CloudStandIn.control("log", null)).getAsJsonArray())
            if (e.toString().contains(what)) return true;
        return false;
    }

    private static String iso(Instant t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").format(t.atOffset(ZoneOffset.UTC));
    }

    /** The cloud pushes an intrusion alarm, started 5 s ago, of three minutes. */
    private static void pushIntrusion() {
        Instant now = Instant.now();
        CloudStandIn.control("push", "{\"key\":\"alarm.trespass\",\"start_at\":\"" + iso(now.minusSeconds(5))
                + "\",\"end_at\":\"" + iso(now.plusSeconds(175)) + "\"}");
    }

    private void protectAndWait(int button, String level, int label) throws InterruptedException {
        click(button);
        waitUntil("the stand-in at " + level, 10000, () -> level.equals(site().get("security_level").getAsString()));
        waitUntil("the home showing " + level, 10000, () -> dash.getString(label).equals(text(R.id.text_protect)));
    }

    /** The home shows the security level of the site read from the stand-in, and the site's users. */
    @Test
    public void homeShowsSecurityLevel() throws Exception {
        assertTrue(current(dash) instanceof MHAOwnerFragment);
        assertEquals(dash.getString(R.string.TB_001_txt_seclevel_disarmed), text(R.id.text_protect));
        assertEquals("Home", text(R.id.toolbar_site_chooser));
        ViewGroup users = (ViewGroup) dash.findViewById(R.id.userslist);
        waitUntil("the site's users on the home", 10000, () -> users.getChildCount() > 0 && users.getHeight() > 0
                && "Alex".contentEquals(users.getChildAt(0).getContentDescription()));
    }

    /** Arm, partial and disarm from the pie reach the stand-in; the home follows the websocket event. */
    @Test
    public void armPartialDisarm() throws Exception {
        int side = dash.findViewById(R.id.protect_pie).getWidth();   // the widget sizes its four icons to a fifth of it
        for (int id : new int[] {R.id.pic_protect_full, R.id.pic_protect_partial, R.id.pic_protect_off, R.id.pic_protect_panic})
            assertEquals(side / 5, dash.findViewById(id).getHeight());
        protectAndWait(R.id.pic_protect_full, "armed", R.string.TB_001_txt_seclevel_armed);
        protectAndWait(R.id.pic_protect_partial, "partial", R.string.TB_001_txt_seclevel_partial);
        protectAndWait(R.id.pic_protect_off, "disarmed", R.string.TB_001_txt_seclevel_disarmed);
    }

    /** Error path: the cloud refuses the change (box unreachable): nothing changes, the home keeps its level. */
    @Test
    public void refusedChangeKeepsLevel() throws Exception {
        CloudStandIn.control("modes", "{\"security\":\"fail\"}");
        click(R.id.pic_protect_full);
        waitUntil("the refused request", 10000, () -> requested("\"status\":503"));
        idleFor(1000);
        assertEquals("disarmed", site().get("security_level").getAsString());
        assertEquals(dash.getString(R.string.TB_001_txt_seclevel_disarmed), text(R.id.text_protect));
    }

    /** A loud panic alarm from the pie: the stand-in starts it and the home shows the SOS status. */
    @Test
    public void panicAlarm() throws Exception {
        click(R.id.pic_protect_panic);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(clickText(d.getWindow().getDecorView(), dash.getString(R.string.TB_001_btn_panic_alarm)));
        waitUntil("the alarm in the stand-in", 10000, () -> site().get("alarm").isJsonObject());
        assertEquals("alarm", site().getAsJsonObject("alarm").get("mode").getAsString());
        waitUntil("the SOS status", 10000, () -> dash.getString(R.string.TB_001b_lbInfoSOSAlertInProgress).equals(text(R.id.text_status)));
    }

    /** An alarm pushed by the cloud shows the alarm bar; its options call the site's police number or cancel. */
    @Test
    public void alarmBarAndOptions() throws Exception {
        pushIntrusion();
        View bar = dash.findViewById(R.id.toolbar_alarm_intrusion);
        waitUntil("the alarm bar", 10000, () -> bar.getVisibility() == View.VISIBLE);
        assertEquals(dash.getString(R.string.alarmIntrusionOnSite, "Home"), text(R.id.alert_text));
        AppTestSupport.tap(bar);
        idleFor(300);
        assertTrue(dash.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OptionsFragment);
        Fragment options = dash.getSupportFragmentManager().findFragmentById(android.R.id.content);
        AppTestSupport.tap(options.getView().findViewById(R.id.btn_call));
        idleFor(300);
        Intent dial = shadowOf(dash).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(dash).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals("tel:17", dial.getDataString());
        AppTestSupport.tap(options.getView().findViewById(R.id.txt_cancel));
        idleFor(300);
        assertEquals(null, dash.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /** The toolbar's recent activity opens the site history; a date picked in the calendar reloads it for that day. */
    @Test
    public void historyFilteredByDate() throws Exception {
        click(R.id.toolbar_recent_activity);
        assertTrue(current(dash) instanceof SiteHistoryFragment);
        View list = dash.findViewById(R.id.list_events);
        waitUntil("the events", 10000, () -> shows(list, "Alex armed the alarm"));
        click(R.id.toolbar_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        AppTestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("a history request for that day", 10000, () -> requested("2024-05-0"));
        waitUntil("the list again", 10000, () -> list.getVisibility() == View.VISIBLE && shows(list, "Sam disarmed the alarm"));
    }

    /** A history load for a picked date that fails: its retry shows the list again. */
    @Test
    public void historyDateLoadRetriedShowsTheList() throws Exception {
        click(R.id.toolbar_recent_activity);
        View list = dash.findViewById(R.id.list_events);
        waitUntil("the events", 10000, () -> shows(list, "Alex armed the alarm"));
        CloudStandIn.control("modes", "{\"history\":\"fail\"}");
        click(R.id.toolbar_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        AppTestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the retry", 10000, () -> dash.findViewById(R.id.snackbar_action) != null && dash.findViewById(R.id.snackbar_action).isShown());
        CloudStandIn.control("modes", "{\"history\":null}");
        AppTestSupport.tap(dash.findViewById(R.id.snackbar_action));
        waitUntil("the list again", 10000, () -> list.isShown() && shows(list, "Alex armed the alarm"));
    }

    /** The toolbar's site chooser lists the sites; Sam's invitation is accepted there, and a tap switches to his site. */
    @Test
    public void sitesInvitationAndSwitch() throws Exception {
        click(R.id.toolbar_site_chooser);
        assertTrue(current(dash) instanceof SitesFragment);
        View list = dash.findViewById(R.id.list_sites);
        waitUntil("the invitation row", 10000, () -> shows(list, "Beach") && shows(list, "Home"));
        assertTrue(clickText(list, "Beach"));
        idleFor(300);
        Dialog pending = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (shows(d.getWindow().getDecorView(), dash.getString(R.string.BS_001_ttl_sitepending))) pending = d;
        assertNotNull("the invitation dialog", pending);
        assertTrue(clickText(pending.getWindow().getDecorView(), dash.getString(R.string.BS_001_accept).toUpperCase()));
        waitUntil("the accepted invitation", 10000, () -> db().toString().contains("\"invitation_status\":\"accepted\",\"invited_by\":\"Sam\""));
        waitUntil("the accepted site in the list", 10000, () -> shows(dash.findViewById(R.id.list_sites), "Beach"));
        idleFor(300);
        assertTrue(clickText(dash.findViewById(R.id.list_sites), "Beach"));
        waitUntil("the chooser on Beach", 10000, () -> "Beach".equals(text(R.id.toolbar_site_chooser)));
    }

    private void openCameras() throws Exception {
        click(R.id.toolbar_view);
        waitUntil("the camera list", 10000, () -> current(dash) instanceof MSCOwnerFragment);
    }

    /** Privacy on from the camera home reaches the stand-in and closes the camera, whose tile shows privacy;
     *  off again turns both back. */
    @Test
    public void privacyOnOff() throws Exception {
        openCameras();
        AppTestSupport.cameraTile(dash, "Living room camera");
        View privacy = ReflectionHelpers.getField(dash, "lastFloatingActionButton");   // a site with a box toggles privacy from the button
        AppTestSupport.tap(privacy);
        waitUntil("privacy on in the stand-in", 10000, () -> site().get("privacy_active").getAsBoolean());
        waitUntil("the tile in privacy", 10000, () -> "privacy".equals(tileState("Living room camera")));
        waitUntil("the privacy update done", 10000, () -> privacy.getAlpha() == 1f);
        AppTestSupport.tap(privacy);
        waitUntil("privacy off in the stand-in", 10000, () -> !site().get("privacy_active").getAsBoolean());
        waitUntil("the tile live again", 10000, () -> "play".equals(tileState("Living room camera")));
    }

    /** What the camera's tile shows: "privacy", "play" (live) or "" (neither, or no loaded tile). */
    private String tileState(String label) {
        View tile = AppTestSupport.loadedTile(dash, label);
        if (tile != null && tile.findViewById(R.id.container_privacy).getVisibility() == View.VISIBLE) return "privacy";
        if (tile != null && tile.findViewById(R.id.pic_play).getVisibility() == View.VISIBLE) return "play";
        return "";
    }

    /** The camera list shows both cameras (the site's own and its third-party one) with their snapshots as thumbnails;
     *  a move is kept for the next opening. */
    @Test
    public void cameraListAndReorder() throws Exception {
        openCameras();
        RecyclerView list = (RecyclerView) dash.findViewById(R.id.list_camera);
        waitUntil("two cameras", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the thumbnails: the list's 30-second refresh asks the SDK for each camera's snapshot (its first run, at resume,
        // precedes the loaded list); the stand-in's image is cached and drawn in place of the grey placeholder
        long end = System.currentTimeMillis() + 15000;
        while (!(list.getChildCount() == 2 && thumbnail(list, 0) && thumbnail(list, 1))) {
            assertTrue("the thumbnails", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            idleFor(1000);
        }
        assertTrue(requested("/device/d-cam/snapshot\",\"params\":{\"refresh\":\"1\""));   // the third-party camera's comes from its own cloud
        View play = list.getChildAt(0).findViewById(R.id.pic_play);
        assertTrue(play.isShown() && play.getHeight() > 0);   // an online camera's play mark
        String first = item(list, 0);
        ((ItemTouchHelperAdapter) list.getAdapter()).onItemMove(0, 1);
        dash.onBackPressed();
        idleFor(300);
        openCameras();
        RecyclerView again = (RecyclerView) dash.findViewById(R.id.list_camera);
        waitUntil("two cameras", 10000, () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        assertEquals(first, item(again, 1));
        waitUntil("the cached thumbnails", 10000, () -> again.getChildCount() == 2 && thumbnail(again, 0) && thumbnail(again, 1));
    }

    /** For a family member: during an alarm the community home's camera button opens the site's camera tiles. */
    @Test
    public void familyMemberSeesTheCamerasDuringAnAlarm() throws Exception {
        pushIntrusion();
        View button = dash.findViewById(R.id.btn_camera);
        waitUntil("the camera button", 10000, button::isShown);
        AppTestSupport.tap(button);
        waitUntil("the camera list", 10000, () -> current(dash) instanceof MSCCommunityFragment);
        AppTestSupport.cameraTile(dash, "Living room camera");
        AppTestSupport.cameraTile(dash, "Garden camera");
    }

    private static boolean thumbnail(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.pic_camera)).getDrawable() instanceof BitmapDrawable;
    }

    /** The device shown at that position of the camera list. */
    private static String item(RecyclerView list, int position) {
        CameraItem item = ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getItem", ReflectionHelpers.ClassParameter.from(int.class, position));
        return item.device.device_id;
    }

    /** On the tenth launch the rate popup shows; "no" opens the feedback popup, whose message reaches the stand-in. */
    @Test
    public void rateThenFeedback() throws Exception {
        RatePopup rate = (RatePopup) dash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RatePopup).findFirst().orElse(null);
        assertNotNull(rate);
        AppTestSupport.tap(rate.getDialog().findViewById(R.id.rate_no));
        idleFor(300);
        AskWhyPopup why = (AskWhyPopup) dash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AskWhyPopup).findFirst().orElse(null);
        assertNotNull(why);
        ((EditText) why.getDialog().findViewById(R.id.message)).setText("Too many steps");
        AppTestSupport.tap(why.getDialog().findViewById(R.id.send));
        waitUntil("the feedback in the stand-in", 10000, () -> db().has("feedback"));
        JsonArray fb = db().getAsJsonArray("feedback");
        assertTrue(fb.toString().contains("Too many steps") && fb.toString().contains("rate-us"));
    }

    /** At the first dashboard start of a user without alarms the migration notice opens; close leaves it. */
    @Test
    public void migrationNotice() throws Exception {
        Intent next;
        do {
            next = shadowOf(dash).getNextStartedActivity();
        } while (next != null && !MigrationActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertNotNull(next);
        Activity migration = AppTestSupport.start(next);
        assertNotNull(migration.findViewById(R.id.btn_download));
        AppTestSupport.tap(migration.findViewById(R.id.toolbar_close_button));
        idleFor(200);
        assertTrue(migration.isFinishing());
    }
}
