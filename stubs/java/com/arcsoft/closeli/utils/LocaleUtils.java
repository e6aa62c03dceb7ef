// Stand-in for the camera SDK's locale helper (the maker's library is not available).
package com.arcsoft.closeli.utils;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The device's locale as the cloud expects it, e.g. "en_US". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
