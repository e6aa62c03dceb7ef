// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

/** A source the player prepares and releases. */
public interface MediaSource {
    /** Told on the loading thread once the media has been read, or that it could not be. */
    interface Listener {
        void onSourceInfoRefreshed(Timeline timeline, Object manifest);

        /**
         * An addition: ExoPlayer's Listener has only onSourceInfoRefreshed.
         */
        void onSourceError(IOException error);
    }

    /** Opens and reads the start of the media on a thread of its own, then tells the listener. */
    void prepareSource(Listener listener);

    void releaseSource();
}
