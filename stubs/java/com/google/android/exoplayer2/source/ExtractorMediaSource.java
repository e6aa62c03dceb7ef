// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A progressive stream at a URI. Preparing opens a DataSource of the factory and reads the first bytes of the media
 * (nothing is decoded, the player renders nothing); a source that can't be opened or holds no data is an error. An MP4
 * file lasts what its movie header says; any other stream (MPEG-TS, RTMP) is live, of no known duration.
 */
public final class ExtractorMediaSource implements MediaSource {
    /** Load events; none are reported. */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private volatile boolean released;

    /**
     * The extractors factory, retry count, handler and event listener are all ignored. The library
     * extracts with the factory's extractors, retries failed loads and reports load events to the
     * listener on that handler.
     */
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
                    byte[] start = readStart(dataSourceFactory, uri, false);
                    if (!released) listener.onSourceInfoRefreshed(new Timeline(true, mp4DurationMs(start)), null);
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

    /** The duration in the movie header (mvhd, at the top level or in moov) of MP4 data, or C.TIME_UNSET. */
    static long mp4DurationMs(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        while (b.remaining() >= 8) {
            int at = b.position(), size = b.getInt();
            String type = new String(data, at + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("moov")) {
                b.position(at + 8);
                continue;
            }
            if (type.equals("mvhd") && at + 28 <= data.length) {
                boolean v1 = data[at + 8] == 1;
                if (v1 && at + 40 > data.length) break;
                long scale = b.getInt(at + (v1 ? 28 : 20)) & 0xffffffffL;
                long length = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                return scale == 0 ? C.TIME_UNSET : length * 1000 / scale;
            }
            if (size < 8 || at + size > data.length) break;
            b.position(at + size);
        }
        return C.TIME_UNSET;
    }

    @Override
    public void releaseSource() {
        released = true;
    }
}
