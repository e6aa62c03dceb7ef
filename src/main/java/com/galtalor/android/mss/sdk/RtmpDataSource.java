/*
 * Feeds an ExoPlayer pipeline from an RTMP stream through RtmpClient, reporting transfer start,
 * bytes and end to an optional listener. A static lock shared by every instance allows only one
 * open stream in the process. open waits up to 10 seconds for that lock and holds it until close,
 * or gives it back at once if the client fails to connect. read turns the client's return codes
 * into data, end of stream or errors.
 */
package com.galtalor.android.mss.sdk;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class RtmpDataSource implements DataSource {
    /**
     * Static, so it serializes connections across all instances, not only reuse of one instance.
     */
    private static final Lock lock = new ReentrantLock();

    private final TransferListener<? super RtmpDataSource> listener;
    private final RtmpClient client;
    private Uri uri;
    private boolean opened;

    RtmpDataSource(TransferListener<? super RtmpDataSource> listener) {
        client = new RtmpClient();
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;

        GaltalorLog.debug("RtmpDataSource", "RTMP open...");
        try {
            if (!lock.tryLock(10, TimeUnit.SECONDS)) {
                throw new IOException("RTMP acquiring lock timeout (10s).");
            }
        } catch (InterruptedException e) {
            throw new IOException("RTMP acquiring lock interrupt.");
        }

        int result = client.open(uri.toString());

        GaltalorLog.debug("RtmpDataSource", "RTMP open result: " + result);
        // The client reports success as 1. Any other code releases the lock at once, because close
        // does not unlock while opened is false.
        if (result != 1) {
            lock.unlock();
            throw new IOException("RTMP Open failed - reason: " + result);
        } else {
            opened = true;
            if (listener != null) {
                listener.onTransferStart(this, dataSpec);
            }

            // The stream length is unknown, so the player keeps reading until read signals the
            // end.
            return C.LENGTH_UNSET;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = client.read(buffer, offset, readLength);

        // -1 and -3 mean end of stream, while -2 or a lost or timed-out connection mean failure. A
        // zero read is only logged, then reported and returned.
        if (read == -3 || read == -1) {
            GaltalorLog.error("RtmpDataSource", "RTMP read end of stream.");
            throw new IOException("RTMP end of input.");
        } else if (read == -2 || client.isConnected() != 1 || client.isTimedout() == 1) {
            GaltalorLog.error("RtmpDataSource", "RTMP read error "+read+" "+client.isConnected()+" "+client.isTimedout());
            throw new IOException("RTMP read error.");
        } else if (read == 0) {
            GaltalorLog.error("RtmpDataSource", "RTMP read zero.");
        }

        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }

        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        // The lock is released only after a successful open(), which must have run on the same
        // thread, because ReentrantLock.unlock throws IllegalMonitorStateException otherwise.
        GaltalorLog.debug("RtmpDataSource", "Close RTMP client...");
        if (client.isConnected() == 1) {
            client.close();
        }

        if (listener != null) {
            listener.onTransferEnd(this);
        }

        // opened guards the unlock, so a close after a failed or absent open does not release a
        // lock it never took.
        if (opened) {
            opened = false;
            lock.unlock();
        }
        GaltalorLog.debug("RtmpDataSource", "RTMP Client closed.");
    }
}
