/*
 * Reads the poor-network avoidance setting and opens the screen where the user can change it; the
 * class holds no state.
 */
package com.galtalor.android.buzz.core.wifi;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Avoid poor connections" makes the phone leave a Wi-Fi without internet, such as a plug's access
 * point, so the plug installation asks the user to turn it off.
 */
public class SmartNetworkDetectionHelper {

    /**
     * Read as a raw Settings.Global key.
     */
    private static final String POOR_NETWORK_TEST_ENABLED = "wifi_watchdog_poor_network_test_enabled";

    public static boolean isPoorNetworkAvoidanceEnabled(Context context) {
        // Only the value 1 counts as enabled; a missing setting reads as the default 0.
        return Settings.Global.getInt(context.getContentResolver(), POOR_NETWORK_TEST_ENABLED, 0) == 1;
    }

    /**
     * Opens the advanced Wi-Fi settings, where the option is.
     */
    public static void showWifiParameters(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_IP_SETTINGS);
        // Needed because the context passed in need not be an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
