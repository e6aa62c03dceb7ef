// Stands in for the connection of a GoogleApiClient to Google Play services (its play-services-base 17.0.0
// implementation, zaaw): a blocking connect succeeds at once where Play services is present (ShadowGoogleApiAvailability)
// and fails with the availability's answer where it is not.
package playservices;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.TimeUnit;

@Implements(className = "com.google.android.gms.common.api.internal.zaaw", isInAndroidSdk = false)
public class ShadowGoogleApiClient {

    private boolean connected;

    @Implementation
    protected ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // Timeout and unit are ignored and nothing waits; the real client blocks until connected
        // or timed out.
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        connected = available == ConnectionResult.SUCCESS;
        return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(available);
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }
}
