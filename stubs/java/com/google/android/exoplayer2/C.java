// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2;

public final class C {
    /** An unknown length. */
    public static final int LENGTH_UNSET = -1;
    /** An unknown time (a live stream's duration). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
