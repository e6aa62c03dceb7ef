// Stands in for Google Play services' geofencing (LocationServices.GeofencingApi, play-services-location 17.0.0's
// zzaf): keeps the geofences the app adds, with the PendingIntent each reports to, until the app removes them.
// Like Play services it refuses an app without the fine location permission.
package playservices;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(className = "com.google.android.gms.internal.location.zzaf", isInAndroidSdk = false)
public class ShadowGeofencingApi {

    private static final Map<String, Geofence> geofences = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> intents = new LinkedHashMap<>();

    /** The geofences registered now, in the order they were added. */
    public static List<Geofence> geofences() {
        return new ArrayList<>(geofences.values());
    }

    /**
     * Geofences never fire here: nothing sends the kept PendingIntent, where Play services sends
     * it on entering or leaving a geofence. No limit of 100 geofences per app is checked either.
     */
    @Implementation
    protected PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        checkPermission();
        for (Geofence geofence : request.getGeofences()) {
            geofences.put(geofence.getRequestId(), geofence);
            intents.put(geofence.getRequestId(), intent);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
        checkPermission();
        intents.values().removeIf(intent::equals);
        geofences.keySet().retainAll(intents.keySet());
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        checkPermission();
        geofences.keySet().removeAll(requestIds);
        intents.keySet().removeAll(requestIds);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private static void checkPermission() {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("Geofencing needs ACCESS_FINE_LOCATION");
    }

    /** No geofences, as on a new phone (AppTestSupport.reset calls it). */
    public static void reset() {
        geofences.clear();
        intents.clear();
    }
}
