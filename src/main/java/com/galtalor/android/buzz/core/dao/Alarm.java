/*
 * Holds one alarm as read from JSON and answers time questions about it against the device clock.
 * Every check first turns the ISO 8601 strings into epoch milliseconds through toMillis, which
 * returns -1 for a missing or unreadable date, and each method treats a negative value as no date.
 */
package com.galtalor.android.buzz.core.dao;

import android.content.Context;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.galtalor.android.buzz.core.utils.DateISO8601;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The alarm of a site: type (trespass, panic, autoProtection, smoke) and its ISO 8601 start and
 * end times.
 */
@JsonType
public class Alarm {
    /**
     * How long after its end an alarm is still reported on the home screen.
     */
    private static final long RECENT_MILLIS = 24L * 60L * 60L * 1000L;

    @JsonField(fieldName = "alarm_type")
    public String alarm_type;
    @JsonField(fieldName = "start_at")
    public String start_at;
    @JsonField(fieldName = "end_at")
    public String end_at;

    /**
     * ParseException and NullPointerException both give -1; callers treat any negative result,
     * including a time before 1970, as no date.
     */
    private long toMillis(String date) {
        try {
            return DateISO8601.toCalendar(date).getTimeInMillis();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * True while now lies between start_at and end_at. Unreadable dates give false.
     */
    public boolean isValidAtNow() {
        long start = toMillis(start_at);
        long end = toMillis(end_at);
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive: at exactly end_at the alarm no longer counts as
        // valid.
        return start >= 0 && end >= 0 && start <= now && now < end;
    }

    /**
     * True when the alarm ended less than 24 hours ago.
     */
    public boolean isRecent() {
        long end = toMillis(end_at);
        long now = System.currentTimeMillis();
        // end <= now keeps alarms that have not ended yet out; with the 86,400,000 ms window,
        // ended 23 hours ago gives true and 25 hours ago false.
        return end >= 0 && end <= now && now - end < RECENT_MILLIS;
    }

    /**
     * Whole seconds until end_at, never below 0.
     */
    public int getSecondsLeft() {
        long end = toMillis(end_at);
        if (end < 0) {
            return 0;
        }
        // Integer division truncates, so 1,500 ms left gives 1; a past end gives a negative that
        // becomes 0, and Math.min caps the value before the int cast.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, (end - System.currentTimeMillis()) / 1000));
    }

    /**
     * The start time as a short date and time in the given locale and time zone, or "" when
     * start_at cannot be read.
     */
    public String getStartTime(Context context, Locale locale, TimeZone timeZone) {
        long start = toMillis(start_at);
        if (start < 0) {
            return "";
        }
        // A new format is built on each call, so setting its time zone touches no shared state.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        format.setTimeZone(timeZone);
        return format.format(new Date(start));
    }
}
