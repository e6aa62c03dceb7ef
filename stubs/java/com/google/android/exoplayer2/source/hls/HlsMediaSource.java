// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An HLS stream at a URI. Preparing loads the playlist through a DataSource of the factory and reads the start of its
 * first segment; then the start offset listener gets 0 (the stream's start, in seconds) on the event handler. A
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
                    ExtractorMediaSource.readStart(dataSourceFactory, firstSegment(), false);
                    if (released) return;
                    if (eventHandler != null && offsetListener != null) {
                        eventHandler.post(reportOffset);
                    }
                    listener.onSourceInfoRefreshed(new Timeline(true), null);
                } catch (IOException | RuntimeException e) {
                    if (!released) listener.onSourceError(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        }, "HlsMediaSource").start();
    }

    /** Loads the playlist and resolves its first segment's URI against it. */
    private Uri firstSegment() throws IOException {
        String playlist = new String(ExtractorMediaSource.readStart(dataSourceFactory, uri, true), StandardCharsets.UTF_8);
        if (!playlist.startsWith("#EXTM3U")) throw new IOException("not a playlist: " + uri);
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return Uri.parse(java.net.URI.create(uri.toString()).resolve(line).toString());
            }
        }
        throw new IOException("no segment in " + uri);
    }

    @Override
    public void releaseSource() {
        released = true;
        if (eventHandler != null) {
            eventHandler.removeCallbacks(reportOffset);
        }
    }
}
