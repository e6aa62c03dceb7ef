// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** A recorded stretch of a camera's timeline; times are epoch milliseconds. */
public class TimelineSectionInfo {
    private final String sectionId, server;
    private final long startTime, endTime;

    public TimelineSectionInfo(String sectionId, long startTime, long endTime, String server) {
        this.sectionId = sectionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.server = server;
    }

    public String getSectionId() {
        return sectionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getServer() {
        return server;
    }
}
