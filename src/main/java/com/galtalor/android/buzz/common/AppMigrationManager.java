/*
 * Decides, on each call, whether the migration screen should open, keeping its counters in a
 * private SharedPreferences file. When isAllInOneManageable holds, a one-shot flag makes the
 * answer true on the first call and false after that. Otherwise the first call stores an install
 * date and opens. Later calls open when at least two days have passed since the last opening or
 * five non-opening calls have piled up. Each call rewrites the counters, so it should be called
 * once per launch.
 */
package com.galtalor.android.buzz.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtalor.android.buzz.ApplicationBuzz;

import java.util.Date;

public class AppMigrationManager {

    private static final String PREFS_NAME = "android_migration";

    private static final String KEY_INSTALL_DATE = "android_install_date";
    private static final String KEY_LAUNCH_TIMES = "android_launch_times";
    private static final String KEY_LAST_LAUNCH = "android_last_launch";
    private static final String KEY_NOT_AGAIN = "android_not_again";

    public static boolean shouldOpenMigrationActivity() {
        // Starts as true, so the first-ever call in the non-all-in-one branch opens the screen
        // without consulting the launch history.
        boolean shouldOpenMigraction = true;
        if (ApplicationConfig.isAllInOneManageable()) {
            shouldOpenMigraction = isNotAgain();
            disableNotAgain();
        } else {
            // A stored time of 0 is the default for a missing key, so it marks a run before any
            // install date was saved.
            if (getInstallDate().getTime() == 0) {
                setInstallDate(new Date());
            } else {
                long lastLaunch = getPrefs().getLong(KEY_LAST_LAUNCH, 0);
                // Example: after an opening the count is 0, and each later non-opening call raises
                // it by one. The sixth call after an opening sees 5 and opens unless the two-day
                // rule fired sooner.
                shouldOpenMigraction = isLastLaunchOlderThan(lastLaunch, 2) || hasLaunchCountAtLeast(5);
            }
            if (shouldOpenMigraction) {
                saveLastLaunch();
                resetLaunchTimes();
            } else {
                incrementLaunchTimes();
            }
        }
        return shouldOpenMigraction;
    }

    private static boolean isLastLaunchOlderThan(long lastLaunch, int nbDays) {
        // For 2 days the threshold is 2*24*60*60*1000 = 172,800,000 ms, which still fits in int
        // arithmetic. A last launch of 0 always passes.
        return new Date().getTime() - lastLaunch >= nbDays * 24 * 60 * 60 * 1000;
    }

    private static boolean hasLaunchCountAtLeast(int nbLaunch) {
        return getPrefs().getInt(KEY_LAUNCH_TIMES, 0) >= nbLaunch;
    }

    private static Date getInstallDate() {
        Date date = new Date();
        date.setTime(getPrefs().getLong(KEY_INSTALL_DATE, 0));
        return date;
    }

    private static void setInstallDate(Date date) {
        getPrefsEditor().putLong(KEY_INSTALL_DATE, date.getTime()).apply();
    }

    private static void incrementLaunchTimes() {
        int nbLaunch = getPrefs().getInt(KEY_LAUNCH_TIMES, 0);
        getPrefsEditor().putInt(KEY_LAUNCH_TIMES, ++nbLaunch).apply();
    }

    private static void saveLastLaunch() {
        getPrefsEditor().putLong(KEY_LAST_LAUNCH, new Date().getTime()).apply();
    }

    private static void resetLaunchTimes() {
        getPrefsEditor().putInt(KEY_LAUNCH_TIMES, 0).apply();
    }

    /**
     * Defaults to true when never written, and disableNotAgain then stores false, so only the
     * first query answers true.
     */
    private static boolean isNotAgain() {
        return getPrefs().getBoolean(KEY_NOT_AGAIN, true);
    }

    private static void disableNotAgain() {
        getPrefsEditor().putBoolean(KEY_NOT_AGAIN, false).apply();
    }

    private static SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    private static SharedPreferences getPrefs() {
        return ApplicationBuzz.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
