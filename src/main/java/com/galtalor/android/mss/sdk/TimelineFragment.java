/*
 * Shows the current camera's timeline, turns the user's timeline position into live playback or a
 * seek on the host's camera manager, and offers a zoom seek bar that replaces the back-to-live and
 * zoom buttons while visible. The host activity's manager and camera are looked up again on every
 * call, and each lookup returns null while the fragment is detached. Timeline data collection
 * starts in onResume and stops in onPause. A Handler created in onCreateView and cleared in
 * onDestroyView drives the polling that hides the seek bar again.
 */
package com.galtalor.android.mss.sdk;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class TimelineFragment extends Fragment implements CameraComponentFragment,
        TimelineView.TimelineListener {
    private TimelineView timelineView;
    private FrameLayout seekbarContainer, backToLiveContainer, zoomContainer;
    private SeekBar seekBar;
    /**
     * Wall-clock millis of the last opening of the seek controls or zoom change, read by
     * hideControlsRunnable to time the auto-hide.
     */
    private long lastInteractionTime;
    @Nullable
    private Handler handler;
    /**
     * Polls every 250 ms while the seek bar is visible and hides it once 2000 ms pass without
     * interaction. For example, shown at t and zoomed at t+1500, it hides at the first poll at or
     * after t+3500. Once hidden, or once the handler is null, it stops reposting, so
     * showSeekControls must post it again.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSeekControlsVisible()) {
                if (System.currentTimeMillis() - lastInteractionTime >= 2000) {
                    hideSeekControls();
                }
                if (handler != null) {
                    handler.postDelayed(this, 250);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galtalor_sdk_fragment_timeline, container, false);
        timelineView = (TimelineView) view.findViewById(R.id.timeline);
        seekbarContainer = (FrameLayout) view.findViewById(R.id.container_seekbar);
        backToLiveContainer = (FrameLayout) view.findViewById(R.id.container_backtolive);
        zoomContainer = (FrameLayout) view.findViewById(R.id.container_zoom);
        ViewGroup overlay = (ViewGroup) view.findViewById(R.id.container_over_timeline);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        backToLiveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCameraManager() != null) {
                    getCameraManager().playLive();
                }
            }
        });
        zoomContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSeekControls();
            }
        });
        // SRC_IN tints the seek bar's progress drawable with the orange colour while keeping its
        // shape.
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including setProgress from overlay drags, so
                // dragging also refreshes lastInteractionTime and delays the auto-hide.
                applyZoomLevel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideSeekControls();
            }
        });
        // While the seek controls are visible, this consumes every touch on the overlay so
        // dragging across the timeline sets the zoom. Otherwise it returns false so touches reach
        // the views beneath.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            private boolean dragging = false;

            /**
             * Converts screen coordinates to the value of the seek bar
             *
             * @return [0;1]
             */
            private float progressFor(float x) {
                if (x<=seekbarContainer.getLeft()) return 0;
                return Math.min((x - seekbarContainer.getLeft()) / seekbarContainer.getWidth(), 1);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSeekControlsVisible()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragging = true;
                    } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE) {
                        // A move is applied only after a down event set dragging, so a gesture
                        // that began before the controls appeared does not change the zoom.
                        seekBar.setProgress((int) (progressFor(event.getX()) * 100));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        dragging = false;
                        // Lifting the finger ends the drag and immediately restores the
                        // back-to-live and zoom buttons.
                        hideSeekControls();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        timelineView.setTimelineListener(this);

        // The handler is bound to the looper of the thread running onCreateView, so
        // hideControlsRunnable runs on that thread too.
        handler = new Handler();

        // hidden in landscape, shown otherwise
        view.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getTimelineEventManager() != null) {
            getTimelineEventManager().stopCollecting();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToTimelineData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateForOrientation(newConfig.orientation);
    }

    @Override
    public void onDestroyView() {
        // Detaching the listener and dropping the handler stops callbacks into the destroyed views
        // and ends the hide-polling loop at its next run.
        timelineView.setTimelineListener(null);
        handler = null;

        super.onDestroyView();
    }

    @Override
    public void onNewUserPosition(long timelineTime) {
        if (getCurrentCamera() != null && getCameraManager() != null) {
            // Positions no older than 10 seconds, or in the future, count as live and switch to
            // live playback instead of seeking.
            if (timelineTime >= System.currentTimeMillis() - 10*1000) {
                getCameraManager().playLive();
            } else {
                getCameraManager().seekToTime(getCurrentCamera(), timelineTime);
            }
        }
    }

    @Override
    public void onPlayerStateUpdate(@NonNull CameraPlayerState state, @NonNull GaltalorVideoDevice camera) {
        // Player mode 1 is treated as live.
        boolean isLive = (state.getPlayerMode() == 1);
        boolean isLivePlaying = state.isPlaybackActive();
        boolean isLiveJoining = state.isConnectTaskRunning();
        // Evaluates to: enabled when not live, or when live but neither playing nor connecting.
        backToLiveContainer.setEnabled(!isLive || ((!isLivePlaying) && (!isLiveJoining)) || (!isLive));
    }

    public void onPlayerPositionUpdate(long timestampMillis) {
        timelineView.setCurrentPosition(timestampMillis);
    }

    void subscribeToTimelineData() {
        if (getTimelineEventManager() != null) {
            // Each new-data callback redraws the timeline and asks the manager to refresh its
            // library.
            getTimelineEventManager().startCollecting(new Handler(), new GaltalorTimelineGenericEvent.GaltalorTimelineDataCallback() {
                @Override
                public void onNewData() {
                    timelineView.invalidate();
                    if (getCameraManager() != null) {
                        getCameraManager().refreshLibrary();
                    }
                }
            });
        }
    }

    /**
     * Gives the same landscape rule as onCreateView, applied to an existing view after a
     * configuration change.
     */
    private void updateForOrientation(int orientation) {
        // hidden in landscape, shown otherwise
        int visibility = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    private void showSeekControls() {
        seekbarContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the layout does not shift
        // while the seek bar shows.
        backToLiveContainer.setVisibility(View.INVISIBLE);
        zoomContainer.setVisibility(View.INVISIBLE);
        lastInteractionTime = System.currentTimeMillis();
        // Starts the polling loop; the first run happens at once but does not hide, since
        // lastInteractionTime was just set.
        if (handler != null) handler.post(hideControlsRunnable);
    }

    private void applyZoomLevel() {
        timelineView.setZoom(seekBar.getProgress() / 100f);
        lastInteractionTime = System.currentTimeMillis();
    }

    private void hideSeekControls() {
        seekbarContainer.setVisibility(View.INVISIBLE);
        backToLiveContainer.setVisibility(View.VISIBLE);
        zoomContainer.setVisibility(View.VISIBLE);
    }

    private boolean isSeekControlsVisible() {
        return seekbarContainer.getVisibility()==View.VISIBLE;
    }

    @Nullable
    private GaltalorCameraPlayerHost getPlayerHost() {
        // Returns null when the fragment is not attached. The activity must implement
        // GaltalorCameraPlayerHost, or this cast throws.
        return (GaltalorCameraPlayerHost) getActivity();
    }

    @Nullable
    private CameraManagerFragment getCameraManager() {
        return getPlayerHost() != null ? getPlayerHost().getManager() : null;
    }

    @Nullable
    private GaltalorVideoDevice getCurrentCamera() {
        return getPlayerHost() != null ? getPlayerHost().getCamera() : null;
    }

    @Nullable
    private GaltalorTimelineEventManager getTimelineEventManager() {
        // Needs both a manager and a current camera, so onPause and subscribeToTimelineData do
        // nothing without them.
        return getCameraManager()!=null && getCurrentCamera()!=null ? getCameraManager().getTimelineEventManager(getCurrentCamera()) : null;
    }
}
