// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Decodes and draws nothing. prepare() has the source open and read the start of its media; once it has, listeners
 * get its one-window seekable timeline and STATE_READY on the main looper; the position then runs on the clock while
 * playWhenReady, and a video listener gets onRenderedFirstFrame once a video output is set. Once the position reaches
 * the media's duration (a live stream has none) listeners get STATE_ENDED. A source that can't be read gives
 * listeners onPlayerError.
 */
public class SimpleExoPlayer implements ExoPlayer {
    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onVideoTracksDisabled();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoListener videoListener;
    private Object videoOutput;
    private MediaSource source;
    private Timeline timeline;
    private boolean playWhenReady;
    private boolean firstFrameRendered;
    private int state = STATE_IDLE;
    private long position;
    private long clockStart;
    private final Runnable end = () -> update(playWhenReady, STATE_ENDED);

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * onVideoSizeChanged is never called in this stub, since nothing is decoded. The library
     * reports each video size to this listener.
     */
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
    }

    public void setVideoSurface(Surface surface) {
        videoOutput = surface;
    }

    /**
     * Listeners never see buffering or onLoadingChanged here. The state stays as it was until the
     * source answers and then jumps to STATE_READY, whereas the library reports STATE_BUFFERING
     * while it loads.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacksAndMessages(null);
        if (source != null) {
            source.releaseSource();
        }
        source = mediaSource;
        if (resetPosition) {
            seekTo(0);
        }
        if (resetState) {
            timeline = null;
        }
        firstFrameRendered = false;
        mediaSource.prepareSource(new MediaSource.Listener() {
            @Override
            public void onSourceInfoRefreshed(Timeline sourceTimeline, Object manifest) {
                handler.post(() -> {
                    if (source != mediaSource) return;
                    timeline = sourceTimeline;
                    for (EventListener listener : listeners) {
                        listener.onTimelineChanged(timeline, manifest);
                    }
                    update(playWhenReady, STATE_READY);
                });
            }

            @Override
            public void onSourceError(IOException error) {
                handler.post(() -> {
                    if (source != mediaSource) return;
                    update(playWhenReady, STATE_IDLE);
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(new ExoPlaybackException(error));
                    }
                });
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        update(playWhenReady, state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        clockStart = SystemClock.elapsedRealtime();
        handler.removeCallbacks(end);
        if (playWhenReady && state == STATE_READY && duration() != C.TIME_UNSET) {
            handler.postDelayed(end, Math.max(0, duration() - positionMs));
        }
    }

    public long getCurrentPosition() {
        long now = playWhenReady && state == STATE_READY ? position + SystemClock.elapsedRealtime() - clockStart : position;
        return duration() == C.TIME_UNSET ? now : Math.min(now, duration());
    }

    private long duration() {
        return timeline == null ? C.TIME_UNSET : timeline.getDurationMs();
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (source != null) {
            source.releaseSource();
            source = null;
        }
        listeners.clear();
        videoListener = null;
        videoOutput = null;
        seekTo(getCurrentPosition());
        state = STATE_IDLE;
        handler.removeCallbacks(end);
    }

    private void update(boolean newPlayWhenReady, int newState) {
        seekTo(getCurrentPosition());
        boolean changed = newPlayWhenReady != playWhenReady || newState != state;
        playWhenReady = newPlayWhenReady;
        state = newState;
        seekTo(position);
        if (changed) {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
        if (playWhenReady && state == STATE_READY && !firstFrameRendered && videoListener != null && videoOutput != null) {
            firstFrameRendered = true;
            videoListener.onRenderedFirstFrame();
        }
    }
}
