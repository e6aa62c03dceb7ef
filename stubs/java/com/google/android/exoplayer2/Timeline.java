// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2;

/** A timeline of one window (one period) of the media's duration, C.TIME_UNSET for a live stream. */
public final class Timeline {
    private final boolean seekable;
    private final long durationMs;

    public Timeline(boolean seekable, long durationMs) {
        this.seekable = seekable;
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public int getPeriodCount() {
        return 1;
    }

    public int getWindowCount() {
        return 1;
    }

    /**
     * Only isSeekable is filled in. The library's Window also receives the duration and other
     * fields.
     */
    public Window getWindow(int windowIndex, Window window) {
        window.isSeekable = seekable;
        return window;
    }

    public static final class Window {
        public boolean isSeekable;
    }
}
