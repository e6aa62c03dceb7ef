/*
 * Reads Locale.getDefault() on every call, with no caching, to pick the dictionary locale and the
 * unit systems, and converts Celsius to Fahrenheit.
 */
package com.galtalor.android.buzz.core.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Unit and language choices taken from the device locale.
 */
public class LocaleUtils {

    /**
     * Compared with Locale.getCountry(). A locale without a country gives an empty string, which
     * is in neither list, so it counts as metric and Celsius.
     */
    private static final List<String> IMPERIAL_COUNTRIES = Arrays.asList("US", "LR", "MM");
    private static final List<String> FAHRENHEIT_COUNTRIES = Arrays.asList("US", "BS", "BZ", "KY", "PW", "LR");

    /**
     * The locale the server dictionary is asked in, e.g. "fr_FR", or "fr" without a country.
     */
    public static String getDictionaryLocale() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isUsingMetricSystem() {
        return !IMPERIAL_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    public static boolean isUsingFahrenheit() {
        return FAHRENHEIT_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    public static float convertCelsiusToFahrenheit(float celsius) {
        // Example: 25 °C gives 25 * 9 / 5 + 32 = 77 °F.
        return celsius * 9f / 5f + 32f;
    }
}
