// Stands in for the geocoding service behind android.location.Geocoder, which Google Play services provides on a
// phone: the stand-in has no address data, so it answers an address lookup with an error at once, as the platform
// does where no geocoding service runs (Robolectric leaves this lookup unanswered until it times out).
package playservices;

import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        listener.onError("no address data in the Play services stand-in");
    }
}
