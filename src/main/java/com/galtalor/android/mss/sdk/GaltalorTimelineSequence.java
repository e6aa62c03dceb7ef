/*
 * Adapts a CVR sequence to the generic timeline event. The start is start_time, the end is
 * start_time plus duration, and the id is sequence_id. The type is always a section and the server
 * is always empty.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * A continuously recorded (CVR) stretch of a camera's timeline. Times are epoch seconds.
 */
@JsonObject
public class GaltalorTimelineSequence extends GaltalorTimelineGenericEvent {

    public interface LoadSequencesCallback {
        void onSequencesLoaded(List<GaltalorTimelineSequence> sequences, GaltalorError error);
    }

    public Integer delay;
    public Integer duration;
    public String sequence_id;
    public Integer start_time;

    /** Start plus duration, in seconds. */
    Integer endTime() {
        // Both Integers are unboxed, so a sequence without start_time or duration throws
        // NullPointerException here; for example, start 1000 with duration 60 gives 1060.
        return start_time + duration;
    }

    @Override
    public long getStartTime() {
        return start_time;
    }

    @Override
    public long getEndTime() {
        return endTime();
    }

    @Override
    public String getId() {
        return sequence_id;
    }

    /** Sequences are drawn as recorded sections under the events. */
    @Override
    public GaltalorEventType getType() {
        return GaltalorEventType.EVENT_TYPE_SECTION;
    }

    @Override
    public String getServer() {
        return "";
    }

    @Override
    public String toString() {
        return sequence_id + "[" + start_time + "+" + duration + "]";
    }
}
