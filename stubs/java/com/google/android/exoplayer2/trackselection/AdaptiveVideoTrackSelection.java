// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection {
    public static final class Factory {
        /**
         * Ignores the meter ExoPlayer adapts by.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
