/*
 * Holds one timeline event as a flat record. It is built either from a TimelineEventInfo or,
 * through the no-argument constructor, by the JSON helper writing its public fields. The
 * converting constructor copies the source values, then maps the event-type name to the integer
 * code that getType reports. JSON parsing reads that code directly from the te key instead. The
 * two formatting methods render start_time as epoch milliseconds, using the locale and time zone
 * that CameraPlayerFacade's host supplies.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.arcsoft.closeli.model.EventInfo;
import com.arcsoft.closeli.model.TimelineEventInfo;
import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@JsonType
public class ArcsoftCameraEvent extends ArcsoftGenericEvent {

    @JsonField(fieldName = "id")
    public String id;

    @JsonField(fieldName = "st")
    public long start_time;

    @JsonField(fieldName = "et")
    public long end_time;

    /**
     * Code reported by getType: 1 PIR motion, 2 sound, 3 shutter closed or opened, 4 matched
     * intrusion tag and 6 tamper. It is left at 0 otherwise; sections use 5.
     */
    @JsonField(fieldName = "te")
    public int type_event;

    @JsonField(fieldName = "srv")
    public String server;

    @JsonField(fieldName = "tbp")
    public String thumbnail_path;

    /**
     * Name of the source EventType constant, which resolveEventType compares against.
     */
    @JsonField(fieldName = "tea")
    public String type_event_arcsoft;

    @JsonField(fieldName = "nm")
    public String name;

    @JsonField(fieldName = "ch")
    public long channel;

    @JsonField(fieldName = "tg")
    public String tag;

    @JsonField(fieldName = "tbc")
    public int thumbnail_count;

    /**
     * Used by the JSON helper, which assigns fields afterwards, so no type resolution happens on
     * this path.
     */
    public ArcsoftCameraEvent() {

    }

    public ArcsoftCameraEvent(TimelineEventInfo mEventInfo) {
        this.id = mEventInfo.getEventId();
        this.name = mEventInfo.getName();
        this.channel = mEventInfo.getChannleId();
        this.tag = mEventInfo.getTag();
        this.type_event_arcsoft = mEventInfo.getEventType().name();
        this.start_time = mEventInfo.getStartTime();
        this.end_time = mEventInfo.getEndTime();
        this.thumbnail_count = mEventInfo.getThumbnailCount();
        // An OutOfMemoryError while fetching the path is logged and swallowed. thumbnail_path
        // stays null, and the event is still built with its server and type.
        try {
            this.thumbnail_path = mEventInfo.getThumbnailPath();
        } catch (OutOfMemoryError exception) {
            Log.e(ArcsoftCameraEvent.class.getName(), "Fail to get thumbnail " + exception.toString());
        }

        this.server = mEventInfo.getServer();

        // Must come after type_event_arcsoft, tag and name are set, because resolution reads all
        // three.
        resolveEventType();
    }

    /**
     * Enum names are checked first, so a listed type keeps its code even when its tag and name
     * would pass the intrusion test: Sound always gives 2. Any other type becomes 4 only if
     * isGaltalorTagEvent holds; otherwise type_event keeps its prior value, 0 on a fresh object.
     */
    private void resolveEventType() {
        if (type_event_arcsoft.equals(EventInfo.EventType.Sound.name())) {
            type_event = 2;
        } else if (type_event_arcsoft.equals(EventInfo.EventType.PIRMotion.name())) {
            type_event = 1;
        } else if (type_event_arcsoft.equals(EventInfo.EventType.Tamper.name())) {
            type_event = 6;
        } else if (type_event_arcsoft.equals(EventInfo.EventType.ShutterClosed.name())) {
            type_event = 3;
        } else if (type_event_arcsoft.equals(EventInfo.EventType.ShutterOpened.name())) {
            type_event = 3;
        } else if (isGaltalorTagEvent()) {
            type_event = 4;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getStartTime() {
        return start_time;
    }

    @Override
    public long getEndTime() {
        return end_time;
    }

    @Override
    public int getType() {
        return type_event;
    }

    @Override
    public String getServer() {
        return server;
    }

    /**
     * Renders the start day: start_time 0 in UTC with an English locale gives 01 Jan 1970. A new
     * SimpleDateFormat is made on each call, so no formatter instance is shared between calls.
     */
    public String getFormattedStartDate() {
        Locale locale = CameraPlayerFacade.getHost().getUserLocale();
        TimeZone timeZone = CameraPlayerFacade.getHost().getUserTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", locale);
        dateFormat.setTimeZone(timeZone);

        return dateFormat.format(new Date(start_time));
    }

    /**
     * Follows the device's 12- or 24-hour setting read through context: 13:05 prints as 13:05, or
     * as 01:05 PM in an English locale.
     */
    public String getFormattedStartTime(Context context) {
        Locale locale = CameraPlayerFacade.getHost().getUserLocale();
        TimeZone timeZone = CameraPlayerFacade.getHost().getUserTimezone();
        boolean use24h = DateFormat.is24HourFormat(context);
        SimpleDateFormat dateFormat;
        if (use24h) {
            dateFormat = new SimpleDateFormat("HH:mm", locale);
        } else {
            dateFormat = new SimpleDateFormat("hh:mm a", locale);
        }
        dateFormat.setTimeZone(timeZone);

        return dateFormat.format(new Date(start_time));
    }

    /**
     * Uses substring tests, so longer values that contain a marker also match. The tag must hold
     * the intrusion marker, and the name must hold one of the three trespass markers. Both tag and
     * name must be non-null here.
     */
    public boolean isGaltalorTagEvent() {
        return tag.contains("galtalor.intrusion") && (name.contains("trespass.externalDoor") || name.contains("trespass.internalDoor") || name.contains("trespass.window"));
    }
}
