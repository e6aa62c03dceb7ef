// Stand-in for the easygcm push library (not served by any registry): no push service here, so init registers nothing.
package eu.inloop.easygcm;

import android.content.Context;

public class EasyGcm {
    public static void init(Context context) {
    }

    /** No push service here: the phone never gets a registration id. */
    public static String getRegistrationId(Context context) {
        return null;
    }
}
