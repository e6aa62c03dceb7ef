package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;

/**
 * A player part (video, toolbar, timeline) that CameraManagerFragment keeps up to date.
 */
interface CameraComponentFragment {
    /** Called whenever the player state or the camera changes. */
    void onPlayerStateUpdate(@NonNull CameraPlayerState playerState, @NonNull GaltalorVideoDevice camera);

    /** Called with the absolute time being played, in epoch milliseconds. */
    void onPlayerPositionUpdate(long position);
}
