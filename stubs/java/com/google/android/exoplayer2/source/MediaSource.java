// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source;

/** A source the player prepares and releases. */
public interface MediaSource {
    void prepareSource();

    void releaseSource();
}
