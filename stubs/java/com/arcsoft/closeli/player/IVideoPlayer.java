// Stand-in for the camera SDK's player interface (the maker's library is not available).
package com.arcsoft.closeli.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface IVideoPlayer {

    /** Receives the player once it is made. */
    interface IVideoPlayerCallback {
        void onGetPlayerInstance(IVideoPlayer player);
    }

    /** Player events, delivered on the main looper. A status of 0 means the stream stopped. */
    interface IPlaybackCallback {
        void onPlayerPrepared(IVideoPlayer player);

        void onPlayerStatusChanged(IVideoPlayer player, int status);

        void onPlayerStatusChanged(IVideoPlayer player, int status, int error);

        void onPlayerBuffering(IVideoPlayer player, boolean buffering);

        void onPlayerRendering(IVideoPlayer player, boolean rendering);

        void onPlayerMagicZoomStatusChanged(boolean active);

        void onPlayerTrackEnd(IVideoPlayer player);

        void onPlayerVideoSizeChanged(IVideoPlayer player, int width, int height);
    }

    void init();

    void setSurface(SurfaceHolder holder);

    void setDisplayRect(int left, int top, int right, int bottom);

    void setUrl(Context context, String url);

    /** timeline is [count, start1, end1, start2, end2, ...] in epoch milliseconds. */
    void setTimeline(Context context, String url, long[] timeline);

    void start();

    void pause();

    void close();

    boolean isRendering();

    /** Milliseconds played since start. */
    long getCurrentPosition();

    int getResolutionWidth();

    int getResolutionHeight();

    /** The frame on screen, or null while nothing renders. */
    Bitmap captureFrame();
}
