/*
 * Builds two read-only lookup tables once, when the class loads: a list of country codes and an
 * ordered map from US state name to postal code. Both are wrapped as unmodifiable, so any put, add
 * or remove on them throws UnsupportedOperationException.
 */
package com.galtalor.android.buzz.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed lists used by the address forms.
 */
public class Constants {

    /**
     * ISO 3166 codes of the countries where 112 is the emergency number.
     */
    public static final List<String> EUROPEAN_COUNTRIES = Collections.unmodifiableList(Arrays.asList(
            "AD", "AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR",
            "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MC", "MT", "NL", "NO", "PL", "PT", "RO",
            "SE", "SI", "SK", "SM", "VA"));

    /**
     * US states and the District of Columbia: name to postal code, in alphabetical order.
     */
    public static final Map<String, String> US_STATES;

    static {
        // Flat array of pairs, each name followed by its code; the length must stay even, since an
        // odd length makes states[i + 1] throw ArrayIndexOutOfBoundsException on the last step and
        // class initialization fails.
        String[] states = {
                "Alabama", "AL", "Alaska", "AK", "Arizona", "AZ", "Arkansas", "AR", "California", "CA",
                "Colorado", "CO", "Connecticut", "CT", "Delaware", "DE", "District of Columbia", "DC",
                "Florida", "FL", "Georgia", "GA", "Hawaii", "HI", "Idaho", "ID", "Illinois", "IL",
                "Indiana", "IN", "Iowa", "IA", "Kansas", "KS", "Kentucky", "KY", "Louisiana", "LA",
                "Maine", "ME", "Maryland", "MD", "Massachusetts", "MA", "Michigan", "MI", "Minnesota", "MN",
                "Mississippi", "MS", "Missouri", "MO", "Montana", "MT", "Nebraska", "NE", "Nevada", "NV",
                "New Hampshire", "NH", "New Jersey", "NJ", "New Mexico", "NM", "New York", "NY",
                "North Carolina", "NC", "North Dakota", "ND", "Ohio", "OH", "Oklahoma", "OK", "Oregon", "OR",
                "Pennsylvania", "PA", "Rhode Island", "RI", "South Carolina", "SC", "South Dakota", "SD",
                "Tennessee", "TN", "Texas", "TX", "Utah", "UT", "Vermont", "VT", "Virginia", "VA",
                "Washington", "WA", "West Virginia", "WV", "Wisconsin", "WI", "Wyoming", "WY"};
        // LinkedHashMap keeps the insertion order of the array, so iterating US_STATES yields the
        // names in the order written; a repeated name would replace the earlier code in place.
        Map<String, String> map = new LinkedHashMap<>();
        // Steps by two: with i = 0 the pair is Alabama to AL, with i = 2 Alaska to AK.
        for (int i = 0; i < states.length; i += 2) {
            map.put(states[i], states[i + 1]);
        }
        US_STATES = Collections.unmodifiableMap(map);
    }
}
