// Stands in for a Google map (GoogleMap of play-services-maps 17.0.0), which Google Play services draws: it holds
// the camera position, moves it on moveCamera and on a user's drag (pan) while scroll gestures are on, tells the
// camera change listener after each move, and refuses to show the phone's location without a location permission.
package playservices;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = GoogleMap.class, isInAndroidSdk = false)
public class ShadowGoogleMap {

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private GoogleMap.OnCameraChangeListener cameraListener;
    private UiSettings uiSettings;

    /**
     * The delegate is dropped, so no call reaches Play services, where the real GoogleMap forwards
     * each call to it.
     */
    @Implementation
    protected void __constructor__(IGoogleMapDelegate delegate) {
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera to the update's target and zoom (CameraUpdateFactory's stand-in wraps them). */
    @Implementation
    protected void moveCamera(CameraUpdate update) {
        CameraPosition to = ObjectWrapper.unwrap(update.zzb());
        move(new CameraPosition(to.target, to.zoom, camera.tilt, camera.bearing));
    }

    @Implementation
    protected void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    @Implementation
    protected UiSettings getUiSettings() {
        // Built on a null delegate, so ShadowUiSettings handles every setting rather than Play
        // services.
        if (uiSettings == null) uiSettings = ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettingsDelegate.class, null));
        return uiSettings;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        // Otherwise the call does nothing, where the real map would show the phone's location dot
        // and button.
        if (enabled && RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    /** A user's drag of the map that brings the target to the centre; the map does not move while scroll gestures are off. */
    public void pan(LatLng target) {
        if (uiSettings == null || Shadow.<ShadowUiSettings>extract(uiSettings).scrollGestures)
            move(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    private void move(CameraPosition to) {
        camera = to;
        if (cameraListener != null) {
            GoogleMap.OnCameraChangeListener listener = cameraListener;
            new Handler(Looper.getMainLooper()).post(() -> listener.onCameraChange(to));
        }
    }
}
