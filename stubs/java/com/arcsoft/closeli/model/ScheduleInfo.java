// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** One entry of a camera's on/off schedule. */
public class ScheduleInfo {
    private final int status, valueId, repeatType, utcRepeat;
    private final long activeStartTime, activeEndTime, startTime, endTime;

    public ScheduleInfo(int status, int valueId, long activeStartTime, long activeEndTime, long startTime, long endTime,
                        int repeatType, int utcRepeat) {
        this.status = status;
        this.valueId = valueId;
        this.activeStartTime = activeStartTime;
        this.activeEndTime = activeEndTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        this.utcRepeat = utcRepeat;
    }

    public int getStatus() {
        return status;
    }

    public int getValueId() {
        return valueId;
    }

    public long getActiveStartTime() {
        return activeStartTime;
    }

    public long getActiveEndTime() {
        return activeEndTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getUtcRepeat() {
        return utcRepeat;
    }
}
