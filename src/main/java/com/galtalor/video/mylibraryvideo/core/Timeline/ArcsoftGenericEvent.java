/*
 * Common base for events and sections. Subclasses supply the id, times, type and server; the base
 * adds an overlap test, a play-URL builder and two start-time comparators.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.arcsoft.closeli.model.TimelineEventInfo;

import java.util.Comparator;

abstract public class ArcsoftGenericEvent {
    /**
     * An end time equal to this makes includes match any range.
     */
    public static final long NO_END_TIME = -1;


    abstract public String getId();
    abstract public long getStartTime();
    abstract public long getEndTime();
    abstract public int getType();
    abstract public String getServer();

    /**
     * True when the end is NO_END_TIME or the spans overlap with inclusive bounds. An event from
     * 100 to 200 matches 150 to 300 and 50 to 250, but not 201 to 300.
     */
    public boolean includes(long startTime, long endTime) {
        return getEndTime() == NO_END_TIME
                || (startTime >= getStartTime() && startTime <= getEndTime())
                || (endTime >= getStartTime() && endTime <= getEndTime())
                || (startTime <= getStartTime() && endTime >= getEndTime());
    }

    /**
     * Combines this object's server with the caller's device serial through
     * TimelineEventInfo.formatPlayUrl.
     */
    public String getUrl(String deviceSerial) {
        return TimelineEventInfo.formatPlayUrl(getServer(), deviceSerial);
    }

    /**
     * Uses comparisons instead of subtracting long times, so distant values cannot overflow; equal
     * starts tie at 0.
     */
    public static final Comparator<ArcsoftGenericEvent> DATE_ASC_COMPARATOR = new Comparator<ArcsoftGenericEvent>() {
        @Override
        public int compare(ArcsoftGenericEvent a, ArcsoftGenericEvent b) {
            if (a.getStartTime() > b.getStartTime()) {
                return 1;
            } else if (b.getStartTime() > a.getStartTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Reverse of the ascending comparator: the latest start sorts first.
     */
    public static final Comparator<ArcsoftGenericEvent> DATE_DESC_COMPARATOR = new Comparator<ArcsoftGenericEvent>() {
        @Override
        public int compare(ArcsoftGenericEvent a, ArcsoftGenericEvent b) {
            if (b.getStartTime() > a.getStartTime()) {
                return 1;
            } else if (a.getStartTime() > b.getStartTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };
}
