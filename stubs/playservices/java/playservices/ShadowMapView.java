// Stands in for the Google Maps view (MapView of play-services-maps 17.0.0), whose map comes from Google Play
// services: the view's map is a stand-in GoogleMap (ShadowGoogleMap) that becomes ready on the next message after
// getMapAsync, as a loaded map does. onCreate puts the map's view in it, as the real one does: a plain pale area, and a
// finger's drag on it pans the map as far as the finger moved at the map's zoom (a world 256 dp wide at zoom 0, Web
// Mercator). The other lifecycle calls the screens forward have nothing to load or save.
package playservices;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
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

    /**
     * savedInstanceState is ignored, where the real MapView restores the map's saved state from
     * it.
     */
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        View surface = new View(mapView.getContext()) {
            private float lastX, lastY;

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Every event but a down pans by the finger's movement; the real map also zooms on
                // a pinch or double tap and keeps moving after a fling.
                if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    CameraPosition at = map().getCameraPosition();
                    double world = 256 * Math.pow(2, at.zoom) * getResources().getDisplayMetrics().density;
                    double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(at.target.latitude) / 2)) + (e.getY() - lastY) / world * 2 * Math.PI;
                    Shadow.<ShadowGoogleMap>extract(map()).pan(new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2),
                            at.target.longitude - (e.getX() - lastX) / world * 360));
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            }
        };
        surface.setBackgroundColor(0xFFE8E4D8);
        mapView.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
