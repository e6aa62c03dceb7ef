/*
 * Exposes build switches as comparisons between fixed string literals, so each method returns the
 * same value on every call.
 */
package com.galtalor.android.buzz.common;

import android.text.TextUtils;

public class ApplicationConfig {

    public static boolean isAllInOneManageable() {
        return "brandSomfy".equals("brandGaltalor");
    }

    public static boolean isMultiEnv() {
        return "envMulti".equals("envProdOnly");
    }

    public static String getAppName() {
        return TextUtils.isEmpty("brandGaltalor") ? "UnknownApp" : "brandGaltalor";
    }

}
