// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Common part of the events a camera reports. */
public class EventInfo {

    public enum EventType { PIRMotion, Sound, ShutterClosed, ShutterOpened, Tamper }

    private final String eventId;
    private final EventType eventType;
    private final long startTime, endTime;

    public EventInfo(String eventId, EventType eventType, long startTime, long endTime) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
