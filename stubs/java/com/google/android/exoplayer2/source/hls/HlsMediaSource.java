// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS stream at a URI. No playlist is loaded, so on prepare the start offset listener gets 0
 * (the stream's start, in seconds) on the event handler.
 */
public final class HlsMediaSource implements MediaSource {
    /** Adaptive load events; none are reported. */
    public interface EventListener {
    }

    public interface StartOffsetReceivedListener {
        void onStartOffsetReceived(double startOffset);
    }

    private final Handler eventHandler;
    private final StartOffsetReceivedListener offsetListener;
    private final Runnable reportOffset = new Runnable() {
        @Override
        public void run() {
            offsetListener.onStartOffsetReceived(0);
        }
    };

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          EventListener eventListener, StartOffsetReceivedListener startOffsetListener) {
        this.eventHandler = eventHandler;
        this.offsetListener = startOffsetListener;
    }

    @Override
    public void prepareSource() {
        if (eventHandler != null && offsetListener != null) {
            eventHandler.post(reportOffset);
        }
    }

    @Override
    public void releaseSource() {
        if (eventHandler != null) {
            eventHandler.removeCallbacks(reportOffset);
        }
    }
}
