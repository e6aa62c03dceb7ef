/*
 * Wraps Android's Log behind one adjustable threshold: a message is written only when its priority
 * is at or above the current level. The level defaults to ERROR, so only errors appear until
 * setLevel lowers it.
 */
package com.galtalor.android.mss.sdk;

import android.util.Log;

class GaltalorLog {

    private static int level = Log.ERROR;

    public static void setLevel(int level) {
        // Accepts only Log.VERBOSE through Log.ERROR; ASSERT or any other value keeps the current
        // level.
        if (level >= Log.VERBOSE && level <= Log.ERROR) {
            GaltalorLog.level = level;
        } else {
            Log.w("Galtalor", "Unsupported Galtalor SDK log level");
        }
    }

    public static void verbose(String tag, String msg) {
        // Each method compares its own priority with the level; with level WARN, verbose, debug
        // and info are dropped while warn and error are printed.
        if (Log.VERBOSE >= level) {
            // All output uses the "GaltalorSDK" tag, with the caller's tag put in front of the
            // message.
            Log.v("GaltalorSDK", tag + " " + msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (Log.DEBUG >= level) {
            Log.d("GaltalorSDK", tag + " " + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (Log.INFO >= level) {
            Log.i("GaltalorSDK", tag + " " + msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (Log.WARN >= level) {
            Log.w("GaltalorSDK", tag + " " + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (Log.ERROR >= level) {
            Log.e("GaltalorSDK", tag + " " + msg);
        }
    }

    /**
     * Short alias that goes through the same threshold as error.
     */
    static void e(String tag, String msg) { error(tag, msg); }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (Log.ERROR >= level) {
            Log.e("GaltalorSDK", tag + " " + msg, tr);
        }
    }

}
