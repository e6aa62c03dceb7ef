/*
 * Shows a camera's recording timeline with back-to-live, zoom and purchase-offer controls.
 * onCreateView inflates and wires the views, then updateControls picks the visible state from the
 * camera data and whether event sections have loaded, setting the timeline up once. Two runnables
 * repost themselves on the shared handler: one moves the timeline marker every second, the other
 * hides the zoom bar after two idle seconds. EventBus events from the camera manager, timeline
 * view and date picker refresh the controls or send the player to live or to a chosen time, with
 * registration lasting from onAttach to onDetach.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimelineFragment extends Fragment {
    private TimelineView timelineView;
    private View overlayView;
    private Button offerButton;
    private TextView offerText;

    private FrameLayout backToLiveContainer;
    private FrameLayout zoomContainer;
    private FrameLayout seekBarContainer;
    private ViewGroup noCvrContainer;
    private ProgressWheel progressWheel;
    private SeekBar seekBar;

    /**
     * Ensures setupTimeline, and so the position loop, starts at most once per created view;
     * onCreateView resets it to false.
     */
    private boolean timelineSetUp;

    private Handler handler;
    /**
     * Time of the last zoom interaction; zoomHideRunnable measures idle time against it.
     */
    private long lastZoomTouchTime;

    /**
     * Static, so the zoom level outlives this fragment instance and is shared by all of them; -1
     * means no level has been captured yet.
     */
    private static int savedSeekProgress = -1;


    private boolean isZoomed;
    /**
     * Polls every 250 ms while zoomed. With a touch at t=0, checks at 250, 500, … leave the bar up
     * until the check at or after 2000 ms calls resetZoom, which clears isZoomed and ends the
     * loop.
     */
    private Runnable zoomHideRunnable = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() - lastZoomTouchTime >= 2000) {
                resetZoom();
            }
            // A null handler after onDestroyView also stops the loop, so no further posts are
            // made.
            if (isZoomed && handler != null) {
                handler.postDelayed(zoomHideRunnable, 250);
            }
        }
    };

    /**
     * Once per second, places the marker at wall-clock time in live mode, or at the player's
     * current time otherwise. If the activity is gone or the camera is not ready or online, it
     * skips the update but still reschedules.
     */
    private Runnable positionUpdateRunnable = new Runnable() {
        public void run() {
            if (getActivity() != null
                    && getCameraManager() != null
                    && getCameraManager().isSettingsReady()
                    && getCameraManager().isCameraOnline()) {
                if (getCameraManager().isLiveMode()) {
                    timelineView.setCurrentPosition(System.currentTimeMillis());
                } else {
                    long currentTime = getCameraManager().getCurrentTime();
                    timelineView.setCurrentPosition(currentTime);
                }
            }

            // onDestroyView nulls the handler, so this is the only thing that stops the loop.
            if (handler != null) {
                handler.postDelayed(positionUpdateRunnable, 1000);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Without an active user no layout is inflated and every view field stays null.
        if (!CameraPlayerFacade.getHost().hasActiveUser()){
            return null;
        }

        view = inflater.inflate(R.layout.fragment_camera_timeline, container, false);
        backToLiveContainer = (FrameLayout) view.findViewById(R.id.container_backtolive);
        if (backToLiveContainer != null) {
            backToLiveContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLive();
                }
            });
        }
        zoomContainer = (FrameLayout) view.findViewById(R.id.container_zoom);
        if (zoomContainer != null) {
            zoomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom();
                }
            });
        }
        seekBarContainer = (FrameLayout) view.findViewById(R.id.container_seekbar);
        noCvrContainer = (ViewGroup) view.findViewById(R.id.container_no_cvr);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        timelineView = (TimelineView) view.findViewById(R.id.timeline);
        overlayView = view.findViewById(R.id.overlay);
        offerButton = (Button) view.findViewById(R.id.btn_offer);
        offerText = (TextView) view.findViewById(R.id.offer_txt);

        // The buy button appears only when purchase is allowed and the device is in portrait. When
        // purchase is not allowed, the text explains that instead.
        if(CameraPlayerFacade.getHost().canUserBuyCVR()){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Show buy button only in portrait mode
                offerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        offer();
                    }
                });
                offerButton.setVisibility(View.VISIBLE);
            } else {
                offerButton.setVisibility(View.GONE);
            }
            offerText.setText(R.string.no_cvr_timeline_info);
        }else{
            offerButton.setVisibility(View.GONE);
            offerText.setText(R.string.buyCVR_disabled_txt);
        }

        Log.d("Buzz/TimelineF", "onCreateView");

        // Created fresh for each view. Both runnables post to it and test it for null to know
        // whether to continue.
        handler = new Handler();
        timelineSetUp = false;
        isZoomed = false;

        updateControls();

        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.video_player_orange), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is divided by 100 to give the zoom factor, so progress 50 gives
                // 0.5f. It is also saved statically, and the touch time is refreshed, which
                // postpones the auto-hide.
                timelineView.setZoom(seekBar.getProgress() / 100.0f);
                savedSeekProgress = seekBar.getProgress();
                lastZoomTouchTime = System.currentTimeMillis();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb hides the zoom bar at once instead of waiting for the idle
                // timeout.
                resetZoom();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After 500 ms, either records the bar's initial progress the first time, or restores the
        // level saved statically by an earlier instance.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (savedSeekProgress == -1) {
                                savedSeekProgress = seekBar.getProgress();
                            } else {
                                seekBar.setProgress(savedSeekProgress);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        Log.d("Buzz/TimelineF", "onDestroyView");
        // Pending posts may still run once, but with the handler null they do not repost.
        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, so events stop once the fragment leaves its
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    public void backToLive() {
        Log.d("Buzz/TimelineF", "backToLive()");
        getCameraManager().requestPlayerLive();
    }

    public void zoom() {
        Log.d("Buzz/TimelineF", "zoom()");
        seekBarContainer.setVisibility(View.VISIBLE);
        backToLiveContainer.setVisibility(View.INVISIBLE);
        zoomContainer.setVisibility(View.INVISIBLE);
        lastZoomTouchTime = System.currentTimeMillis();
        isZoomed = true;
        // Running it directly starts the idle-check loop without waiting for the first delay.
        zoomHideRunnable.run();
    }

    private void resetZoom() {
        seekBarContainer.setVisibility(View.INVISIBLE);
        backToLiveContainer.setVisibility(View.VISIBLE);
        zoomContainer.setVisibility(View.VISIBLE);

        isZoomed = false;
    }

    public void offer() {
        CameraPlayerFacade.getHost().redirectToCCVRSubscribingScreen();
        getActivity().finish();
    }

    /**
     * Assumes the host is a CameraActivity; the cast fails otherwise, and calling it while
     * detached hits a null activity.
     */
    private CameraManagerFragment getCameraManager() {
        return ((CameraActivity) getActivity()).getManager();
    }

    private CameraListManager.CameraData getCameraData() {
        return ((CameraActivity) getActivity()).getCamera();
    }

    private String getCameraSrcId() {
        return ((CameraActivity) getActivity()).getCurrentCameraSrcId();
    }

    /**
     * Starts by disabling every control and hiding all overlays, then enables only what the
     * current state allows. If CVR days is above zero and the host allows a timeline, it enables
     * zoom and the timeline once sections have loaded, and back-to-live only outside live mode;
     * before that it shows a spinner. CVR days of -1 also shows the spinner, and any other case
     * shows the no-CVR message.
     */
    private void updateControls() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        backToLiveContainer.setEnabled(false);
        zoomContainer.setEnabled(false);
        timelineView.setEnabled(false);

        noCvrContainer.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);

        // getCameraData() is evaluated more than once here and below, each time through the
        // activity cast.
        if (getCameraData() != null && getCameraData().cameraCvrDays > 0 && CameraPlayerFacade.getHost().shouldDisplayTimeline(getCameraSrcId())) {
            if (CurrentCameraSession.getInstance().getArcsoft().getEventManager().isEventsSectionsLoaded(false)) {
                zoomContainer.setEnabled(true);
                timelineView.setEnabled(true);

                if (!timelineSetUp) {
                    timelineSetUp = true;
                    setupTimeline();
                }

                if (!getCameraManager().isLiveMode()) {
                    backToLiveContainer.setEnabled(true);
                }

            } else {
                overlayView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.VISIBLE);
            }


        } else if (getCameraData()!=null && getCameraData().cameraCvrDays == -1){
            overlayView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.VISIBLE);
            noCvrContainer.setVisibility(View.VISIBLE);
        }
    }


    private void setupTimeline() {
        // Sizes the timeline by the camera's CVR day count, then starts the once-per-second marker
        // loop.
        timelineView.setup(getCameraData().cameraCvrDays);
        positionUpdateRunnable.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CameraManagerFragment.onCameraStateChanged event) {
        updateControls();
    }

    /**
     * No thread mode is given, so the event is delivered on the posting thread, not necessarily
     * the main one.
     */
    @Subscribe
    public void onEvent(final TimelineView.OnNewStablePosition event) {
        Log.e("Buzz/TimelineF", "" + new Date(event.time).toString());
        // Positions within 10 s of now count as live. A position 5 s ago goes live; one 30 s ago
        // seeks the player to that time.
        if (event.time >= System.currentTimeMillis() - 10000) {
            getCameraManager().requestPlayerLive();
        } else {
            getCameraManager().requestPlayerTime(event.time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DatePickerFragment.OnDateChanged event) {
        // Moves the marker immediately, without waiting for the next position-loop tick, and seeks
        // the player to the picked time.
        timelineView.setCurrentPosition(event.time);
        getCameraManager().requestPlayerTime(event.time);
    }

}
