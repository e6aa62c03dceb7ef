/*
 * Holds the app's lock settings in static fields backed by the galtalor.CODE shared preferences,
 * and decides when a return to the foreground must show a lock screen. load() must run before
 * checkLock and matchesCode see the stored state, while registerCode, deleteCode and
 * setFingerprintEnabled update the fields and the preferences together. The four-digit code and
 * the fingerprint lock exclude each other, since enabling one clears the other, and checkLock
 * prefers the code lock when both flags are set.
 */
package com.galtalor.android.buzz.common.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;

import java.util.Date;

/**
 * Lock Galtalor App and configure the lock
 */
public class LockAppManager {
    /**
     * Number of wrong codes PadlockCodeActivity accepts before it clears the session.
     */
    public static final int NUMBER_UNLOCK_ATTEMPTS_ALLOWED = 3;

    private static boolean codeLockEnabled = false;
    private static boolean fingerprintEnabled = false;
    /**
     * Decoded code held in memory; empty means no code, and an entry of four digits never equals
     * it.
     */
    private static String currentCode = "";
    /**
     * Time the app was last hidden; it stays null until the first hide, so the first return always
     * counts as a lock.
     */
    private static Date lastHiddenDate;

    /**
     * this function will be called on each activity base.
     * We check if the app was in background for more than 5 seconds.
     * If yes, then lock screen
     *
     * @param activity primary activity
     */
    public static void checkLock(Activity activity, boolean previousVisibleState, boolean newVisibleState, boolean shouldPresentLockScreen) {
        boolean lockApp = false;
        Intent i;

        // Only transitions matter: going hidden records the time, becoming visible after being
        // hidden checks it, and visible to visible does nothing.
        if (!newVisibleState) {
            lastHiddenDate = new Date();
        } else if (!previousVisibleState) {
            //lock app only when return
            //get if must be lock

            //lock app if app was in background during more than 5s
            Date date = new Date();
            // The gap must be strictly over 5000 ms: hidden at 0 and shown at 5000 stays unlocked,
            // while shown at 5001 locks.
            lockApp = lastHiddenDate == null || date.getTime() - lastHiddenDate.getTime() > 5000L;

            //lock app
            if (lockApp && shouldPresentLockScreen) {
                if (codeLockEnabled) {
                    i = new Intent(activity, PadlockCodeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passing true makes the code screen verify the stored code rather than create
                    // a new one.
                    i.putExtra(PadlockCodeActivity.CHALLENGE_MODE_EXTRA, true);
                    activity.startActivity(i);
                } else if (fingerprintEnabled) {
                    Log.d("Buzz/LockAppManager", "checkLock()");
                    i = new Intent(activity, FingerprintActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(FingerprintActivity.CHALLENGE_MODE_EXTRA, true);
                    activity.startActivity(i);
                }
            }
        }
    }

    /**
     * Load the unlock code managed from the app
     */
    public static void load() {

        // Reset first so that a fingerprint setup or a failed decode leaves no stale code in
        // memory.
        currentCode = "";

        fingerprintEnabled = ApplicationBuzz.getContext()
                .getSharedPreferences("galtalor.CODE", Context.MODE_PRIVATE)
                .getBoolean("FINGERPRINT_ENABLED", false);

        String storedCode = ApplicationBuzz.getContext()
                .getSharedPreferences("galtalor.CODE", Context.MODE_PRIVATE)
                .getString("CURRENT_CODE", "");
        // The fingerprint lock wins: the stored code is ignored and codeLockEnabled keeps whatever
        // value it already had.
        if (fingerprintEnabled) {
            return;
        }

        if (!storedCode.isEmpty()) {
            try {
                // The stored value is Base64 of the UTF-8 bytes written by registerCode; "1234"
                // decodes back to a length-4 string and enables the code lock.
                currentCode = new String(Base64.decode(storedCode, Base64.DEFAULT), "UTF-8");

                if (currentCode.length() == 4) {
                    codeLockEnabled = true;
                } else {
                    // Any other length, like a decode failure below, erases the stored code.
                    deleteCode();
                }

            } catch (Exception e) {
                deleteCode();
            }
        }
    }

    public static void registerCode(String codeBeforeRegister) {
        // The fields change first; if encoding throws, deleteCode turns the code lock off again in
        // memory and in storage.
        codeLockEnabled = true;
        currentCode = codeBeforeRegister;
        fingerprintEnabled = false;

        try {
            String base64 = Base64.encodeToString(codeBeforeRegister.getBytes("UTF-8"), Base64.DEFAULT);

            SharedPreferences.Editor editor = ApplicationBuzz.getContext()
                    .getSharedPreferences("galtalor.CODE", Context.MODE_PRIVATE)
                    .edit();

            editor.putString("CURRENT_CODE", base64);
            editor.putBoolean("FINGERPRINT_ENABLED", false);
            // apply writes in the background, and the static fields are what the rest of the app
            // reads in the meantime.
            editor.apply();
        } catch (Exception e) {
            deleteCode();
        }
    }

    /**
     * Clears only the code; the fingerprint flag in memory and in storage keeps its value.
     */
    public static void deleteCode() {
        codeLockEnabled = false;
        currentCode = "";

        SharedPreferences.Editor editor = ApplicationBuzz.getContext()
                .getSharedPreferences("galtalor.CODE", Context.MODE_PRIVATE)
                .edit();

        editor.putString("CURRENT_CODE", "");
        editor.apply();
    }

    public static void setFingerprintEnabled(boolean enabled) {
        fingerprintEnabled = enabled;
        SharedPreferences.Editor editor = ApplicationBuzz.getContext()
                .getSharedPreferences("galtalor.CODE", Context.MODE_PRIVATE)
                .edit();
        // Enabling clears any code so that only one lock type is active; disabling leaves the code
        // untouched.
        if (enabled) {
            editor.putString("CURRENT_CODE", "");
            codeLockEnabled = false;
            currentCode = "";
        }
        editor.putBoolean("FINGERPRINT_ENABLED", enabled);
        editor.apply();
    }

    public static boolean isCodeLockEnabled() {
        return codeLockEnabled;
    }

    public static boolean isFingerprintLockEnabled() {
        return fingerprintEnabled;
    }

    /**
     * Package-private; PadlockCodeActivity calls it with the four digits entered.
     */
    static boolean matchesCode(String code) {
        return currentCode.equals(code);
    }

}
