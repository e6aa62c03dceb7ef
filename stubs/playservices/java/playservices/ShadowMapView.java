// Stands in for the Google Maps view (MapView of play-services-maps 17.0.0), whose map comes from Google Play
// services: the view's map is a stand-in GoogleMap (ShadowGoogleMap) that becomes ready on the next message after
// getMapAsync, as a loaded map does. The lifecycle calls the screens forward have nothing to load or save.
package playservices;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = MapView.class, isInAndroidSdk = false)
public class ShadowMapView extends ShadowViewGroup {

    @RealObject
    private MapView mapView;
    private GoogleMap map;

    /** The view's map (the one getMapAsync hands over). */
    public GoogleMap map() {
        if (map == null) map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
        return map;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        mapView.post(() -> callback.onMapReady(map()));
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
    }
}
