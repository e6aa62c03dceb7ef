// Stands in for Google Maps' camera updates (CameraUpdateFactory of play-services-maps 17.0.0), which Google Play
// services makes: an update wraps the camera position it moves to, which the stand-in map (ShadowGoogleMap) reads.
package playservices;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
public class ShadowCameraUpdateFactory {

    /**
     * Needs no initialization; the real factory throws until MapsInitializer or a map sets it up.
     */
    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return ReflectionHelpers.callConstructor(CameraUpdate.class,
                ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(new CameraPosition(latLng, zoom, 0, 0))));
    }
}
