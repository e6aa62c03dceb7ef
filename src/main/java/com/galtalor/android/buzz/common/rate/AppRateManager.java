/*
 * Decides when to show the rating popup from launch counts, install age and app version, all kept
 * in one private SharedPreferences file. monitor is the entry point: it seeds or resets the
 * install state, flags a version bump, raises the launch counter and then lets showRatePopup check
 * the thresholds. resetInstallState and setNeverAskAgain are package-visible so dialogs such as
 * AskWhyPopup can record the user's answer. Every read goes back to the preferences rather than to
 * cached fields.
 */
package com.galtalor.android.buzz.common.rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.galtalor.android.buzz.ApplicationBuzz;

import java.util.Date;

public class AppRateManager {
    /**
     * Call once per launch. A missing install date means a first run, so the state is seeded. A
     * version bump restarts the 10-launch, 10-day wait and marks the update for the popup.
     */
    public static void monitor(FragmentManager fragmentManager) {
        if (!hasPreference(KEY_INSTALL_DATE))
            resetInstallState(false);
        if (hasMajorVersionChanged()) {
            resetInstallState(false);
            setBooleanPreference(KEY_MAJOR_UPDATE_FLAG, true);
        }

        // The counter is raised before the check, so right after a reset the tenth call to monitor
        // is the first that can reach LAUNCH_COUNT. apply() writes asynchronously, but the
        // in-memory value that showRatePopup reads is already updated.
        setLaunchCount(getLaunchCount() + 1);
        showRatePopup(fragmentManager);
    }

    /**
     * Restarts the wait: the install date becomes now, the launch count becomes 0 and asking is
     * enabled again. The current version name is stored only here, so hasMajorVersionChanged
     * compares against the version at the last reset. The never-ask flag is left as it was.
     */
    static void resetInstallState(boolean remindMe) {
        SharedPreferences.Editor editor = getPrefsEditor();

        editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
        editor.putInt(KEY_LAUNCH_TIMES, 0);
        editor.putBoolean(KEY_ASK_RATE_FLAG, true);
        editor.putBoolean(KEY_REMIND_ME_LATER_FLAG, remindMe);
        editor.putString(KEY_LAST_VERSION_NAME, getAppVersionName());

        editor.apply();
    }

    /**
     * Turns off both asking and remind-later; state only decides the never-ask flag. With false,
     * showRatePopup still returns early, because the ask flag stays off until the next
     * resetInstallState.
     */
    static void setNeverAskAgain(boolean state) {
        SharedPreferences.Editor editor = getPrefsEditor();

        editor.putBoolean(KEY_ASK_RATE_FLAG, false);
        editor.putBoolean(KEY_REMIND_ME_LATER_FLAG, false);
        editor.putBoolean(KEY_NEVER_ASK_AGAIN_FLAG, state);

        editor.apply();
    }

    /**
     * Private implementation
     */
    private static void showRatePopup(FragmentManager fragmentManager) {
        if (getBooleanPreference(KEY_NEVER_ASK_AGAIN_FLAG) || !getBooleanPreference(KEY_ASK_RATE_FLAG))
            return;
        // Both branches need the same thresholds, so the first argument simply carries the
        // remind-later flag. The second tells the popup whether a version bump started this round.
        if (getBooleanPreference(KEY_REMIND_ME_LATER_FLAG) && launchCountReached(LAUNCH_COUNT) && installedForDays(INSTALLED_DAYS)) {
            RatePopup.newInstance(true, getBooleanPreference(KEY_MAJOR_UPDATE_FLAG)).show(fragmentManager, null);
        } else if (launchCountReached(LAUNCH_COUNT) && installedForDays(INSTALLED_DAYS)) {
            RatePopup.newInstance(false, getBooleanPreference(KEY_MAJOR_UPDATE_FLAG)).show(fragmentManager, null);
        }
    }

    private static boolean launchCountReached(int count) {
        return getLaunchCount() >= count;
    }

    private static boolean installedForDays(int days) {
        // monitor seeds the install date first; if it were absent, the default 0 would let any day
        // count pass.
        return hasElapsedDays(getRatePreferences().getLong(KEY_INSTALL_DATE, 0), days);
    }

    private static boolean hasElapsedDays(long installDate, int days) {
        long timeInstalled = new Date().getTime() - installDate;
        // The threshold is computed in int milliseconds: 10 days give 10 × 86,400,000 =
        // 864,000,000.
        return timeInstalled >= days * 24 * 60 * 60 * 1000;
    }

    private static SharedPreferences getRatePreferences() {
        return ApplicationBuzz.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getPrefsEditor() {
        return getRatePreferences().edit();
    }

    private static void setLaunchCount(int count) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(KEY_LAUNCH_TIMES, count);
        editor.apply();
    }

    private static int getLaunchCount() {
        return getRatePreferences().getInt(KEY_LAUNCH_TIMES, 0);
    }

    private static boolean hasPreference(String key) {
        return getRatePreferences().contains(key);
    }

    private static boolean getBooleanPreference(String key) {
        return getRatePreferences().getBoolean(key, false);
    }

    static void setBooleanPreference(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static boolean hasMajorVersionChanged() {
        String pastVersionName = getRatePreferences().getString(KEY_LAST_VERSION_NAME, "");
        String currentVersionName = getAppVersionName();
        // Only a change in the first or second version part counts. An empty stored name or an
        // unreadable current name reports no change.
        if (pastVersionName.isEmpty() || TextUtils.isEmpty(currentVersionName))
            return false;
        try {
            int[] pastParts = parseVersionParts(pastVersionName);
            int[] currentParts = parseVersionParts(currentVersionName);
            // Examples: 2.3.0 to 2.4.1 and 2.9.0 to 3.0.0 return true; 2.3.0 to 2.3.5, or any
            // downgrade, returns false.
            if (currentParts[0] == pastParts[0] && currentParts[1] > pastParts[1])
                return true;
            if (currentParts[0] > pastParts[0])
                return true;
            return false;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    private static int[] parseVersionParts(String versionName) throws NumberFormatException {
        String[] parts = versionName.split("\\.");
        // Names such as 2.3 (two parts) or 2.3.0-beta (last part not a number) both end in
        // NumberFormatException, which hasMajorVersionChanged turns into no change.
        if (parts.length != 3)
            throw new NumberFormatException();

        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    private static String getAppVersionName() {
        Context context = ApplicationBuzz.getContext();
        PackageInfo pInfo;
        // Falls back to an empty name when the package lookup fails.
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Well... You have much bigger issues.
        }

        return version;
    }

    /**
     * Every key below lives in this file; renaming a key or the file loses the stored state on
     * existing installs.
     */
    private static final String PREFS_NAME = "android_new_rate";
    private static final String KEY_INSTALL_DATE = "android_rate_install_date";
    private static final String KEY_LAUNCH_TIMES = "android_rate_launch_times";
    private static final String KEY_ASK_RATE_FLAG = "android_rate_ask_rate_flag";
    private static final String KEY_NEVER_ASK_AGAIN_FLAG = "android_rate_never_ask_again_flag";
    private static final String KEY_REMIND_ME_LATER_FLAG = "android_rate_remind_me_flag";
    private static final String KEY_MAJOR_UPDATE_FLAG = "android_rate_major_update_flag";
    private static final String KEY_LAST_VERSION_NAME = "android_rate_last_version_name";
    /**
     * Both thresholds must be met: at least 10 launches since the last reset and 10 days since the
     * stored install date.
     */
    private static final int INSTALLED_DAYS = 10;
    private static final int LAUNCH_COUNT = 10;
}
