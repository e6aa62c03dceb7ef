// Stands in for the geocoding service behind android.location.Geocoder, which Google Play services provides on a
// phone: its address data are the places of the cloud stand-in's state (seed.json "places": a town's zip code, name
// and country, and its coordinates), so the addresses of the seeded sites and of the sites the user creates in those
// towns are placed; any other address is answered with an error at once, as the platform does where no geocoding
// service knows it (Robolectric leaves this lookup unanswered until it times out).
package playservices;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import cloud.CloudStandIn;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    /**
     * maxResults and the bounding box are ignored, and at most one Address comes back with only
     * latitude and longitude set, where a real geocoder fills locality, postal code and more.
     */
    @Implementation
    @SuppressWarnings("deprecation")
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        String sent = " " + locationName.replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT);
        JsonObject db = new JsonParser().parse(CloudStandIn.control("state", null)).getAsJsonObject().getAsJsonObject("db");
        for (JsonElement e : db.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String town = " " + p.get("zip_code").getAsString() + " " + p.get("city").getAsString() + " "
                    + new Locale("", p.get("country").getAsString()).getDisplayCountry();   // as the app writes an address's end
            if (!sent.endsWith(town.toLowerCase(Locale.ROOT))) continue;
            Address found = new Address(Locale.getDefault());
            found.setLatitude(p.get("latitude").getAsDouble());
            found.setLongitude(p.get("longitude").getAsDouble());
            listener.onGeocode(List.of(found));
            return;
        }
        listener.onError("no place known at " + locationName);
    }
}
