// Stand-in for the easygcm push library (not served by any registry): the listener the Application implements.
package eu.inloop.easygcm;

import android.os.Bundle;

public interface GcmListener {
    void onMessage(String from, Bundle data);

    void sendRegistrationIdToBackend(String registrationId);
}
