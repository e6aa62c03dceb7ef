/*
 * Runs the zoom overlay for a live camera player: local digital zoom on a captured frame, and a
 * camera-side "magic zoom" request driven from a switch. The fragment is retained and gets its
 * views through attach. attach also starts a Handler loop that keeps posting updateRunnable, which
 * copies player frames into the zoom view while the user is interacting. Camera state and zoom
 * events from EventBus call refresh, which settles pending magic zoom or reset requests and swaps
 * between live and CVR display. The state and previousState fields and the two pending flags
 * decide which indicator widgets show. attach must run before refresh or any listener callback,
 * because those use the views without null checks.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.player.IVideoPlayer;
import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraZoomManager extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Indicator display states. updateIndicators maps each one to widget visibility, except
     * DisplayCVR, which has no case and leaves the widgets as they were.
     */
    enum IndicatorViewState {
        Init,
        DigitalZoomInProgress,
        WaitingMagicZoom,
        WaitingMagicZoomReset,
        GotMagicZoom,
        GotMagicZoomReset,
        DisplayCVR
    }

    /**
     * previousState is only written by setState, so refresh can return to the state that held
     * before DisplayCVR was entered.
     */
    private IndicatorViewState state = IndicatorViewState.Init;
    private IndicatorViewState previousState = IndicatorViewState.Init;

    private CameraZoomView zoomView;
    private ZoomIndicatorView indicatorView;
    private SurfaceView videoSurface;
    private ImageView zoomButton;
    private TextView liveLabel;

    /**
     * Created in onCreate only when a user is active, and nulled in onDestroy. Every post checks
     * it first, so the refresh loop stops after destroy.
     */
    private Handler handler;
    private boolean seekBarTracking = false;
    /**
     * Set when a magic zoom or reset request is sent, and cleared by refresh once the camera
     * reports the matching isMagicZoomActive value. While either flag is set, the switch is
     * disabled and new toggles are ignored.
     */
    private boolean magicZoomPending = false;
    private boolean magicZoomResetPending = false;
    /**
     * Wall-clock time in ms of the last touch, seek or switch action. updateZoomDisplay compares
     * it against a 3500 ms idle limit.
     */
    private long lastInteractionTime = -1;
    private boolean userTouching =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its flags, state and handler, across activity recreation. New
        // views are rebound through attach.
        setRetainInstance(true);

        // Without an active user, the fragment neither registers for events nor creates a handler,
        // so the update loop can never be posted.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) {
            CameraPlayerFacade.getHost().handleUnexpectedFailure(getActivity());
        } else {
            EventBus.getDefault().register(this);

            handler = new Handler();
        }
    }

    @Override
    public void onDestroy() {

        if(zoomView != null){
            zoomView.setVisibility(View.GONE);
        }

        if (handler != null) {
            handler = null;
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Binds the views and registers this fragment as their listener, then starts the listeners and
     * the refresh loop. The host activity must be a CameraActivity, or the cast throws.
     */
    public void attach(CameraZoomView zoomview, ZoomIndicatorView indicatorview, SurfaceView vid, ImageView button, TextView liveLabel) {
        videoSurface = vid;
        zoomView = zoomview;
        zoomView.setActivity((CameraActivity) getActivity());
        indicatorView = indicatorview;
        indicatorView.setZoombarChangeListener(this);
        indicatorView.setMagicZoomSwitchListener(this);
        zoomButton = button;
        zoomButton.setOnClickListener(this);
        this.liveLabel = liveLabel;
        setupListeners();
    }

    /**
     * Only drops the view references. The next updateZoomDisplay sees a null zoomView and returns
     * without reposting, which ends the loop.
     */
    public void detach() {
        videoSurface = null;
        zoomView = null;
        indicatorView = null;
        zoomButton = null;
        this.liveLabel = null;
    }

    private void setupListeners() {

        // A magic zoom left active on the camera, with no request in flight, is reset to 1x at the
        // origin when the views are bound, and marked pending so refresh can confirm it.
        if (getManager5().isMagicZoomActive() && !getManager5().isMagicZoomInProgress()) {
            getManager5().setMagicZoom(1000, 0f, 0f);
            magicZoomResetPending = true;
            if(state == IndicatorViewState.GotMagicZoom){
                zoomView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs one update right away. updateZoomDisplay then reposts itself through the handler.
        updateRunnable.run();

        zoomView.setOnSingleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if (getCameraActivity() != null) {
                    getCameraActivity().onPlayerTouchDisplayTools();
                }

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // Any touch marks the user as interacting and shows the indicator. Returning false leaves
        // the event to the view's own pinch and pan handling.
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getManager5() != null) {
                    userTouching = true;
                    lastInteractionTime = System.currentTimeMillis();
                    setZoomVisible(true);
                }
                return false;
            }
        });

        // Pinch and double tap in the zoom view work only while isZoomTouchAllowed holds.
        zoomView.setListener(new CameraZoomView.CameraZoomListener() {
            @Override
            public boolean allowTouchAction() {
                return isZoomTouchAllowed();
            }
        });
    }

    /**
     * Called for every camera state or zoom event. Returns early when the fragment has no
     * activity.
     */
    public void refresh() {
        if (getManager5() == null) {
            return;
        }


        if (getManager5().isLiveMode()) {

            // Coming back to live from CVR restores the earlier state. The local zoom view is
            // shown again only if the camera is not in magic zoom.
            if (state == IndicatorViewState.DisplayCVR) {
                state = previousState;

                if (!getManager5().isMagicZoomActive()) {
                    zoomView.setVisibility(View.VISIBLE);
                    updateZoomDisplay();
                }
            } else if (magicZoomResetPending && !getManager5().isMagicZoomActive()) {
                magicZoomResetPending = false;
                zoomView.setVisibility(View.VISIBLE);
                updateZoomDisplay();
                setState(IndicatorViewState.GotMagicZoomReset);
                indicatorView.getSwitch().setChecked(false);
            } else if (magicZoomPending && getManager5().isMagicZoomActive()) {
                magicZoomPending = false;
                zoomView.setVisibility(View.GONE);
                setState(IndicatorViewState.GotMagicZoom);
            }
        } else {
            // Outside live mode, the frozen frame is cleared and the state becomes DisplayCVR.
            // setState saves the prior state for the return trip.
            zoomView.setVisibility(View.GONE);
            (zoomView).setImageResource(android.R.color.transparent);
            setState(IndicatorViewState.DisplayCVR);
        }

        if (indicatorView != null) {
            updateIndicators();
        }
    }

    private void updateIndicators() {
        switch (state) {
            case Init:
                indicatorView.getProgressWheel().setVisibility(View.INVISIBLE);
                indicatorView.getExplainMagicZoom().setVisibility(View.GONE);
                indicatorView.getZoomLock().setVisibility(View.GONE);
                indicatorView.getZoomBar().setVisibility(View.VISIBLE);
                break;

            case WaitingMagicZoom:
            case WaitingMagicZoomReset:
                indicatorView.getProgressWheel().setVisibility(View.VISIBLE);
                indicatorView.getExplainMagicZoom().setVisibility(View.VISIBLE);
                indicatorView.getZoomLock().setVisibility(View.VISIBLE);
                indicatorView.getZoomBar().setVisibility(View.GONE);
                break;

            case GotMagicZoom:
                indicatorView.getProgressWheel().setVisibility(View.INVISIBLE);
                indicatorView.getExplainMagicZoom().setVisibility(View.VISIBLE);
                indicatorView.getZoomLock().setVisibility(View.VISIBLE);
                indicatorView.getZoomBar().setVisibility(View.GONE);
                break;

            case DigitalZoomInProgress:
            case GotMagicZoomReset:
                indicatorView.getProgressWheel().setVisibility(View.INVISIBLE);
                indicatorView.getExplainMagicZoom().setVisibility(View.GONE);
                indicatorView.getZoomLock().setVisibility(View.GONE);
                indicatorView.getZoomBar().setVisibility(View.VISIBLE);
                break;
        }
        updateSwitchEnabled();
    }

    private void updateSwitchEnabled() {
        // The switch is enabled only from 1.1x upward with no request pending. For example, 1.05x
        // disables it and 1.2x enables it.
        if (zoomView.getCurrentZoom() < 1.1f || magicZoomResetPending || magicZoomPending) {
            indicatorView.getSwitch().setEnabled(false);
        } else {
            indicatorView.getSwitch().setEnabled(true);
        }
    }

    /**
     * One step of the refresh loop. It returns without reposting when zoomView is null or GONE, so
     * the loop only restarts through a later call, such as from refresh.
     */
    private void updateZoomDisplay() {

        if (zoomView == null || zoomView.getVisibility() == View.GONE) {
            return;
        }

        // Detaching the seek bar listener while pushing the zoom value keeps the programmatic
        // update from feeding back into zoomToScale.
        indicatorView.setZoombarChangeListener(null);
        indicatorView.updateZoomValues(zoomView.getCurrentZoom());
        updateSwitchEnabled();
        indicatorView.setZoombarChangeListener(this);
        // Default period is 100 ms. While the user is interacting, the next run is scheduled after
        // as many ms as the frame capture took, for example 40 ms for a 40 ms capture.
        long delayTime = 100;
        if (userTouching  && getManager5() != null && getManager5().getPlayer() != null) {
            // After 3500 ms with no interaction, the indicator is hidden unless a magic zoom
            // request is pending. Frames keep being captured either way.
            if (System.currentTimeMillis() - lastInteractionTime > 3500) {
                if (!magicZoomPending) {
                    setZoomVisible(false);
                }
                delayTime = captureZoomFrame();
            }
            else {
            delayTime =    captureZoomFrame();
            }
        }
        if (handler != null) {
            handler.postDelayed(updateRunnable, delayTime);
        }

        // At exactly 1x there is nothing to magnify, so the captured frame is cleared.
        if (zoomView.getCurrentZoom() == 1) {
            (zoomView).setImageResource(android.R.color.transparent);

        }
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateZoomDisplay();
        }
    };

    /**
     * Replaces the zoom view image with a fresh player frame and returns how long the capture
     * took, in ms. updateZoomDisplay uses that as its next delay.
     */
    private long captureZoomFrame() {
        // Recycles the previous frame bitmap before a new one is set, so old frames are freed as
        // they are replaced.
        zoomView.recycleBitmap();
        long s = new Date().getTime();
        s = new Date().getTime();
        IVideoPlayer player = getManager5().getPlayer();
        if (player != null) {
            Bitmap screenBitmap = player.captureFrame();
            if(screenBitmap != null){
                zoomView.setImageBitmap(screenBitmap);
            }
        }
        s = new Date().getTime() - s;
        return s;
    }

    /**
     * Touch zoom needs settings loaded, the camera online with its shutter open, and no magic zoom
     * in progress.
     */
    private boolean isZoomTouchAllowed() {
        return (getManager5() != null && getManager5().isSettingsReady() &&
                getManager5().isCameraOnline() &&
                !getManager5().isCameraShutterClosed() &&
                !getManager5().isMagicZoomInProgress());
    }

    /**
     * Returns null while the fragment has no activity. Callers null-check it before use.
     */
    private CameraManagerFragment getManager5() {
        if (getActivity() == null) {
            return null;
        }

        return ((CameraActivity) getActivity()).getManager();
    }

    private CameraActivity getCameraActivity() {
        return ((CameraActivity) getActivity());
    }

    /**
     * Camera state and zoom events each run refresh on the main thread.
     */
    @SuppressWarnings("unused,unused2")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraStateChanged event) {
        refresh();
    }

    @SuppressWarnings("unused,unused2")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CameraManagerFragment.onCameraStateChanged event) {
        refresh();
    }

    @SuppressWarnings("unused,unused2")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraZoomChanged event) {
        refresh();
    }

    @SuppressWarnings("unused")
    private void setZoomVisible(boolean visible) {
        indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        zoomButton.setImageResource(visible ? R.drawable.zoom_button_activated : R.drawable.zoom_button_inactivated);
        liveLabel.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void updateCVRMode(boolean active) {
        refresh();
    }

    public void updatePlayerTimeVisibility(int visible) {
        // The live label stays hidden while the indicator is showing. Otherwise it takes the
        // visibility passed in.
        if (indicatorView.getVisibility() == View.VISIBLE) {
            liveLabel.setVisibility(View.GONE);
        } else {
            liveLabel.setVisibility(visible);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean frmUser) {
        // Reacts only while the user drags the bar, so value changes made in code do not zoom.
        if (seekBarTracking) {

            // At 1x the view may hold no frame yet, so one is captured before zooming in.
            if (zoomView.getCurrentZoom() == 1f) {
                captureZoomFrame();
            }

            lastInteractionTime = System.currentTimeMillis();
            // Maps progress to scale as 1 + progress/100, so 150 gives 2.5x. The zoom keeps the
            // centre of the current zoomed rectangle.
            zoomView.zoomToScale(1.0f + progress / 100.0f, zoomView.getZoomedRect().centerX(), zoomView.getZoomedRect().centerY());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBarTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarTracking = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        lastInteractionTime = System.currentTimeMillis();

        // Toggles are ignored while a request is in flight or the view is at exactly 1x. The
        // indicators are still refreshed either way.
        if (!magicZoomPending && !magicZoomResetPending && zoomView.getCurrentZoom() != 1f) {
            if (isChecked) {
                magicZoomPending = true;
                setState(IndicatorViewState.WaitingMagicZoom);
                // The scale is sent in thousandths with the zoomed rectangle's top-left as the
                // offset, so 2.5x becomes 2500.
                getManager5().setMagicZoom((int) (zoomView.getCurrentZoom() * 1000.0f), zoomView.getZoomedRect().left, zoomView.getZoomedRect().top);
            } else {
                magicZoomResetPending = true;
                setState(IndicatorViewState.WaitingMagicZoomReset);
                getManager5().setMagicZoom(1000, 0, 0);
            }
        }

        updateIndicators();
    }

    @Override
    public void onClick(View v) {
        // Opening the indicator also stamps lastInteractionTime, so the 3500 ms auto-hide counts
        // from this click.
        if (indicatorView.getVisibility() == View.GONE) {
            lastInteractionTime = System.currentTimeMillis();
            setZoomVisible(true);
        } else {
            setZoomVisible(false);
        }
    }

    /**
     * Ignores a repeat of the current state, so previousState keeps the last different state.
     */
    private void setState(IndicatorViewState newState) {
        if (state != newState) {
            previousState = state;
            state = newState;
        }
    }

}
