// Stand-in for the camera SDK's native video player (the maker's library is not available): decodes and renders no
// video; it reports prepared and rendering as a real stream would and captures a plain grey frame.
package com.arcsoft.closeli.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.arcsoft.closeli.AsyncTask;
import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.fullrelay.FullRelayProxy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LivePreviewVideoPlayer implements IVideoPlayer {

    /** Makes a player off the main thread and hands it to the callback, unless cancelled first. */
    public static class GetVideoPlayerTask {
        private final IPlaybackCallback playback;
        private final IVideoPlayerCallback callback;
        private AsyncTask<Void, Void, Void> task;

        public GetVideoPlayerTask(IPlaybackCallback playback, IVideoPlayerCallback callback) {
            this.playback = playback;
            this.callback = callback;
        }

        public void start() {
            task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (!isCancelled()) callback.onGetPlayerInstance(new LivePreviewVideoPlayer(playback));
                    return null;
                }
            };
            task.execute();
        }

        public void cancel() {
            if (task != null) task.cancel(true);
        }
    }

    private static final int WIDTH = 1280, HEIGHT = 720;
    /** Error of a live stream whose camera cannot be reached. */
    private static final int ERROR_CAMERA_UNREACHABLE = -1;
    private static final Set<LivePreviewVideoPlayer> OPEN = ConcurrentHashMap.newKeySet();

    private final IPlaybackCallback playback;
    private FullRelayProxy relay;
    private String srcId;
    private boolean live;
    private long duration = Long.MAX_VALUE;
    private volatile boolean prepared, rendering, closed;
    private long playedBefore, startedAt;

    LivePreviewVideoPlayer(IPlaybackCallback playback) {
        this.playback = playback;
    }

    /** Tells the live players of a camera whether the camera's own zoom is on. */
    public static void notifyMagicZoom(String srcId, final boolean active) {
        for (final LivePreviewVideoPlayer p : OPEN) {
            if (p.live && p.srcId != null && p.srcId.equalsIgnoreCase(srcId)) {
                p.post(() -> p.playback.onPlayerMagicZoomStatusChanged(active));
            }
        }
    }

    public void setFullRelayProxy(FullRelayProxy relay) {
        this.relay = relay;
    }

    @Override
    public void init() {
        closed = false;
        OPEN.add(this);
    }

    @Override
    public void setSurface(SurfaceHolder holder) {
        // nothing is drawn on it
    }

    @Override
    public void setDisplayRect(int left, int top, int right, int bottom) {
        // nothing is drawn
    }

    @Override
    public void setUrl(Context context, String url) {
        open(url, relay != null && url.equals(relay.formatPlayUrl()), Long.MAX_VALUE);
    }

    @Override
    public void setTimeline(Context context, String url, long[] timeline) {
        long total = 0;
        for (int i = 1; i + 1 < timeline.length; i += 2) total += timeline[i + 1] - timeline[i];
        open(url, false, total);
    }

    private void open(String url, boolean live, long duration) {
        this.live = live;
        this.duration = duration;
        srcId = url.substring(url.lastIndexOf('/') + 1);
        final boolean reachable = !live || Closeli.isCameraOnline(srcId);
        post(() -> {
            if (reachable) {
                prepared = true;
                playback.onPlayerBuffering(this, true);
                playback.onPlayerPrepared(this);
            } else {
                playback.onPlayerStatusChanged(this, 0, ERROR_CAMERA_UNREACHABLE);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || rendering || closed) return;
        startedAt = System.currentTimeMillis();
        rendering = true;
        post(() -> {
            playback.onPlayerVideoSizeChanged(this, WIDTH, HEIGHT);
            playback.onPlayerBuffering(this, false);
            playback.onPlayerRendering(this, true);
        });
    }

    @Override
    public void pause() {
        if (!rendering) return;
        playedBefore = getCurrentPosition();
        rendering = false;
        post(() -> playback.onPlayerRendering(this, false));
    }

    @Override
    public void close() {
        closed = true;
        rendering = false;
        OPEN.remove(this);
    }

    @Override
    public boolean isRendering() {
        return rendering;
    }

    @Override
    public long getCurrentPosition() {
        long played = playedBefore + (rendering ? System.currentTimeMillis() - startedAt : 0);
        return Math.min(played, duration);
    }

    @Override
    public int getResolutionWidth() {
        return WIDTH;
    }

    @Override
    public int getResolutionHeight() {
        return HEIGHT;
    }

    @Override
    public Bitmap captureFrame() {
        if (!rendering) return null;
        Bitmap frame = Bitmap.createBitmap(WIDTH / 4, HEIGHT / 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF404040);
        return frame;
    }

    /** Runs r on the main looper unless the player was closed meanwhile. */
    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!closed) r.run();
        });
    }
}
