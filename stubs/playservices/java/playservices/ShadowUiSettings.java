// Stands in for a Google map's UI settings (UiSettings of play-services-maps 17.0.0), kept by Google Play services:
// the gestures the screens switch, which the stand-in map (ShadowGoogleMap) follows.
package playservices;

import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UiSettings.class, isInAndroidSdk = false)
public class ShadowUiSettings {

    boolean scrollGestures = true;

    @Implementation
    protected void __constructor__(IUiSettingsDelegate delegate) {
    }

    @Implementation
    protected void setAllGesturesEnabled(boolean enabled) {
        // Only scroll is kept; the real call also switches zoom, tilt and rotate gestures.
        scrollGestures = enabled;
    }

    @Implementation
    protected void setRotateGesturesEnabled(boolean enabled) {
        // the stand-in map has no rotate gesture
    }
}
