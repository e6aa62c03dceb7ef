/*
 * Base type for timeline events whose subclasses supply times, id, type and server. From these it
 * derives ordering, alert status and overlap with a time range. Two comparators order events by
 * start time ascending or descending, with equal starts comparing as zero. A callback interface
 * for new data, one for visiting each event, and an enum of event types with integer codes 1 to 7
 * sit alongside.
 */
package com.galtalor.android.mss.sdk;

import java.util.Comparator;

public abstract class GaltalorTimelineGenericEvent {
    
    public static final Comparator<GaltalorTimelineGenericEvent> DATE_ASC_COMPARATOR = new Comparator<GaltalorTimelineGenericEvent>() {
        
        @Override
        public int compare(GaltalorTimelineGenericEvent lhs, GaltalorTimelineGenericEvent rhs) {
            // Explicit comparisons, rather than returning a difference, keep the sign correct for
            // any pair of long values.
            if (lhs.getStartTime() > rhs.getStartTime()) {
                return 1;
            } else if (rhs.getStartTime() > lhs.getStartTime()) {
                return -1;
            }
            
            return 0;
        }
    };
    public static final Comparator<GaltalorTimelineGenericEvent> DATE_DESC_COMPARATOR = new Comparator<GaltalorTimelineGenericEvent>() {
        
        @Override
        public int compare(GaltalorTimelineGenericEvent lhs, GaltalorTimelineGenericEvent rhs) {
            if (rhs.getStartTime() > lhs.getStartTime()) {
                return 1;
            } else if (lhs.getStartTime() > rhs.getStartTime()) {
                return -1;
            }
            
            return 0;
        }
    };
    
    public abstract long getStartTime();
    
    public abstract long getEndTime();
    
    public abstract String getId();
    
    public abstract GaltalorEventType getType();
    
    public abstract String getServer();
    
    /**
     * Five of the seven types count as alerts, while EVENT_TYPE_SECTION and
     * EVENT_TYPE_SHUTTER_OPEN give false. A null type throws NullPointerException at the switch.
     */
    final Boolean isAlert() {
        Boolean isAlert;
        switch (getType()) {
            case EVENT_TYPE_PIRMOTION:
            case EVENT_TYPE_PIR:
            case EVENT_TYPE_TAG:
            case EVENT_TYPE_SMOKE:
            case EVENT_TYPE_SHUTTER_CLOSE:
                isAlert = true;
                break;
            default:
                isAlert = false;
                break;
        }
        return isAlert;
    }
    
    /**
     * True when the range overlaps the event at all, with inclusive bounds: the range starts
     * inside the event, ends inside it, or covers it whole. For an event from 100 to 200, a range
     * from 50 to 150 matches by the second test, while 210 to 300 matches none.
     */
    public boolean includes(long startDate, long endDate) {
        return (startDate >= getStartTime() && startDate <= getEndTime())
               || (endDate >= getStartTime() && endDate <= getEndTime())
               || (startDate <= getStartTime() && endDate >= getEndTime());
    }
    
    public interface GaltalorTimelineDataCallback {
        void onNewData();
    }
    
    public interface GaltalorTimelineEventIterationCallback {
        void onEventIteration(GaltalorTimelineGenericEvent event);
    }
    
    public enum GaltalorEventType {
        EVENT_TYPE_PIR(1),
        EVENT_TYPE_PIRMOTION(2),
        EVENT_TYPE_SMOKE(3),
        EVENT_TYPE_TAG(4),
        EVENT_TYPE_SECTION(5),
        EVENT_TYPE_SHUTTER_CLOSE(6),
        EVENT_TYPE_SHUTTER_OPEN(7);
        
        private int value;
        
        GaltalorEventType(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
    }
}
