/*
 * Parses the API's ISO 8601 timestamps by matching them with a regular expression, rewriting the
 * parts into one fixed SimpleDateFormat pattern and parsing that. toIso8601 formats the other way
 * and puts a colon into the offset.
 */
package com.galtalor.android.buzz.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the ISO 8601 dates of the API, e.g. "2017-03-01T12:30:00+00:00",
 * "2017-03-01T12:30:00.123456Z" or "2017-03-01T12:30:00+0100".
 */
public class DateISO8601 {

    /**
     * Groups: 1 is the date, 2 the time with optional seconds, 3 the fraction digits after a dot
     * or comma, 4 the offset as Z, ±hh:mm, ±hhmm or ±hh. A space may stand in for T.
     */
    private static final Pattern ISO = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2}(?::\\d{2})?)(?:[.,](\\d+))?\\s*(Z|[+-]\\d{2}:?\\d{2}|[+-]\\d{2})?");

    /**
     * A date without an offset is read as UTC. Fractions of a second are kept to the millisecond.
     */
    public static Calendar toCalendar(String iso8601) throws ParseException {
        if (iso8601 == null) {
            throw new ParseException("null date", 0);
        }
        Matcher m = ISO.matcher(iso8601.trim());
        if (!m.matches()) {
            throw new ParseException("Invalid ISO 8601 date: " + iso8601, 0);
        }
        // "12:30" has length 5 and gains ":00" as seconds.
        String time = m.group(2).length() == 5 ? m.group(2) + ":00" : m.group(2);
        // Pads, then cuts to three digits: "5" becomes "500" and "123456" becomes "123", so extra
        // digits are truncated, not rounded.
        String fraction = m.group(3) == null ? "000" : (m.group(3) + "00").substring(0, 3);
        String zone = m.group(4);
        if (zone == null || zone.equals("Z")) {
            zone = "+0000";
        } else {
            zone = zone.replace(":", "");
            // "+01" becomes "+0100" and "+01:30" becomes "+0130", the form that SimpleDateFormat's
            // Z parses.
            if (zone.length() == 3) {
                zone = zone + "00";
            }
        }
        // A new format is made on each call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // The Calendar uses the device's default zone: the instant is right, but its fields read
        // as local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(m.group(1) + "T" + time + "." + fraction + zone));
        return calendar;
    }

    /**
     * Formats calendar with format; a "+0100" style offset at the end becomes "+01:00".
     */
    public static String toIso8601(Calendar calendar, SimpleDateFormat format) {
        String date = format.format(calendar.getTime());
        // "+0100" becomes "+01:00"; text not ending in a four-digit offset, such as "Z", is left
        // unchanged.
        return date.replaceAll("([+-]\\d{2})(\\d{2})$", "$1:$2");
    }
}
