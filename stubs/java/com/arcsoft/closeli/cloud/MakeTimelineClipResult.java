// Stand-in for the camera SDK's result class (the maker's library is not available).
package com.arcsoft.closeli.cloud;

public class MakeTimelineClipResult {
    private final int code;
    private final long[] fileIds;

    public MakeTimelineClipResult(int code, long[] fileIds) {
        this.code = code;
        this.fileIds = fileIds;
    }

    public int getCode() {
        return code;
    }

    /** Ids of the clips made; empty on failure. */
    public long[] getFileIds() {
        return fileIds;
    }
}
