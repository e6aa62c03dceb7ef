// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    /**
     * Ignores all its arguments, whereas the library's factory builds the player's renderers with
     * the track selector and load control.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector<?> trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
