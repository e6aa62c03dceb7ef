// Stand-in for the easygcm push library (not served by any registry): no push service here, so init makes the phone's
// registration id on this machine (kept in the app's preferences, as the library keeps the one it gets) and hands a new
// one to the Application's sendRegistrationIdToBackend.
package eu.inloop.easygcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class EasyGcm {
    private static final String PREFS = "easygcm", KEY = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY, null) != null) return;
        String id = "local-" + UUID.randomUUID();
        prefs.edit().putString(KEY, id).apply();
        if (context.getApplicationContext() instanceof GcmListener) ((GcmListener) context.getApplicationContext()).sendRegistrationIdToBackend(id);
    }

    /** The id init made, or null before it ran. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
