/*
 * Drives the app's settings screens end to end under Robolectric and checks the resulting server
 * state. Each test starts signed in on the dashboard's Settings page, then taps a row, a switch or
 * a button. It then polls the store's JSON through the AppTestSupport helpers (site, device,
 * bundle, db) until the expected value appears. The private helpers open, toggle, clickRow, row,
 * clickDialog and typed carry the shared tapping and waiting steps. Two tests leave the dashboard
 * for separate activities, obtained with AppTestSupport.next, and work on those instead.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.db;
import static com.galtalor.android.buzz.AppTestSupport.device;
import static com.galtalor.android.buzz.AppTestSupport.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.alexa.AlexaActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.AddCalendarEntrySettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround.MFASettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.nest.DevicesListFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.nest.NestActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.nest.NestSettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.nest.StructuresListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;

import cloud.CloudStandIn;

/** Settings jobs, each from the dashboard's Settings row, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsJobsTest {

    /**
     * Set anew before each test, so every test drives its own freshly signed-in dashboard.
     */
    private DashboardActivity dash;

    /**
     * The order matters: reset must run before sign-in, and the cast assumes signIn lands on a
     * DashboardActivity.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        dash = (DashboardActivity) AppTestSupport.signIn();
        AppTestSupport.openSettings(dash);
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    /**
     * Taps the Settings row with this id, waits half a second for the fragment change, and returns
     * whatever fragment current reports, so callers can assert its type.
     */
    private Fragment open(int row) throws Exception {
        AppTestSupport.tap(dash.findViewById(row));
        AppTestSupport.idleFor(500);
        return current(dash);
    }

    /**
     * Taps the view with this id, then polls the site's boolean named by field for up to 10
     * seconds until it equals expected; the field name doubles as the wait's label.
     */
    private void toggle(int id, String field, boolean expected) throws Exception {
        AppTestSupport.tap(dash.findViewById(id));
        AppTestSupport.waitUntil(field, 10000, () -> site().get(field).getAsBoolean() == expected);
    }

    /** Presence detection and automatic shutter switches write the site's settings. */
    @Test
    public void privacySwitches() throws Exception {
        assertTrue(open(R.id.container_privacy) instanceof PrivacySettingsFragment);
        // The expected values encode the seeded starting state: presence starts on and turns off,
        // automatic shutter starts off and turns on.
        toggle(R.id.switch_presence, "presence_enabled", false);
        toggle(R.id.switch_shutter, "shutter_automatic_enabled", true);
    }

    /** The kids switch writes the site's kids setting. */
    @Test
    public void kidsSwitch() throws Exception {
        assertTrue(open(R.id.container_kids) instanceof KidsSettingsFragment);
        toggle(R.id.switch_notif, "kids_enabled", true);
    }

    /** A refused write puts the switch back as it was. */
    @Test
    public void kidsRefusedRevertsSwitch() throws Exception {
        open(R.id.container_kids);
        // This control call comes before the tap so that the switch's write is refused.
        CloudStandIn.control("expire-tokens", "{\"refresh\":true}");
        CompoundButton sw = (CompoundButton) dash.findViewById(R.id.switch_notif);
        AppTestSupport.tap(sw);
        // Polling the switch, not the store, checks that the screen itself undoes the optimistic
        // toggle.
        AppTestSupport.waitUntil("the switch reverted", 10000, () -> !sw.isChecked());
        // The store must also still hold false, so the refused write changed nothing.
        assertFalse(site().get("kids_enabled").getAsBoolean());
    }

    /**
     * Shared with other tests in this package, hence package-private and static; it waits until
     * the list holds at least pos + 1 rows, so pos 1 needs two rows.
     */
    static void clickRow(Activity a, int list, int pos) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        AppTestSupport.waitUntil("row " + pos, 10000, () -> {
            // Robolectric does not lay views out on its own, and a RecyclerView creates child rows
            // only during layout, so each poll forces a measure and a 1080 by 1920 layout.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            return rv.getChildCount() > pos;
        });
        AppTestSupport.tap(rv.getChildAt(pos));
        AppTestSupport.idleFor(500);
    }

    /** The camera's night-mode switch writes its settings and keeps its detection zones. */
    @Test
    public void nightModeOfCameraKeepsItsZones() throws Exception {
        // Captures the camera's zones as serialized JSON before the change, so the later
        // comparison is exact text equality.
        String zones = device("d-cam").getAsJsonObject("settings").getAsJsonObject("global").get("detection_regions").toString();
        open(R.id.container_night_mode);
        View camera = row(dash, R.id.list_devices, "Living room camera");
        AppTestSupport.tap(camera.findViewById(R.id.switch_enabled));
        // A substring match on the device's whole JSON, so night_mode_enabled may sit anywhere in
        // the object.
        AppTestSupport.waitUntil("night mode on", 10000, () -> device("d-cam").toString().contains("\"night_mode_enabled\":true"));
        assertEquals(zones, device("d-cam").getAsJsonObject("settings").getAsJsonObject("global")
                .get("detection_regions").toString());
    }

    /** Only an entry of exactly Saturday and Sunday reads "every weekend". */
    @Test
    public void calendarWeekendLabelOnlyForSaturdayAndSunday() throws Exception {
        // Seeds two scenarios: sc-1 runs on mo, sa and su, and sc-2 on sa and su only.
        CloudStandIn.control("merge", "{\"value\":{\"scenarios\":[{\"scenario_id\":\"sc-1\",\"time\":\"10:00\",\"days\":[\"mo\",\"sa\",\"su\"],"
                + "\"security_level\":\"armed\",\"enabled\":true,\"status\":\"active\"},{\"scenario_id\":\"sc-2\",\"time\":\"11:00\","
                + "\"days\":[\"sa\",\"su\"],\"security_level\":\"armed\",\"enabled\":true,\"status\":\"active\"}]}}");
        open(R.id.container_calendar);
        String weekend = dash.getString(R.string.MA_020_restrict_every_weekend);
        // Although sc-1 covers both weekend days, it must not read as every weekend, because it
        // also has Monday.
        assertFalse(AppTestSupport.shows(row(dash, R.id.list_calendar_entries, "10:00"), weekend));
        assertTrue(AppTestSupport.shows(row(dash, R.id.list_calendar_entries, "11:00"), weekend));
    }

    /** An entry without a security level leaves the list, and its other entry, shown. */
    @Test
    public void calendarEntryWithoutLevelKeepsTheListShown() throws Exception {
        // sc-2 is seeded with no security_level key at all, which is the case this test exercises.
        CloudStandIn.control("merge", "{\"value\":{\"scenarios\":[{\"scenario_id\":\"sc-1\",\"time\":\"10:00\",\"days\":[\"mo\"],"
                + "\"security_level\":\"armed\",\"enabled\":true,\"status\":\"active\"},{\"scenario_id\":\"sc-2\",\"time\":\"11:00\","
                + "\"days\":[\"tu\"],\"enabled\":true,\"status\":\"active\"}]}}");
        open(R.id.container_calendar);
        // Passing only proves that the complete entry still renders alongside the incomplete one.
        assertTrue(row(dash, R.id.list_calendar_entries, "10:00").isShown());
    }

    /** The list's row that shows the text, once the list shows it. */
    private static View row(Activity a, int list, String text) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // A one-element array lets the lambda store its result, since a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        AppTestSupport.waitUntil("the row of " + text, 10000, () -> {
            // Scans every visible child on each poll; if several rows show the text, the last one
            // wins.
            for (int i = 0; i < rv.getChildCount(); i++) if (AppTestSupport.shows(rv.getChildAt(i), text)) found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** A new calendar entry is added (weekdays by default, Saturday tapped on), then the seeded one is removed. */
    @Test
    public void calendarAddAndRemove() throws Exception {
        open(R.id.container_calendar);
        RecyclerView entries = (RecyclerView) dash.findViewById(R.id.list_calendar_entries);
        AppTestSupport.waitUntil("the seeded entry's weekdays", 10000, () -> AppTestSupport.shows(entries, "Mon Tue Wed Thu Fri"));
        // The add button has no id lookup here, so it is read from the dashboard's private field
        // through reflection.
        AppTestSupport.tap(ReflectionHelpers.getField(dash, "lastFloatingActionButton"));
        AppTestSupport.idleFor(300);
        assertTrue(current(dash) instanceof AddCalendarEntrySettingsFragment);
        assertEquals(View.GONE, dash.findViewById(R.id.container_trash).getVisibility());   // a new entry has nothing to remove
        View saturday = dash.findViewById(R.id.img6);
        // Requires at least 48 dp in pixels, for example 96 pixels at density 2.0.
        assertTrue(saturday.getHeight() >= 48 * saturday.getResources().getDisplayMetrics().density);   // a finger-sized toggle
        AppTestSupport.tap(saturday);
        AppTestSupport.tap(dash.findViewById(R.id.toolbar_validate));
        // The seeded bundle holds one scenario, so a count of 2 means exactly one entry was added.
        AppTestSupport.waitUntil("an added scenario", 10000, () -> bundle().getAsJsonArray("scenarios").size() == 2);
        assertTrue(bundle().getAsJsonArray("scenarios").toString().contains("\"sa\""));
        // Gives the list time to show the new entry before row 0 is tapped to open it for editing.
        AppTestSupport.idleFor(500);
        clickRow(dash, R.id.list_calendar_entries, 0);
        AppTestSupport.tap(dash.findViewById(R.id.container_trash));
        // Back to 1 confirms the trash button deleted exactly one scenario.
        AppTestSupport.waitUntil("a removed scenario", 10000, () -> bundle().getAsJsonArray("scenarios").size() == 1);
    }

    /** Turning "around" on writes the site and starts a test on the box, which answers; a box offline does not. */
    @Test
    public void aroundOnAndTest() throws Exception {
        assertTrue(open(R.id.container_mfa) instanceof MFASettingsFragment);
        AppTestSupport.tap(dash.findViewById(R.id.switch_mfa));
        AppTestSupport.waitUntil("mfa enabled", 10000, () -> site().get("mfa_enabled").getAsBoolean());
        // Waits for the device's status object first, since has on a missing status would throw.
        AppTestSupport.waitUntil("the box tested", 10000, () -> device("d-plug").has("status")
                && device("d-plug").getAsJsonObject("status").has("mfa_last_test_at"));
        // Advances the main looper's clock by 11 seconds, so timers posted by the screen fire
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));   // halfway through its test the screen reads the devices again
        TextView info = (TextView) dash.findViewById(R.id.mfa_status_info);
        AppTestSupport.waitUntil("the box's result", 10000, () -> info.isShown() && dash.getString(R.string.mfa_status_online_info).equals(info.getText().toString()));
        // Formats the stored timestamp through the screen's own processDate, so the expected text
        // matches the fragment's output exactly.
        String at = MFASettingsFragment.processDate(device("d-plug").getAsJsonObject("status").get("mfa_last_test_at").getAsString());
        assertEquals(dash.getString(R.string.mfa_status_last_check, at), ((TextView) dash.findViewById(R.id.mfa_txt_status)).getText().toString());
        // Edits the plug in the store only; the app learns of it when the next test reads the
        // devices.
        AppTestSupport.changeDevice("d-plug", d -> d.getAsJsonObject("status").addProperty("device_lost", true));   // the box goes offline
        AppTestSupport.tap(dash.findViewById(R.id.btn_mfa));
        // A quality of 0 is what the store records for the repeated test while device_lost is set.
        AppTestSupport.waitUntil("the box tested again", 10000, () -> device("d-plug").getAsJsonObject("status").get("mfa_quality_percent").getAsInt() == 0);
        AppTestSupport.settle();
        // Skips 21 seconds ahead so that the test's timer expires with no answer, which is what
        // shows the offline text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));   // no answer: the test runs to its timer's end
        AppTestSupport.waitUntil("no answer", 10000, () -> info.isShown() && dash.getString(R.string.mfa_status_offline_info).equals(info.getText().toString()));
    }

    /** "Around" turned off while its test runs stays off. */
    @Test
    public void aroundOffDuringItsTest() throws Exception {
        open(R.id.container_mfa);
        CompoundButton sw = (CompoundButton) dash.findViewById(R.id.switch_mfa);
        AppTestSupport.tap(sw);
        AppTestSupport.waitUntil("the box tested", 10000, () -> device("d-plug").has("status")
                && device("d-plug").getAsJsonObject("status").has("mfa_last_test_at"));
        // btn_mfa2 being shown is the signal that the test is still in progress when the switch is
        // tapped again.
        assertTrue(dash.findViewById(R.id.btn_mfa2).isShown());   // the test still runs
        AppTestSupport.tap(sw);
        AppTestSupport.waitUntil("mfa disabled", 10000, () -> !site().get("mfa_enabled").getAsBoolean());
        // The extra second lets any pending callback from the running test fire, so the asserts
        // catch a late write that turns the feature back on.
        AppTestSupport.idleFor(1000);
        assertFalse(site().get("mfa_enabled").getAsBoolean());
        assertFalse(sw.isChecked());
    }

    /** Web login (the stand-in's start page), pick the structure, confirm; then an option, then unlink. */
    @Test
    public void nestLinkOptionsUnlink() throws Exception {
        AppTestSupport.tap(dash.findViewById(R.id.container_nest));
        // next waits up to 5 seconds for the activity started from the dashboard.
        NestActivity nest = (NestActivity) AppTestSupport.next(dash, 5000);
        AppTestSupport.idleFor(1000);
        AppTestSupport.tap(nest.findViewById(R.id.btn_activate));
        AppTestSupport.idleFor(300);
        WebView web = (WebView) nest.findViewById(R.id.webview);
        // Takes the URL the web view was asked to load; it is never really loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        // Posts the login form straight to that URL's path on the server, in place of a user
        // typing into the page.
        AppTestSupport.http("POST", new URL(url).getFile(), null, "username=thermo%40example.com&password=Nest123%21");
        // Calls the web view's own clients by hand, so the screen reacts as if the page had
        // finished and its title had changed.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "OK");
        AppTestSupport.idleFor(1000);
        assertTrue(current(nest) instanceof StructuresListFragment);
        // Picks the first structure offered, which moves the flow to the device list.
        clickRow(nest, R.id.recyclerview_structures, 0);
        assertTrue(current(nest) instanceof DevicesListFragment);
        AppTestSupport.tap(nest.findViewById(R.id.btn_validate));
        // The info status goes from linkable to linked once the server accepts the confirmation.
        AppTestSupport.waitUntil("linked", 10000, () -> "linked".equals(bundle().getAsJsonObject("nest").getAsJsonObject("info").get("status").getAsString()));
        AppTestSupport.idleFor(1000);
        assertTrue(current(nest) instanceof NestSettingsFragment);
        AppTestSupport.tap(nest.findViewById(R.id.switch_mode_away));
        AppTestSupport.waitUntil("away allowed", 10000, () -> bundle().getAsJsonObject("nest").getAsJsonObject("info").get("allow_away").getAsBoolean());
        AppTestSupport.tap(nest.findViewById(R.id.container_deactivate));
        AppTestSupport.idleFor(300);
        // The deactivate row asks for confirmation in a dialog, and the positive button is what
        // sends the unlink.
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitUntil("unlinked", 10000, () -> "linkable".equals(bundle().getAsJsonObject("nest").getAsJsonObject("info").get("status").getAsString()));
    }

    /**
     * Only positive or negative are handled; any value other than BUTTON_POSITIVE presses the
     * negative button.
     */
    private static void clickDialog(int which) throws Exception {
        com.afollestad.materialdialogs.MaterialDialog d = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails fast if no dialog was opened, instead of throwing a NullPointerException from the
        // cast's result.
        assertNotNull(d);
        AppTestSupport.tap(d.getActionButton(which == android.content.DialogInterface.BUTTON_POSITIVE
                ? com.afollestad.materialdialogs.DialogAction.POSITIVE : com.afollestad.materialdialogs.DialogAction.NEGATIVE));
        AppTestSupport.idleFor(300);
    }

    /** Set-up and commands screens, the default site, and a 4-digit PIN (3 digits send nothing). */
    @Test
    public void alexaSetUpDefaultSiteAndPin() throws Exception {
        AppTestSupport.tap(dash.findViewById(R.id.container_alexa));
        AlexaActivity alexa = (AlexaActivity) AppTestSupport.next(dash, 5000);
        AppTestSupport.idleFor(300);
        AppTestSupport.tap(alexa.findViewById(R.id.alexa_container_setup));
        AppTestSupport.idleFor(300);
        AppTestSupport.tap(alexa.findViewById(R.id.btn_alexa));
        // The button does not open the page itself but starts an activity with this data URL, so
        // the test reads it from the shadow.
        Intent store = shadowOf(alexa).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.amazon.dee.app", store.getDataString());
        alexa.onBackPressed();
        AppTestSupport.idleFor(300);
        AppTestSupport.tap(alexa.findViewById(R.id.alexa_container_change_site));
        AppTestSupport.idleFor(500);
        // Row 1 is the second site in the list; the wait below expects that row to be s-home.
        clickRow(alexa, R.id.list_sites, 1);
        // The default site is stored on the first user in the database, not in the bundle.
        AppTestSupport.waitUntil("default site", 10000, () -> "s-home".equals(db().getAsJsonArray("users").get(0).getAsJsonObject().get("alexa_selected_site_id").getAsString()));
        AppTestSupport.idleFor(500);
        AppTestSupport.tap(alexa.findViewById(R.id.alexa_container_passcode));
        AppTestSupport.idleFor(300);
        for (int id : new int[]{R.id.btn_n1, R.id.btn_n2, R.id.btn_n3}) AppTestSupport.tap(alexa.findViewById(id));
        AppTestSupport.idleFor(500);
        // Three digits must not send a passcode.
        assertFalse(bundle().has("alexa_passcode"));
        assertEquals(3, typed(alexa));   // a dot for each digit typed
        AppTestSupport.tap(alexa.findViewById(R.id.btn_back));
        // A back press here clears all three typed dots at once, not just one.
        assertEquals(0, typed(alexa));
        // The loop makes eight taps, yet the stored passcode must equal a single pass of 4, 2, 3,
        // 4.
        for (int i = 0; i < 2; i++)
            for (int id : new int[]{R.id.btn_n4, R.id.btn_n2, R.id.btn_n3, R.id.btn_n4}) AppTestSupport.tap(alexa.findViewById(id));
        AppTestSupport.waitUntil("passcode", 10000, () -> bundle().has("alexa_passcode"));
        assertEquals("4234", bundle().get("alexa_passcode").getAsString());
    }

    /** How many of the PIN screen's four dots are filled (orange). */
    private static int typed(Activity alexa) {
        // Counts only dots that are visible, laid out with a non-zero width, and whose background
        // came from draw_oval_orange.
        int filled = 0;
        for (int i = 1; i <= 4; i++) {
            // Dots are found by tags round1 to round4 inside container_rounds, so the four-dot
            // layout is assumed.
            View dot = alexa.findViewById(R.id.container_rounds).findViewWithTag("round" + i);
            if (dot.isShown() && dot.getWidth() > 0 && shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.draw_oval_orange) filled++;
        }
        return filled;
    }
}
