// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes DataSources that read over HttpURLConnection with the given user agent. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream stream;
            private Uri uri;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                uri = dataSpec.uri;
                // No connect or read timeout is set, so the connection's defaults apply;
                // ExoPlayer's DefaultHttpDataSource uses 8-second ones.
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                // A plain IOException here, where ExoPlayer throws InvalidResponseCodeException, a
                // subclass that carries the response code.
                if (code / 100 != 2) {
                    connection.disconnect();
                    connection = null;
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                stream = connection.getInputStream();
                if (listener != null) {
                    listener.onTransferStart(this, dataSpec);
                }
                long length = connection.getContentLengthLong();
                return length < 0 ? C.LENGTH_UNSET : length;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                int read = stream.read(buffer, offset, readLength);
                if (read > 0 && listener != null) {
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
                if (connection != null) {
                    try {
                        stream.close();
                    } finally {
                        connection.disconnect();
                        connection = null;
                        if (listener != null) {
                            listener.onTransferEnd(this);
                        }
                    }
                }
            }
        };
    }
}
