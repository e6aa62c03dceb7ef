// Stands in for the check whether Google Play services (a host program on the phone) is installed
// (GoogleApiAvailability of play-services-base 17.0.0): the stand-ins of this folder are its Play services, so it
// answers present, unless a test sets another answer (a phone without Play services).
package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    private static int result = ConnectionResult.SUCCESS;

    /** The answer from now on (ConnectionResult.SERVICE_MISSING: no Play services); AppTestSupport.reset sets SUCCESS. */
    public static void setResult(int connectionResult) {
        result = connectionResult;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context; the real class checks the phone's installed Play services package
        // instead.
        return result;
    }
}
