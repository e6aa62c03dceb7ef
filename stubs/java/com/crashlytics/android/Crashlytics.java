// Stand-in for the Crashlytics crash-report kit (not served by any registry): reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    /**
     * Does nothing here. The real kit attaches this identifier to the crash reports it sends
     * later.
     */
    public static void setUserIdentifier(String identifier) {
    }
}
