package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.galtalor.android.buzz.AppTestSupport;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import cloud.CloudStandIn;

/** J69: geofence transitions (on the geofences the splash restores) reported to the stand-in in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeofencingJobsTest {

    private static final String ACTION = "POST /v3/site/s-home/user/u-owner/action";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.signIn();
        AppTestSupport.waitUntil("the site's geofence restored", 10000,
                () -> GeofencingHelper.getSiteGeofenceLocation(app, "s-home") != null);
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    /** Handles a transition as Location Services delivers it: the registered geofences of that direction and the location. */
    private void deliver(int transition, int errorCode, double lat, double lng) {
        GeofencingRequest registered = ReflectionHelpers.callStaticMethod(GeofencingHelper.class, "buildGeofencingRequest",
                ClassParameter.from(Context.class, app));
        String sep = transition == Geofence.GEOFENCE_TRANSITION_EXIT
                ? GeofencingHelper.GEOFENCE_EXIT_ID_SEPARATOR_PATTERN : GeofencingHelper.GEOFENCE_ENTER_ID_SEPARATOR_PATTERN;
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (Geofence g : registered.getGeofences())
            if (g.getRequestId().contains(sep)) geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) g));
        Location where = new Location("fused");
        where.setLatitude(lat);
        where.setLongitude(lng);
        where.setAccuracy(20f);
        Intent intent = new Intent(app, GeofencingTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", where);
        if (errorCode >= 0) intent.putExtra("gms_error_code", errorCode);
        Robolectric.buildIntentService(GeofencingTransitionsIntentService.class, intent).create().handleIntent();
    }

    private static String ownerPresent() {
        for (JsonElement m : bundle().getAsJsonArray("members"))
            if ("u-owner".equals(m.getAsJsonObject().get("user_id").getAsString())) return m.getAsJsonObject().get("is_present").getAsString();
        return null;
    }

    /** J69: leaving the home (2 km away) checks the owner out of the site with the event's location. */
    @Test
    public void j69_departureReported() throws Exception {
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT, -1, 48.8866, 2.3310);
        JsonObject call = lastRequest(ACTION);
        assertNotNull(call);
        assertEquals(200, call.get("status").getAsInt());
        assertEquals("checkout", call.getAsJsonObject("params").get("action").getAsString());
        assertEquals(48.8866, call.getAsJsonObject("params").getAsJsonObject("params").get("event_latitude").getAsDouble(), 1e-4);
        assertEquals("false", ownerPresent());
    }

    /** An event Play services reports with an error sends nothing; a refused token refresh shows the error notification. */
    @Test
    public void errorEventAndRefusedRefresh() throws Exception {
        deliver(Geofence.GEOFENCE_TRANSITION_DWELL, 1000, 48.8686, 2.3310);
        assertNull(lastRequest(ACTION));
        CloudStandIn.control("expire-tokens", "{\"refresh\":true}");
        deliver(Geofence.GEOFENCE_TRANSITION_DWELL, -1, 48.8686, 2.3310);
        assertNull(lastRequest(ACTION));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
