// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An HLS stream at a URI. Preparing loads the playlist through a DataSource of the factory and reads the start of its
 * first segment; then the start offset listener gets 0 (the stream's start, in seconds) on the event handler. A
 * playlist that ends (EXT-X-ENDLIST) lasts the sum of its segments' durations (EXTINF); one that doesn't is live. A
 * playlist that can't be loaded, isn't one or lists no segment is an error.
 */
public final class HlsMediaSource implements MediaSource {
    /** Adaptive load events; none are reported. */
    public interface EventListener {
    }

    public interface StartOffsetReceivedListener {
        void onStartOffsetReceived(double startOffset);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final StartOffsetReceivedListener offsetListener;
    private volatile boolean released;
    private long durationMs;
    private final Runnable reportOffset = new Runnable() {
        @Override
        public void run() {
            offsetListener.onStartOffsetReceived(0);
        }
    };

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          EventListener eventListener, StartOffsetReceivedListener startOffsetListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.offsetListener = startOffsetListener;
    }

    @Override
    public void prepareSource(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No segment is loaded beyond this first one, whereas ExoPlayer keeps loading
                    // segments as it plays.
                    ExtractorMediaSource.readStart(dataSourceFactory, firstSegment(), false);
                    if (released) return;
                    if (eventHandler != null && offsetListener != null) {
                        eventHandler.post(reportOffset);
                    }
                    listener.onSourceInfoRefreshed(new Timeline(true, durationMs), null);
                } catch (IOException | RuntimeException e) {
                    if (!released) listener.onSourceError(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        }, "HlsMediaSource").start();
    }

    /** Loads the playlist, keeps its duration and resolves its first segment's URI against it. */
    private Uri firstSegment() throws IOException {
        String playlist = new String(ExtractorMediaSource.readStart(dataSourceFactory, uri, true), StandardCharsets.UTF_8);
        if (!playlist.startsWith("#EXTM3U")) throw new IOException("not a playlist: " + uri);
        Uri first = null;
        double seconds = 0;
        // A master playlist's first variant URI is taken as the first segment here, whereas
        // ExoPlayer loads that variant's media playlist.
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (first == null && !line.isEmpty() && !line.startsWith("#")) {
                first = Uri.parse(java.net.URI.create(uri.toString()).resolve(line).toString());
            }
        }
        if (first == null) throw new IOException("no segment in " + uri);
        durationMs = playlist.contains("#EXT-X-ENDLIST") ? Math.round(seconds * 1000) : C.TIME_UNSET;
        return first;
    }

    @Override
    public void releaseSource() {
        released = true;
        if (eventHandler != null) {
            eventHandler.removeCallbacks(reportOffset);
        }
    }
}
