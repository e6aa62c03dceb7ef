// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** An event on a camera's recorded timeline; times are epoch milliseconds. */
public class TimelineEventInfo extends EventInfo {
    private final String name, tag, server, thumbnailPath;
    private final long channelId;
    private final int thumbnailCount;

    public TimelineEventInfo(String eventId, EventType type, String name, String tag, long startTime, long endTime,
                             String server, long channelId, String thumbnailPath, int thumbnailCount) {
        super(eventId, type, startTime, endTime);
        this.name = name;
        this.tag = tag;
        this.server = server;
        this.channelId = channelId;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailCount = thumbnailCount;
    }

    /** Address of a camera's recordings kept on the given timeline server. */
    public static String formatPlayUrl(String server, String srcId) {
        return "closeli-timeline://" + server + "/" + srcId;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getServer() {
        return server;
    }

    public long getChannleId() {
        return channelId;
    }

    /** Local file holding getThumbnailCount() frames stacked top to bottom. */
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getThumbnailCount() {
        return thumbnailCount;
    }
}
