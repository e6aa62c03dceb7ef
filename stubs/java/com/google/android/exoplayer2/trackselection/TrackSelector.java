// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.trackselection;

/** Picks tracks; T is the track information it works on. There is one video track here. */
public abstract class TrackSelector<T> {
}
