/*
 * Shows a camera's video in a SurfaceView and keeps the overlay around it (loading wheel,
 * buffering text, time label, zoom button, privacy and offline panels) in step with the camera
 * manager's state. The surface is handed to the camera manager as it is created and destroyed.
 * While the view exists, the zoom manager of a hosting CameraActivity is attached to these views.
 * Each resume and each state-change event runs refresh, which hides everything and then reveals
 * what fits live or recorded (CVR) mode. In recorded mode a one-second loop updates the playback
 * timestamp, and rendering and screenshot events resize the video and flash a white overlay.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends Fragment implements SurfaceHolder.Callback
{
    public static final String VIDEO_TAG = "Buzz/CameraLive";

    private SurfaceView surfaceView;
    private ProgressWheel progressWheel;
    private CameraZoomView zoomView;
    private TextView bufferingText;
    private TextView playerTimeText;

    private ViewGroup rootContainer;
    private LinearLayout privacyContainer;
    private LinearLayout offlineContainer;
    private View whiteOverlay;
    private ZoomIndicatorView zoomIndicator;
    private ImageView zoomButton;

    private DisplayMetrics displayMetrics;
    private SimpleDateFormat dateFormat;
    private Animation fadeAnimation;

    /**
     * Visibility the surface should end up with: refresh resets it to INVISIBLE, the mode methods
     * may raise it to VISIBLE, and refresh applies it once at the end.
     */
    private int surfaceVisibility;

    /**
     * True while a tick is posted or running, so showCvrMode, which runs on every refresh in
     * recorded mode, does not start a second loop.
     */
    private boolean clockRunning = false;
    private Handler handler;
    /**
     * Updates the time label every 1000 ms while the fragment has an activity and the camera is
     * not in live mode. When either stops holding, or onDestroyView has cleared handler, it stops
     * reposting and leaves clockRunning false, so a later showCvrMode can restart it.
     */
    private Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            clockRunning = false;
            if (getActivity() != null && getCameraManager() != null && !getCameraManager().isLiveMode()) {
                updateClock();
                if (handler != null) {
                    clockRunning = true;
                    handler.postDelayed(clockTicker, 1000);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // No view is built without an active user, without a camera manager, or inside
        // CameraActivity without a zoom manager; the view fields then stay null, which is why
        // refresh null-checks several of them.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) return null;

        if (getCameraManager() == null) return null;

        if (getActivity() instanceof CameraActivity && getZoomManager2() == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_camera_live, container, false);

        // get views
        surfaceView = (SurfaceView) view.findViewById(R.id.video);
        zoomView = (CameraZoomView) view.findViewById(R.id.camera_zoom_view);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
        playerTimeText = (TextView) view.findViewById(R.id.text_player_time);
        bufferingText = (TextView) view.findViewById(R.id.text_buffering);
        rootContainer = (ViewGroup) view.findViewById(R.id.container_root);
        privacyContainer = (LinearLayout) view.findViewById(R.id.container_privacy);
        offlineContainer = (LinearLayout) view.findViewById(R.id.container_offline);
        whiteOverlay = view.findViewById(R.id.white_overlay);
        zoomIndicator = (ZoomIndicatorView) view.findViewById(R.id.zoom_indicator);
        zoomButton = (ImageView) view.findViewById(R.id.zoom_button);

        handler = new Handler();

        // initialize surface
        final SurfaceHolder holder = surfaceView.getHolder();
        // Surface callbacks pass the surface to the camera manager, and keep-screen-on holds the
        // display awake while this surface is shown.
        holder.addCallback(this);
        holder.setSizeFromLayout();
        holder.setFormat(PixelFormat.RGBA_8888);
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        holder.setKeepScreenOn(true);

        // get display metrics
        displayMetrics = new DisplayMetrics();
        // The screen width measured here is what resizeVideo scales the video to.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Timestamps use either a 24-hour pattern or a 12-hour pattern with AM/PM, following the
        // device setting, in the host user's locale and time zone.
        if(DateFormat.is24HourFormat(CameraPlayerFacade.getContext())) {
            dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", CameraPlayerFacade.getHost().getUserLocale());
        } else {
            dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", CameraPlayerFacade.getHost().getUserLocale());
        }
        dateFormat.setTimeZone(CameraPlayerFacade.getHost().getUserTimezone());

        // The zoom manager works on these views until onDestroyView detaches it.
        if(getZoomManager2() !=null)
            getZoomManager2().attach(zoomView, zoomIndicator, surfaceView, zoomButton, playerTimeText );

        // prepare screenshot animation
        prepareOverlayAnimation();

        zoomIndicator.setVisibility(View.GONE);

        // Tapping the offline panel opens the camera-unavailable help address, taken from a string
        // resource, in whichever app handles the view intent.
        offlineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.camera_unavailable_faq))
                ));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // State may have changed while the fragment was paused, so the overlay is rebuilt before
        // the zoom manager refreshes.
        refresh();
        if(getZoomManager2() != null)
            getZoomManager2().refresh();
    }

    @Override
    public void onDestroyView() {
        // Clearing handler ends the clock loop: a tick that is already posted runs once more,
        // finds no handler and does not repost.
        handler = null;

        if(getZoomManager2() !=null)
            getZoomManager2().detach();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration spans onAttach to onDetach, and every @Subscribe method below is delivered
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder)
    {
        // The surface is handed over only while the fragment is added and the surface is valid;
        // surfaceDestroyed hands over null so the camera manager drops it.
        if(getActivity() != null && isAdded() && surfaceView.getHolder().getSurface().isValid())
            getCameraManager().changeSurface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {/* not used */}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (getCameraManager() != null)
            getCameraManager().changeSurface(null);
    }

    private CameraManagerFragment getCameraManager()
    {
        // The host activity must implement CameraManagerProvider, otherwise this cast throws.
        return CameraPlayerFacade.getHost().getCamManager((CameraManagerFragment.CameraManagerProvider) getActivity());
    }

    private CameraZoomManager getZoomManager2()
    {
        // Only CameraActivity supplies a zoom manager; any other host gets null.
        if(getActivity() instanceof CameraActivity)
        {
            return ((CameraActivity) getActivity()).getZoomManager();
        } else
        {
            return null;
        }

    }

    /**
     * Scales the video so its width matches the screen width and its height keeps the aspect
     * ratio. On a 1080-pixel-wide display a 1920x1080 video gives a ratio of 0.5625 and a 1080x607
     * surface (607.5 truncated). The same size is fixed on the holder and reported to the camera
     * manager.
     */
    private void resizeVideo(int videoWidth, int videoHeight)
    {
        float ratio = (float) displayMetrics.widthPixels / (float) videoWidth;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        params.width = (int) (videoWidth * ratio);
        params.height = (int) (videoHeight * ratio);
        surfaceView.setLayoutParams(params);
        surfaceView.getHolder().setFixedSize(params.width, params.height);

        getCameraManager().setVideoPlayerSize(params.width, params.height);
    }

    public void refresh()
    {
        // Every overlay starts hidden, so the branches below only turn on what the current state
        // needs.
        surfaceVisibility = View.INVISIBLE;
        if (privacyContainer != null) privacyContainer.setVisibility(View.INVISIBLE);
        if (offlineContainer != null) offlineContainer.setVisibility(View.GONE);
        if (progressWheel != null) progressWheel.setVisibility(View.INVISIBLE);
        if (playerTimeText != null) playerTimeText.setVisibility(View.INVISIBLE);
        if (bufferingText != null) bufferingText.setVisibility(View.INVISIBLE);
        if (zoomButton != null) zoomButton.setVisibility(View.INVISIBLE);
        // Until the settings are ready, only the black background and the loading wheel are shown.
        if (getCameraManager().isSettingsReady())
        {
            if (getCameraManager().isLiveMode())
            {
                showLiveMode();
            } else
            {
                showCvrMode();
            }
        } else
        {
            if (rootContainer != null)
                rootContainer.setBackgroundColor(getResources().getColor(R.color.video_player_black));
            if (progressWheel != null) progressWheel.setVisibility(View.VISIBLE);
        }
        // The surface visibility decided above is applied only when it differs from the current
        // one.
        if (surfaceView != null && surfaceView.getVisibility() != surfaceVisibility)
            surfaceView.setVisibility(surfaceVisibility);
    }

    /**
     * Online with the shutter closed shows the orange privacy panel and keeps the surface hidden.
     * Online with the shutter open shows the surface with a LIVE label and the zoom button.
     * Offline shows the grey offline panel.
     */
    private void showLiveMode()
    {

        getZoomManager2().updateCVRMode(false);

        if (getCameraManager().isCameraOnline())
        {
            if (getCameraManager().isCameraShutterClosed())
            {
                rootContainer.setBackgroundColor(getResources().getColor(R.color.video_player_orange));
                privacyContainer.setVisibility(View.VISIBLE);
                getZoomManager2().updatePlayerTimeVisibility(View.INVISIBLE);

                zoomIndicator.setVisibility(View.GONE);
            } else
            {
                surfaceVisibility = View.VISIBLE;
                getZoomManager2().updatePlayerTimeVisibility(View.VISIBLE);

                playerTimeText.setText(R.string.BV_001_ttl_live);
                playerTimeText.setVisibility(View.VISIBLE);
                zoomButton.setVisibility(View.VISIBLE);
                rootContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                if (getCameraManager().isPlayerLoading())
                {
                    progressWheel.setVisibility(View.VISIBLE);
                    bufferingText.setVisibility(View.VISIBLE);

                    // During the first load only the wheel shows; the label, zoom button and
                    // buffering text stay hidden until that load ends.
                    if (getCameraManager().isFirstLoading())
                    {
                        playerTimeText.setVisibility(View.INVISIBLE);
                        zoomButton.setVisibility(View.INVISIBLE);
                        bufferingText.setVisibility((View.INVISIBLE));
                    }

                } else
                {
                    progressWheel.setVisibility(View.INVISIBLE);
                }
            }
        } else
        {
            rootContainer.setBackgroundColor(getResources().getColor(R.color.video_player_grey));
            offlineContainer.setVisibility(View.VISIBLE);
            getZoomManager2().updatePlayerTimeVisibility(View.INVISIBLE);
            zoomIndicator.setVisibility(View.GONE);
            zoomButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recorded mode always shows the surface and the timestamp label, keeps the zoom button hidden
     * and starts the clock loop if it is not running.
     */
    private void showCvrMode() {

        getZoomManager2().updateCVRMode(true);
        zoomButton.setVisibility(View.GONE);
        surfaceVisibility = View.VISIBLE;
        rootContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getZoomManager2().updatePlayerTimeVisibility(View.VISIBLE);
        updateClock();
        playerTimeText.setVisibility(View.VISIBLE);
        zoomButton.setVisibility(View.INVISIBLE);
        if (getCameraManager().isPlayerLoading())
        {
            progressWheel.setVisibility(View.VISIBLE);
            bufferingText.setVisibility((View.VISIBLE));
            if (getCameraManager().isFirstLoading())
            {
                playerTimeText.setVisibility(View.INVISIBLE);
                bufferingText.setVisibility((View.INVISIBLE));
            }

        } else
        {
            progressWheel.setVisibility(View.INVISIBLE);
        }
        // The first tick runs at once, and it sets clockRunning again only if it reposts itself.
        if (!clockRunning)
        {
            clockRunning = true;
            clockTicker.run();
        }
    }

    private void updateClock()
    {
        // The timestamp is passed to Date as milliseconds; zero or a negative value blanks the
        // label instead.
        long timestamp = getCameraManager().getCurrentTime();

        if (timestamp > 0)
        {
            playerTimeText.setText(dateFormat.format(new Date(timestamp)));
        } else
        {
            playerTimeText.setText("");
        }
    }

    private void prepareOverlayAnimation()
    {
        // The listener hides the overlay again when the fade ends, so a screenshot only flashes
        // it.
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_out);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {/* not used */}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                whiteOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {/* not used */}
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraRendering event)
    {
        // Rendering has started, so -1 clears the pending request time and neither stuck check in
        // the state-change handler fires until a new request time is stored.
        CameraManagerFragment.lastVideoPlayerRequest = -1;
        resizeVideo(event.w, event.h);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraStateChanged event) {


        // lastVideoPlayerRequest holds one of three states. A positive request time in
        // milliseconds means the player is waiting. A value below -1 is the negated request time,
        // stored after the 20-second report. A value of -1 means nothing is pending.
        long lastRequestTime = CameraManagerFragment.lastVideoPlayerRequest;


        // With request time T and a state change at T + 25000, the first branch reports
        // PlayerStuck20 and stores -T. A later change at T + 50000 gives now + (-T) = 50000 >
        // 45000, so PlayerStuck45 is reported and -1 is stored. Each stage is therefore reported
        // once per request.
        if(lastRequestTime >0 && new Date().getTime() - lastRequestTime  > 20000)
        {
            CameraManagerFragment.lastVideoPlayerRequest =- lastRequestTime;
            CameraPlayerFacade.getHost().addPlayerStuckAnalytics("PlayerStuck20");
        }else
        if (lastRequestTime < -1 && new Date().getTime() + lastRequestTime  > 45000)
        {
            CameraManagerFragment.lastVideoPlayerRequest =- 1;
            CameraPlayerFacade.getHost().addPlayerStuckAnalytics("PlayerStuck45");

        }

        // The overlay is rebuilt on every state change, whether or not a stuck report was sent.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.OnScreenshotTaken event)
    {
        // The white overlay is shown and faded, and the animation listener hides it when the fade
        // ends.
        whiteOverlay.setVisibility(View.VISIBLE);
        whiteOverlay.startAnimation(fadeAnimation);
    }
}
