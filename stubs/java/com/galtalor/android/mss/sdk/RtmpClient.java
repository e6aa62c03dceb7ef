// Stands in for the native RTMP client library: a plain TCP connection to the rtmp:// URL's host
// and port (default 1935), without the RTMP handshake: it sends the URL's path as one line (in
// place of the play command); read returns the bytes the server sends.
package com.galtalor.android.mss.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

class RtmpClient {
    private Socket socket;
    private InputStream in;
    private boolean timedOut;

    /** 1 when connected, -1 for a URL that is not rtmp://host..., -2 when the host can't be reached. */
    int open(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return -1;
        }
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return -1;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 1935 : uri.getPort()), 10000);
            s.setSoTimeout(10000);
            // A real RTMP server expects the handshake bytes first, so it will not take this line
            // as a play request.
            s.getOutputStream().write((uri.getRawPath() + "\n").getBytes(StandardCharsets.US_ASCII));
            socket = s;
            in = s.getInputStream();
            timedOut = false;
            return 1;
        } catch (IOException | RuntimeException e) {
            return -2;
        }
    }

    /** Bytes read, -1 at the end of the stream, -2 on an error or a 10 s read timeout. */
    int read(byte[] buffer, int offset, int length) {
        if (in == null) {
            return -2;
        }
        try {
            return in.read(buffer, offset, length);
        } catch (SocketTimeoutException e) {
            timedOut = true;
            return -2;
        } catch (IOException e) {
            return -2;
        }
    }

    int isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed() ? 1 : 0;
    }

    int isTimedout() {
        return timedOut ? 1 : 0;
    }

    void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        socket = null;
        in = null;
    }
}
