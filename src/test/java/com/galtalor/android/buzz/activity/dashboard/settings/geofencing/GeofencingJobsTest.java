/*
 * Exercises geofencing end to end under Robolectric, covering both the settings screens that show
 * and move the owner's zone on a map and the intent service that turns Play services transitions
 * into site actions. Each test signs in through the real screens and then checks outcomes in three
 * places: the member records in bundle(), the geofences held by ShadowGeofencingApi, and requests
 * recorded by the cloud. The helpers build on each other in a fixed order. home waits for the
 * settings fragment and its delayed refresh, map waits for a positioned camera, and drag and save
 * are built from those two. Transitions are fed in by building the intent extras Location Services
 * would send and running the service directly.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.lastRequest;
import static com.galtalor.android.buzz.AppTestSupport.tap;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudStandIn;
import playservices.ShadowGeofencingApi;
import playservices.ShadowGoogleApiAvailability;
import playservices.ShadowMapView;

/**
 * Geofencing set up from Settings, the zone placed on the map; geofence transitions (on the geofences the
 * splash restores) reported to the stand-in in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeofencingJobsTest {

    /**
     * The key that lastRequest looks up. It names the seeded site s-home and user u-owner, which
     * are the ones every test here signs in as.
     */
    private static final String ACTION = "POST /v3/site/s-home/user/u-owner/action";
    /**
     * Set afresh in setUp for every test. It is used for the permission grant, as the service
     * intent's context, and to reach the notification manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted before any activity starts, so sign-in and the map screens
        // already find it held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Used by the transition tests. deliver reads ShadowGeofencingApi's list, so calling it before
     * the two restored geofences appear would send an empty geofence_list.
     */
    private void ownerSignedIn() throws Exception {
        AppTestSupport.signIn();
        waitUntil("the site's geofences restored", 10000, () -> ShadowGeofencingApi.geofences().size() == 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    /** Handles a transition as Location Services delivers it: the registered geofences of that direction and the location. */
    private void deliver(int transition, int errorCode, double lat, double lng) {
        // Only an exit picks the exit separator; every other transition, including the DWELL used
        // below, picks the enter one. So with the two request ids asserted in assertZone, each
        // direction delivers just the geofence whose id contains its separator.
        String sep = transition == Geofence.GEOFENCE_TRANSITION_EXIT
                ? GeofencingHelper.GEOFENCE_EXIT_ID_SEPARATOR_PATTERN : GeofencingHelper.GEOFENCE_ENTER_ID_SEPARATOR_PATTERN;
        ArrayList<byte[]> geofences = new ArrayList<>();
        // The geofence_list extra holds serialized bytes, so every geofence in the shadow must
        // really be a SafeParcelable, or this cast throws.
        for (Geofence g : ShadowGeofencingApi.geofences())
            if (g.getRequestId().contains(sep)) geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) g));
        Location where = new Location("fused");
        where.setLatitude(lat);
        where.setLongitude(lng);
        where.setAccuracy(20f);
        Intent intent = new Intent(app, GeofencingTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", where);
        // A negative errorCode leaves the error extra out entirely, so the event reads as
        // successful. The tests pass -1 for a normal event and 1000 for an erroneous one.
        if (errorCode >= 0) intent.putExtra("gms_error_code", errorCode);
        // handleIntent runs the service's work on this thread, so the tests can assert on requests
        // and notifications as soon as deliver returns.
        Robolectric.buildIntentService(GeofencingTransitionsIntentService.class, intent).create().handleIntent();
    }

    /**
     * Scans bundle()'s members array by user_id. It returns null for an unknown id, so the chained
     * .get calls in callers would throw NullPointerException.
     */
    private static JsonObject member(String userId) {
        for (JsonElement m : bundle().getAsJsonArray("members"))
            if (userId.equals(m.getAsJsonObject().get("user_id").getAsString())) return m.getAsJsonObject();
        return null;
    }

    private static String ownerPresent() {
        // is_present is kept as a string, which is why departureReported compares it with "false"
        // rather than a boolean.
        return member("u-owner").get("is_present").getAsString();
    }

    private static GoogleMap map(Activity dashboard) throws InterruptedException {
        MapView view = AppTestSupport.current(dashboard).getView().findViewById(R.id.geofence_map);
        GoogleMap map = Shadow.<ShadowMapView>extract(view).map();
        // Latitude 0 is taken to mean the camera has not been placed yet. A zone lying exactly on
        // the equator would therefore time out here.
        waitUntil("the map ready", 5000, () -> map.getCameraPosition().target.latitude != 0);
        return map;
    }

    /** The view of the screen's map that a finger drags. */
    private static View mapSurface(Activity dashboard) {
        // Child 0 is the view that receives the finger's drag; the map pic sits over the same
        // area, as setUpAndPlaceZone checks.
        return ((MapView) AppTestSupport.current(dashboard).getView().findViewById(R.id.geofence_map)).getChildAt(0);
    }

    /** Drags the zone's map (once ready) with a finger; returns its centre, which moved. */
    private static LatLng drag(Activity dashboard, float dx, float dy) throws InterruptedException {
        LatLng from = map(dashboard).getCameraPosition().target;
        AppTestSupport.drag(mapSurface(dashboard), dx, dy);
        // Both reads go through map(), so each one waits for readiness again after the drag.
        LatLng to = map(dashboard).getCameraPosition().target;
        // Makes a drag that failed to move the camera fail here, with a clear cause, rather than
        // later inside assertZone.
        assertNotEquals(from, to);
        return to;
    }

    /** Waits for the geofencing screen and its views' refresh (1.2 s after it opens). */
    private static void home(Activity dashboard) throws InterruptedException {
        waitUntil("the geofencing screen", 5000, () -> AppTestSupport.current(dashboard) instanceof GeofencingSettingsHomeFragment);
        // Advances the main looper 1.3 s in one step, 0.1 s past the 1.2 s refresh, so the
        // screen's views are updated before anything reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    /** Saves the zone where the map shows it, back on the geofencing screen; returns that screen's map. */
    private static GoogleMap save(Activity dashboard) throws InterruptedException {
        tap(dashboard.findViewById(R.id.geofencing_setup_btn));
        home(dashboard);
        return map(dashboard);
    }

    private static void assertZone(double lat, double lng, GoogleMap preview) {
        // The stored zone must match the dragged centre to within 1e-6 degrees, and so must the
        // preview camera's latitude.
        JsonObject stored = member("u-owner").getAsJsonObject("geofence");
        assertEquals(lat, stored.get("latitude").getAsDouble(), 1e-6);
        assertEquals(lng, stored.get("longitude").getAsDouble(), 1e-6);
        assertEquals(lat, preview.getCameraPosition().target.latitude, 1e-6);
        List<String> ids = new ArrayList<>();
        for (Geofence g : ShadowGeofencingApi.geofences()) ids.add(g.getRequestId());
        // both geofences, whichever reminders are on: a transition is checked against them when it comes
        assertEquals(List.of("s-home#//#u-owner", "s-home/##/u-owner"), ids);
    }

    /**
     * The owner opens Settings → Geofencing, where the stored zone shows; touches the map, drags the zone to another
     * place and saves, then to a third. The cloud keeps the zone, Play services its geofences. Then turns the departure
     * reminder off.
     */
    @Test
    public void setUpAndPlaceZone() throws Exception {
        Activity dashboard = AppTestSupport.signIn();
        AppTestSupport.openSettings(dashboard);
        tap(dashboard.findViewById(R.id.container_geofencing));
        home(dashboard);
        assertFalse(dashboard.findViewById(R.id.adv_keyfob_container).isShown());   // the owner has a key fob: no offer of one
        map(dashboard);
        Rect mapArea = new Rect(), picArea = new Rect();   // the map is a preview under the map pic: touching it opens the zone's editor
        mapSurface(dashboard).getGlobalVisibleRect(mapArea);
        dashboard.findViewById(R.id.geofence_map_pic).getGlobalVisibleRect(picArea);
        // Equal visible rectangles prove the map pic exactly covers the map surface, so a tap
        // lands on the pic and not on the live map.
        assertEquals(mapArea, picArea);
        // 48.8686 is the seeded zone's latitude; the later tests also deliver their arrival events
        // at this latitude.
        assertEquals(48.8686, map(dashboard).getCameraPosition().target.latitude, 1e-6);

        tap(dashboard.findViewById(R.id.geofence_map_pic));
        waitUntil("the zone's map", 5000, () -> AppTestSupport.current(dashboard) instanceof GeofencingSetupGeofenceFragment);
        // The second drag at 186 moves the opposite way, so the stored zone has to change twice
        // and cannot match by accident.
        LatLng to = drag(dashboard, -300, 200);
        assertZone(to.latitude, to.longitude, save(dashboard));

        tap(dashboard.findViewById(R.id.geofence_map_pic));
        waitUntil("the zone's map", 5000, () -> AppTestSupport.current(dashboard) instanceof GeofencingSetupGeofenceFragment);
        to = drag(dashboard, 400, -500);
        assertZone(to.latitude, to.longitude, save(dashboard));

        tap(dashboard.findViewById(R.id.switch_auto_enable_on_exit));
        // Turning the switch off is checked on the stored member: trigger_exit becomes false.
        // assertZone showed that both geofences stay registered regardless of the reminders.
        waitUntil("the departure reminder off", 5000, () -> !member("u-owner").getAsJsonObject("geofence").get("trigger_exit").getAsBoolean());
    }

    /** Before any zone is stored: the zone's map opens at the site's address, the seeded one (Paris), then one in Lyon. */
    @Test
    public void mapOpensAtTheSiteAddress() throws Exception {
        // An empty site object leaves the seeded address in place; the second entry gives a Lyon
        // address. Index i of sites pairs with index i of the coordinates in at.
        String[] sites = {"{}", "{\"address1\":\"2 place Bellecour\",\"zip_code\":\"69002\",\"city\":\"Lyon\"}"};
        double[][] at = {{48.8692, 2.3312}, {45.7578, 4.8320}};
        for (int i = 0; i < sites.length; i++) {
            // geofence is set to null so that no zone is stored and the map has to fall back to
            // the site's address.
            CloudStandIn.control("merge", "{\"value\":{\"site\":" + sites[i] + ",\"members\":[{\"user_id\":\"u-owner\",\"profiles\":"
                    + "[{\"type\":\"owner\",\"enabled\":true}],\"invitation_status\":\"accepted\",\"is_present\":\"true\",\"geofence\":null}]}}");
            Activity dashboard = AppTestSupport.signIn();
            AppTestSupport.openSettings(dashboard);
            tap(dashboard.findViewById(R.id.container_geofencing));
            home(dashboard);
            LatLng target = map(dashboard).getCameraPosition().target;
            assertEquals(at[i][0], target.latitude, 1e-6);
            assertEquals(at[i][1], target.longitude, 1e-6);
            AppTestSupport.finishAll();
            while (shadowOf(dashboard).getNextStartedActivity() != null) ;   // what the dashboard started
        }
    }

    /** On a phone without Google Play services the code hides the geofencing row. */
    @Test
    public void geofencingHiddenWithoutPlayServices() throws Exception {
        // Set before sign-in so the Settings screen is built while Play services reports
        // SERVICE_MISSING.
        ShadowGoogleApiAvailability.setResult(ConnectionResult.SERVICE_MISSING);
        Activity dashboard = AppTestSupport.signIn();
        AppTestSupport.openSettings(dashboard);
        assertEquals(View.GONE, dashboard.findViewById(R.id.container_geofencing).getVisibility());
    }

    /** Leaving the home (2 km away) checks the owner out of the site with the event's location. */
    @Test
    public void departureReported() throws Exception {
        ownerSignedIn();
        // 48.8866 lies 0.018 degrees of latitude north of the zone's 48.8686, about 0.018 × 111 km
        // ≈ 2 km, which is the distance the doc gives.
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT, -1, 48.8866, 2.3310);
        JsonObject call = lastRequest(ACTION);
        assertNotNull(call);
        assertEquals(200, call.get("status").getAsInt());
        assertEquals("checkout", call.getAsJsonObject("params").get("action").getAsString());
        // The reported latitude sits two levels down, under params.params, and is checked to
        // within 1e-4 degrees.
        assertEquals(48.8866, call.getAsJsonObject("params").getAsJsonObject("params").get("event_latitude").getAsDouble(), 1e-4);
        assertEquals("false", ownerPresent());
    }

    /**
     * An event Play services reports with an error sends nothing; a refused token refresh shows the error notification, on
     * arrival and on departure (the owner has both reminders on).
     */
    @Test
    public void errorEventAndRefusedRefresh() throws Exception {
        ownerSignedIn();
        deliver(Geofence.GEOFENCE_TRANSITION_DWELL, 1000, 48.8686, 2.3310);
        // A null lastRequest proves that no site action was sent for the erroneous event.
        assertNull(lastRequest(ACTION));
        // From here on the token refresh is refused, so the normal DWELL event that follows cannot
        // reach the cloud and instead raises one notification.
        CloudStandIn.control("expire-tokens", "{\"refresh\":true}");
        deliver(Geofence.GEOFENCE_TRANSITION_DWELL, -1, 48.8686, 2.3310);
        assertNull(lastRequest(ACTION));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Clearing the notifications lets the final assertion count only the one raised by the
        // departure.
        notifications.cancelAll();
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT, -1, 48.8866, 2.3310);
        assertEquals(1, shadowOf(notifications).size());
    }
}
