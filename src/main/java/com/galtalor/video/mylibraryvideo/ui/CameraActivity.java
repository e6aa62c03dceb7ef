/*
 * Hosts a live camera screen for one camera source and device, taking both ids from saved state
 * or, on a fresh launch, from the launching intent. It exits early if the host has no active user
 * or the camera lookup fails; otherwise it builds the layout and attaches headless manager and
 * zoom fragments plus the live, toolbar, timeline, date-picker and microphone fragments, each only
 * when not already present. Lifecycle callbacks notify the facade host, restart or pause the
 * player through the manager fragment, and forward to an optional intrusion manager. In landscape
 * the video frame is sized after layout, and taps on the player cycle the tool panels through a
 * three-state animation. Storage and microphone actions show an explanation dialog, request the
 * runtime permission when it is dismissed, and finish in onRequestPermissionsResult.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CameraActivity
        extends AppCompatActivity
        implements
        Animation.AnimationListener,
        CameraManagerFragment.CameraManagerProvider {

    public static final String EXTRA_CAMERA_ID = "camera_id";

    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * Static, so it is shared by every instance and survives recreation; updateActivityVisible
     * passes the old value to the host before overwriting it, so the host sees the transition.
     */
    private static boolean visible = false;

    /**
     * Static so the value written in onPause is still there in the next instance's onResume after
     * a configuration change; only the pre-M branch of onResume reads it.
     */
    private static boolean changingConfigurations = false;

    /**
     * Records whether the pending storage request was for a clip download (true) or a snapshot
     * (false); the result handler reads it to choose both the action and the denial message.
     */
    private static boolean pendingClipDownload;

    private CameraManagerFragment managerFragment;

    private CameraZoomManager zoomManager;

    @Override
    public CameraManagerFragment getCameraManager() {
        return managerFragment;
    }

    /**
     * Restored from the saved state keys written in onSaveInstanceState, or from the intent extras
     * on a fresh launch; getCamera looks the camera up by this id each time.
     */
    private String cameraSrcId;

    private String deviceId;

    /**
     * Stays null in portrait; set to LiveOnly by initLandscapeAnimations, and then moved only by
     * the animation callbacks.
     */
    private LandscapeViewState viewState;

    private Animation exitAnimation;

    private Animation enterAnimation;

    /**
     * Held only between the permission dialog being dismissed and the permission result arriving;
     * onRequestPermissionsResult clears it after either outcome.
     */
    private ToolbarFragment toolbarFragment;

    /**
     * These frame fields are null when the current layout lacks the matching id;
     * addFragmentIfAbsent skips null containers.
     */
    FrameLayout cameraFrame;

    ViewGroup toolsContainer;

    FrameLayout toolbarFrame;

    FrameLayout timelineFrame;

    FrameLayout datePickerFrame;

    FrameLayout microphoneFrame;

    private CameraAlarmIntrusionManager intrusionManager;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match those read back in onCreate.
        outState.putString("mCameraSrcId", cameraSrcId);
        outState.putString("mDeviceId", deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView, so no views or fragments exist on this path, and the host
        // decides how to handle the failure.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) {
            CameraPlayerFacade.getHost().handleUnexpectedFailure(this);
            return;
        }

        // An empty bundle is treated like a fresh launch and falls back to the intent extras.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            cameraSrcId = savedInstanceState.getString("mCameraSrcId");
            deviceId = savedInstanceState.getString("mDeviceId");
        } else {
            cameraSrcId = getIntent().getStringExtra(EXTRA_CAMERA_ID);
            deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        }

        //verify that the camera instance and the device id are valid
        if (getCamera() == null || deviceId == null || getCamera().cameraInfo == null) {
            // finish does not stop the rest of onCreate, so the return is needed to avoid building
            // views for a missing camera.
            finish();
            return;
        }

        //prevent locking
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.layout_activity_camera);

        // intrusionManager stays null when intrusion management is unsupported; every later use
        // repeats the same host check first.
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager =
                    new CameraAlarmIntrusionManager(this,
                                                    CameraPlayerFacade.getHost()
                                                            .getIntrusionManagerHelper());
        }

        // The toolbar is optional in the layout, so the back button and title are wired only when
        // it is present.
        if (findViewById(R.id.toolbar) != null) {
            ImageView backButton = (ImageView) findViewById(R.id.toolbar_back);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            }

            TextView cameraName = (TextView) findViewById(R.id.toolbar_title);
            if (cameraName != null) {
                // The title comes from the session's name for cameraSrcId.
                cameraName.setText(CurrentCameraSession.getInstance().getCameraName(cameraSrcId));
            }
        }

        cameraFrame = (FrameLayout) findViewById(R.id.content_frame_camera);

        toolsContainer = (ViewGroup) findViewById(R.id.container_camera_tools);

        toolbarFrame = (FrameLayout) findViewById(R.id.content_frame_toolbar);

        timelineFrame = (FrameLayout) findViewById(R.id.content_frame_timeline);

        datePickerFrame = (FrameLayout) findViewById(R.id.content_frame_date_picker);

        microphoneFrame = (FrameLayout) findViewById(R.id.content_frame_microphone);

        // Looked up by tag so a recreated activity reuses the fragment the fragment manager
        // restored instead of adding a second one.
        managerFragment =
                (CameraManagerFragment) getSupportFragmentManager().findFragmentByTag("manager");

        if (managerFragment == null) {
            Log.d("Buzz/CameraActivity", "new camera manager");

            Bundle fragmentArguments = new Bundle();
            // The fragment receives the src id from cameraInfo, not the raw cameraSrcId field.
            fragmentArguments.putString("camera_id", getCamera().cameraInfo.getSrcId());
            fragmentArguments.putString("device_id", deviceId);

            managerFragment = new CameraManagerFragment();
            managerFragment.setArguments(fragmentArguments);

            getSupportFragmentManager().beginTransaction().add(managerFragment,
                                                               "manager").commit();
        }

        // Same tag lookup as the manager fragment, so only one zoom fragment is added.
        zoomManager =
                (CameraZoomManager) getSupportFragmentManager().findFragmentByTag("zoom");

        if (zoomManager == null) {
            Log.d("Buzz/CameraActivity", "new zoom manager");

            zoomManager = new CameraZoomManager();

            getSupportFragmentManager().beginTransaction().add(zoomManager,
                                                               "zoom").commit();
        }

        // A new instance is built on every call but is added only when its slot and its class-name
        // tag are both empty, so it is discarded after recreation.
        addFragmentIfAbsent(cameraFrame, R.id.content_frame_camera, new LiveFragment());
        addFragmentIfAbsent(toolbarFrame, R.id.content_frame_toolbar, new ToolbarFragment());
        addFragmentIfAbsent(timelineFrame, R.id.content_frame_timeline, new TimelineFragment());
        addFragmentIfAbsent(datePickerFrame, R.id.content_frame_date_picker, new DatePickerFragment());
        addFragmentIfAbsent(microphoneFrame, R.id.content_frame_microphone, new MicrophoneFragment());

        // In portrait the height is derived from the display width: a 1080 px wide screen gives
        // 1080 / (16/9) = 607.5, cast to 607.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFrameAspectRatio(16f / 9f);
        } else {
            // In landscape the frame's own size is unknown until layout, so sizing is deferred to
            // a layout listener.
            applyAspectRatioOnLayout(16f / 9f);
            initLandscapeAnimations();
        }
    }

    public void back() {
        this.finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        Log.d("Buzz/CameraActivity", "onResume()");
        super.onResume();
        // The visible flag is updated before the host is told the activity resumed.
        updateActivityVisible(true);
        CameraPlayerFacade.getHost().notifyActivityResumed(this);

        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            // Forces an immediate banner update on resume rather than waiting for the one-second
            // poll.
            intrusionManager.refresh();
        }

        if (getManager() != null) {
            // On M and later, a set didPauseStop flag is cleared and the player is restarted only
            // if none exists; without the flag it always restarts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getManager().didPauseStop) {
                    getManager().didPauseStop = false;
                    if (getManager().getPlayer() == null) {
                        getManager().restartPlayer();
                    }
                } else {
                    getManager().restartPlayer();
                }
            } else if (!changingConfigurations) {
                getManager().restartPlayer();
            }
        }

    }

    private void updateActivityVisible(boolean visible) {
        CameraPlayerFacade.getHost().setActivityVisible(this, CameraActivity.visible, visible);
        CameraActivity.visible = visible;
    }

    @Override
    protected void onPause() {

        // Stored for the next onResume; the pre-M branch there reads it.
        if (isChangingConfigurations()) {
            changingConfigurations = true;
        } else {
            changingConfigurations = false;
        }

        updateActivityVisible(false);

        Log.e("Buzz/CameraActivity", "onPause()" + isChangingConfigurations());
        super.onPause();

        CameraPlayerFacade.getHost().notifyActivityPaused(this);

        // The player keeps running through a configuration change such as rotation and is paused
        // only on a real pause.
        if (getManager() != null && !isChangingConfigurations()) {
            getManager().pausePlayer(true);
        }

    }

    @Override
    public void onBackPressed() {
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            // The intrusion manager gets the first chance: it returns true when it closed an open
            // options panel, and then the activity stays open.
            if (!intrusionManager.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        Log.d("Buzz/CameraActivity", "onStart()");
        super.onStart();

        // WebSocket start and stop are paired with onStart and onStop so the host can track
        // visible holders.
        CameraPlayerFacade.getHost().requireWebSocketStart(this);

        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStart();
        }

    }

    @Override
    protected void onStop() {
        Log.d("Buzz/CameraActivity", "onStop()");
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStop();
        }
        CameraPlayerFacade.getHost().requireWebSocketStop(this);
        super.onStop();
    }

    public CameraListManager.CameraData getCamera() {
        // Resolved through the current session on each call, so it returns null when cameraSrcId
        // is null or unknown.
        return CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(cameraSrcId);
    }

    public CameraManagerFragment getManager() {
        return managerFragment;
    }

    public CameraZoomManager getZoomManager() {
        return zoomManager;
    }

    public String getCurrentDeviceId() {
        return deviceId;
    }

    public String getCurrentCameraSrcId() {
        return cameraSrcId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The same enterAnimation instance serves both the toolbar and the timeline, so viewState
        // decides which frame is made visible when it starts.
        if (viewState == LandscapeViewState.LiveOnly && animation == enterAnimation) {
            toolbarFrame.setVisibility(View.VISIBLE);
        } else if (viewState == LandscapeViewState.ToolbarDisplayed && animation == enterAnimation) {
            timelineFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // End transitions: the enter animation moves LiveOnly to ToolbarDisplayed, and
        // ToolbarDisplayed to TimelineDisplayed while hiding the toolbar; the exit animation moves
        // TimelineDisplayed back to LiveOnly and hides the timeline.
        if (viewState == LandscapeViewState.LiveOnly && animation == enterAnimation) {
            viewState = LandscapeViewState.ToolbarDisplayed;
        } else if (viewState == LandscapeViewState.ToolbarDisplayed && animation == enterAnimation) {
            viewState = LandscapeViewState.TimelineDisplayed;
            toolbarFrame.setVisibility(View.INVISIBLE);
        } else if (viewState == LandscapeViewState.TimelineDisplayed && animation == exitAnimation) {
            viewState = LandscapeViewState.LiveOnly;
            timelineFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }

    enum LandscapeViewState {
        LiveOnly,
        ToolbarDisplayed,
        TimelineDisplayed
    }

    /**
     * Called only in landscape; in portrait both animations stay null, but
     * onPlayerTouchDisplayTools returns before using them.
     */
    private void initLandscapeAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom);
        enterAnimation.setAnimationListener(this);

        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_to_bottom);
        exitAnimation.setAnimationListener(this);

        viewState = LandscapeViewState.LiveOnly;
    }

    private void setFrameAspectRatio(final float aspectRatio) {
        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setVideoFrameSize((int) screenWidth, (int) (screenWidth / aspectRatio));
    }

    private void applyAspectRatioOnLayout(final float aspectRatio) {
        // The listener removes itself on its first call, so the sizing runs once, after the frame
        // has real dimensions.
        cameraFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cameraFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int availableWidth = cameraFrame.getWidth();
                int availableHeight = cameraFrame.getHeight();

                float widthFromHeight = availableWidth / aspectRatio;
                float heightFromWidth = availableHeight * aspectRatio;

                // Fits a 16:9 box inside the frame: 1920x1000 gives 1920/1.78 = 1080, which
                // exceeds 1000, so the size becomes 1777x1000; 1920x1200 gives 1080, which fits,
                // so the size becomes 1920x1080.
                if (widthFromHeight > availableHeight) {
                    setVideoFrameSize((int) heightFromWidth, availableHeight);
                } else {
                    setVideoFrameSize(availableWidth, (int) widthFromHeight);
                }
            }
        });
    }

    private void setVideoFrameSize(int w, int h) {
        // Writes into the frame's existing layout params object instead of assigning a new one.
        cameraFrame.getLayoutParams().width = w;
        cameraFrame.getLayoutParams().height = h;
        Log.d("Buzz/CameraActivity", "setVideoFrameSize " + w + " / " + h);
    }

    /**
     * Called once the player is touched.
     * Will display / hide tools in orientation landscape.
     */
    public void onPlayerTouchDisplayTools() {
        // Taps are ignored in portrait and when the layout has no toolbar frame.
        if (toolbarFrame == null || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // Falls back to LiveOnly if the animations were never initialised.
        if (viewState == null) {
            viewState = LandscapeViewState.LiveOnly;
        }

        switch (viewState) {

            case LiveOnly:
                toolbarFrame.startAnimation(enterAnimation);
                break;

            case ToolbarDisplayed:
                // Both animations start together: the toolbar slides out while the timeline slides
                // in.
                toolbarFrame.startAnimation(exitAnimation);
                timelineFrame.startAnimation(enterAnimation);
                break;

            case TimelineDisplayed:
                timelineFrame.startAnimation(exitAnimation);
                break;

        }
    }

    public void checkExternalPermission(final ToolbarFragment tf, final boolean forClipDownload) {
        // Check whether we have write permission for external storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, storage permission is requested at runtime; a dialog explains why first,
            // and the request is sent only when the dialog is dismissed.
            if (checkSelfPermission((Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {

                //let's explain why people must grant the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                if (forClipDownload) {
                    builder.setTitle(R.string.AndroidPermission_storageNeeded_title1);
                    builder.setMessage(R.string.AndroidPermission_storageNeeded_text1);
                } else {
                    builder.setTitle(R.string.AndroidPermission_storageNeeded_title2);
                    builder.setMessage(R.string.AndroidPermission_storageNeeded_text2);
                }
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Ask for permission
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                            // The fragment and mode are stored now because the outcome arrives
                            // later in onRequestPermissionsResult.
                            toolbarFragment = tf;

                            pendingClipDownload = forClipDownload;
                        }
                    }
                });
                builder.show();

            } else {
                if (forClipDownload) {
                    tf.openDownloadActivity();
                } else {
                    tf.takeSnapshot();
                }
            }
        } else
            // Permission has already been granted
        {

            // Below M the permission is granted at install time, so the action runs directly.
            if (forClipDownload) {
                tf.openDownloadActivity();
            } else {
                tf.takeSnapshot();
            }
        }

    }

    /**
     * The request code routes the storage result to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Call this method to show microphone button. Android SDK if >= 23 requires
     * permission to record audio, need to check also
     */
    public void showMicrophoneContainer() {

        // Check whether we have RECORD_AUDIO permission for showing microphone button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same pattern as storage: explain, then request on dismiss; the frame is shown
            // directly when the permission is already held or the SDK is below M.
            if (checkSelfPermission((Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {

                //let's explain why people must grant the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.AndroidPermission_microNeeded_title1);
                builder.setMessage(R.string.AndroidPermission_microNeeded_text1);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Ask for permission
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                    PERMISSIONS_REQUEST_RECORD_AUDIO);
                        } else {
                            showMicrophoneFrame();
                        }
                    }
                });
                builder.show();

            } else {
                showMicrophoneFrame();
            }
        } else
            // Permission has already been granted
        {
            showMicrophoneFrame();
        }
    }

    private void showMicrophoneFrame() {
        // The microphone frame and the tools container are shown one at a time;
        // hideMicrophoneContainer reverses this.
        microphoneFrame.setVisibility(View.VISIBLE);
        if (toolsContainer != null) {
            toolsContainer.setVisibility(View.GONE);
        }
    }

    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are routed by the request code passed to requestPermissions; an empty
        // grantResults array means the request was cancelled and is treated as a denial.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_RECORD_AUDIO: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    Log.d("Buzz/CameraActivity", "micro permission granted");

                    showMicrophoneFrame();

                } else {
                    // Show limited microphone UI
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.AndroidPermission_microLimited_title1);
                    builder.setMessage(R.string.AndroidPermission_microLimited_text1);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    builder.show();

                }
                return;
            }

            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    if (toolbarFragment != null) {

                        Log.d("Buzz/CameraActivity", "external storage permission granted");

                        // Reads the mode saved when the request was made, so the grant continues
                        // the action the user started.
                        if (pendingClipDownload) {
                            toolbarFragment.openDownloadActivity();
                        } else {
                            toolbarFragment.takeSnapshot();
                        }

                    }
                } else {
                    // Show limited storage UI
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    if (pendingClipDownload) {
                        builder.setTitle(R.string.AndroidPermission_storageLimited_title1);
                        builder.setMessage(R.string.AndroidPermission_storageLimited_text1);
                    } else {
                        builder.setTitle(R.string.AndroidPermission_storageLimited_title2);
                        builder.setMessage(R.string.AndroidPermission_storageLimited_text2);
                    }

                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    builder.show();
                }
                // Cleared after either outcome, so a later storage result without a new request
                // does nothing.
                toolbarFragment = null;
                return;
            }
        }
    }

    public void hideMicrophoneContainer() {
        microphoneFrame.setVisibility(View.GONE);
        if (toolsContainer != null) {
            toolsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addFragmentIfAbsent(FrameLayout container, int contentFrameId, Fragment fragment) {
        // The tag is the fragment's class name, so each fragment class is added at most once.
        String fragmentTag = fragment.getClass().getName();
        Fragment containerFragment = getSupportFragmentManager().findFragmentById(contentFrameId);
        Fragment tagFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // Nothing is added when the layout lacks the container, when its slot already holds a
        // fragment, or when a fragment with this tag already exists, for example after the
        // fragment manager restores fragments on recreation.
        if (container != null && containerFragment == null && tagFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(contentFrameId, fragment, fragmentTag)
                    .commit();
        }
    }


}
