// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A progressive stream at a URI. Preparing opens a DataSource of the factory and reads the first bytes of the media
 * (nothing is decoded, the player renders nothing); a source that can't be opened or holds no data is an error.
 */
public final class ExtractorMediaSource implements MediaSource {
    /** Load events; none are reported. */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private volatile boolean released;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                int minLoadableRetryCount, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    readStart(dataSourceFactory, uri, false);
                    if (!released) listener.onSourceInfoRefreshed(new Timeline(true), null);
                } catch (IOException | RuntimeException e) {
                    if (!released) listener.onSourceError(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        }, "ExtractorMediaSource").start();
    }

    /** Opens the URI with a new DataSource and reads its first bytes (all of them when whole); returns them. */
    public static byte[] readStart(DataSource.Factory factory, Uri uri, boolean whole) throws IOException {
        DataSource source = factory.createDataSource();
        source.open(new DataSpec(uri));
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (whole || data.size() < 188) && (read = source.read(buffer, 0, buffer.length)) >= 0; ) {
                data.write(buffer, 0, read);
            }
            if (data.size() == 0) throw new IOException("no media at " + uri);
            return data.toByteArray();
        } finally {
            source.close();
        }
    }

    @Override
    public void releaseSource() {
        released = true;
    }
}
