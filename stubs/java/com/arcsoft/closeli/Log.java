// Stand-in for the camera SDK's logger (the maker's library is not available): writes to android.util.Log while
// the SDK's debug log is on.
package com.arcsoft.closeli;

public final class Log {
    static volatile boolean enabled;

    private Log() {
    }

    public static boolean isSDKLogEnabled() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) android.util.Log.d(tag, msg);
    }

    public static void info(String tag, Throwable e, String msg) {
        if (enabled) android.util.Log.i(tag, msg, e);
    }
}
