// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
