package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * LoganSquare converter for ISO 8601 date-times such as "2017-03-01T12:30:00+01:00" or
 * "...Z". A text that does not parse gives null.
 */
class ISO8601Converter extends DateTypeConverter {
    @Override
    public DateFormat getDateFormat() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        } catch (IllegalArgumentException e) {
            // Pattern letter X needs API 24; older versions read numeric offsets with Z.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        }
    }
}
