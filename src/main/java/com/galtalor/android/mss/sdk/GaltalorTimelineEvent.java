/*
 * Models one camera timeline event as read from JSON, with times kept as whole seconds in Integer
 * fields, and serves it through the generic timeline event accessors. Its type comes from the
 * event string through a fixed table, and any string not in the table counts as a shutter opening.
 * The class also defines a comparator on start time, a callback for loaded event lists, and two
 * enums that carry string values.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Comparator;
import java.util.List;

@JsonObject
public class GaltalorTimelineEvent extends GaltalorTimelineGenericEvent {

    /**
     * Orders by occurred_at ascending. Both events need a non-null occurred_at, because
     * Integer.compareTo on null throws NullPointerException.
     */
    public static final Comparator<GaltalorTimelineEvent> CHRONOLOGICAL_START_CMP = new Comparator<GaltalorTimelineEvent>() {
        @Override
        public int compare(GaltalorTimelineEvent lhs, GaltalorTimelineEvent rhs) {
            return compareByStartTime(lhs, rhs);
        }

        public int compareByStartTime(GaltalorTimelineEvent o1, GaltalorTimelineEvent o2) {
            return o1.occurred_at.compareTo(o2.occurred_at);
        }
    };

    public interface LoadEventsCallback {
        /**
         * The event manager merges the list only when events is non-null and does not read error.
         */
        void onEventsLoaded(List<GaltalorTimelineEvent> events, GaltalorError error);
    }

    /**
     * Each constant carries the lowercase string that getValue returns, for example "video" for
     * EVENT_MEDIA_VIDEO.
     */
    public enum GaltalorTimelineEventMediaFormat {
        EVENT_MEDIA_GIF("gif"),
        EVENT_MEDIA_VIDEO("video"),
        EVENT_MEDIA_SPRITE("sprite");

        private String value;

        GaltalorTimelineEventMediaFormat(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * As with the media format, getValue returns the string given to each constant, for example
     * "all" for EVENT_TYPE_ALL.
     */
    public enum MFXTimelineEventType {
        EVENT_TYPE_SECURITY("security"),
        EVENT_TYPE_DIAGNOSIS("diagnosis"),
        EVENT_TYPE_ALL("all");

        private String value;

        MFXTimelineEventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonField
    public String camera_event_u_u_i_d;
    @JsonField
    public String camera_id;
    @JsonField
    public String device_id;
    /**
     * end_at and occurred_at hold seconds. The event manager divides its millisecond times by 1000
     * before comparing them with these values.
     */
    @JsonField
    public Integer end_at;
    @JsonField
    public String event;
    @JsonField
    public Boolean has_media;
    @JsonField
    public String message_type;
    @JsonField
    public Integer occurred_at;
    @JsonField
    public Integer security_level;
    @JsonField
    public String site_id;

    /**
     * Only the event string is set, so getType gives EVENT_TYPE_SHUTTER_CLOSE, while the id and
     * both times stay null.
     */
    static GaltalorTimelineEvent createShutterCloseEvent() {
        GaltalorTimelineEvent event = new GaltalorTimelineEvent();
        event.event = "cameraStatus.shutter.close";
        return event;
    }

    @Override
    public String getId() {
        // The event manager matches neighbours and search results by this id.
        return camera_event_u_u_i_d;
    }

    @Override
    public long getStartTime() {
        // Widens the seconds to long. occurred_at must be set, because unboxing null throws
        // NullPointerException; getEndTime has the same rule for end_at.
        return occurred_at.intValue();
    }

    @Override
    public long getEndTime() {
        return end_at.intValue();
    }

    @Override
    public GaltalorEventType getType() {
        return resolveEventType();
    }

    @Override
    public String getServer() {
        // Returns an empty string for every event of this kind.
        return "";

    }

    /**
     * A switch on a null String throws NullPointerException, so the event string must be set. For
     * example, "alarm.trespass.window.shockOnly" maps to EVENT_TYPE_TAG.
     */
    private GaltalorEventType resolveEventType() {
        GaltalorEventType eventType;

        switch (event) {
            // Smoke alarm
            case "alarm.smoke.smokeDetection":
            case "alarm.smoke":
                eventType = GaltalorEventType.EVENT_TYPE_SMOKE;
                break;

            // PIR w/ picture alarm
            case "alarm.trespass.infraredImageDetection":
                eventType = GaltalorEventType.EVENT_TYPE_PIRMOTION;
                break;

            // PIR alarm
            case "alarm.trespass.infraredDetection":
                eventType = GaltalorEventType.EVENT_TYPE_PIR;
                break;

            // Tag button
            case "alarm.trespass.externalDoor":
            case "alarm.trespass.externalDoor.shockOnly":
            case "alarm.trespass.externalDoor.openingWithShock":
            case "alarm.trespass.externalDoor.openingWithoutShock":
            case "alarm.trespass.internalDoor":
            case "alarm.trespass.internalDoor.shockOnly":
            case "alarm.trespass.internalDoor.openingWithShock":
            case "alarm.trespass.internalDoor.openingWithoutShock":
            case "alarm.trespass.other":
            case "alarm.trespass.other.shockOnly":
            case "alarm.trespass.other.openingWithShock":
            case "alarm.trespass.other.openingWithoutShock":
            case "alarm.trespass.window":
            case "alarm.trespass.window.shockOnly":
            case "alarm.trespass.window.openingWithShock":
            case "alarm.trespass.window.openingWithoutShock":
                // Every door, window and other trespass variant maps to the single tag type, with
                // or without shock and opening.
                eventType = GaltalorEventType.EVENT_TYPE_TAG;
                break;

            // Shutter close
            case "cameraStatus.shutter.close":
                eventType = GaltalorEventType.EVENT_TYPE_SHUTTER_CLOSE;
                break;

            // Any unlisted string, including a new alarm name, lands here, so it is reported as a
            // shutter opening.
            default:
                // Default case : 'Shutter open'
                eventType = GaltalorEventType.EVENT_TYPE_SHUTTER_OPEN;
                break;
        }

        return eventType;
    }
}
