/*
 * Coordinates camera video playback for a host activity as a retained fragment with no view: it
 * owns an ExoPlayer wrapper and a parcelable CameraPlayerState, and starts live, sequence or event
 * playback according to the state's mode. It finds the video, toolbar and timeline fragments in
 * the activity layout and pushes both the player state and the absolute playback time to them. A
 * handler loop reposted every 500 ms keeps their position in sync, and a second loop every 90 s
 * keeps a live stream alive. Player callbacks feed errors, stream ends and first frames back into
 * the state, with retries bounded by a play count, while timeline actions pick a sequence or event
 * and restart playback. Storage and microphone features go through a rationale dialog and a
 * permission request, and the result is handled later in onResume.
 */
package com.galtalor.android.mss.sdk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Helper for camera player
 */
public class CameraManagerFragment extends Fragment implements
        FragmentManager.OnBackStackChangedListener, ExoPlayer.EventListener,
        SimpleExoPlayer.VideoListener, HlsMediaSource.StartOffsetReceivedListener,
        CameraPlayerState.StateChangeListener {

    /**
     * Storage-only permission set, requested for screenshots (type 1) and downloads (type 2)
     * through showPermissionRationale.
     */
    private static final String[] storagePermissions =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permission set for push to talk (type 3); showPushToTalk opens its dialog only when both of
     * these are granted.
     */
    private static final String[] storageAndMicPermissions =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};

    /**
     * Event that invalidates the player components
     */
    static class InvalidateCameraPlayerView {
    }

    // main exo player instance
    private ExoPlayerInstance exoPlayerInstance;

    // fragments
    private VideoFragment videoFragment;
    /**
     * findFragments looks these up by id and throws if any of the three is missing, so the rest of
     * the class uses them without null checks.
     */
    private ToolbarFragment toolbarFragment;
    private TimelineFragment timelineFragment;
    /**
     * Assigned in showLibrary just before the dialog is shown; refreshLibrary checks that it is
     * non-null and still added before using it.
     */
    @Nullable
    private LibraryFragment libraryFragment;
    /**
     * Assigned by showPushToTalk only after both storage and microphone permissions are granted.
     */
    @Nullable
    private PushToTalkFragment pushToTalkFragment;
    /**
     * Container looked up from the activity; its measured height sizes the library and
     * push-to-talk dialogs, and refreshToolbar only animates while it is visible.
     */
    @Nullable
    private ViewGroup toolbarTimelineView;

    /**
     * Created in onCreate and set to null in onDestroy; both repeating runnables check it before
     * reposting, so a loop that runs after destroy does not schedule itself again.
     */
    @Nullable
    private Handler handler;

    // read/write storage permission fragment
    @Nullable
    private Runnable pendingPermissionAction;
    /**
     * Message for the denial dialog, stored by showPermissionRationale and read when the deferred
     * permission result runs.
     */
    @StringRes
    private int messageResId;
    /**
     * Chooses what the deferred permission result resumes: 1 screenshot, 2 download, 3 push to
     * talk; any other value does nothing.
     */
    private int permissionRequestType;

    /**
     * Created once with the fragment and handed out by getPushToTalkRecorder; because the fragment
     * is retained, the same recorder survives rotation.
     */
    private PushToTalkRecorder pushToTalkRecorder = new PushToTalkRecorder();
    /**
     * Zero means the height has not been measured yet; getToolbarTimelineHeight keeps retrying the
     * measurement until it gets a non-zero value and then caches it.
     */
    private int toolbarTimelineHeight = 0;

    // maintain player instance even rotate
    @NonNull
    private CameraPlayerState playerState = new CameraPlayerState();

    /**
     * First posted 90 s after a live stream starts in startLive. On each run, while the mode is
     * live and a camera exists, it asks the device to keep the stream up and reposts itself 1000 *
     * 90 = 90,000 ms later. Once the mode leaves live it stops reposting, which ends the loop.
     */
    private final Runnable extendLiveStreamRunnable = new Runnable() {
        @Override
        public void run() {
            final GaltalorVideoDevice device = getCurrentCamera();
            // 1: live
            if (playerState.getPlayerMode() == 1 && device != null) {
                GaltalorLog.debug("camera.manager", "Extend live streaming...");
                // The callback only logs the result; a failed extension does not change the player
                // state here.
                device.startStreamIfNeeded(new GaltalorVideoDevice.StreamStartCallback() {
                    @Override
                    public void onStreamStartResult(GaltalorError error, String streamUrl) {
                        GaltalorLog.debug("camera.manager", "Extend live streaming finish " +
                                "(error: " + error + ") " + streamUrl);
                    }
                }, false);

                if (handler != null) {
                    handler.postDelayed(this, 1000 * 90);
                }
            }
        }
    };

    /**
     * Repeat player state update check
     */
    private final Runnable stateCheckRunnable = new Runnable() {
        // Started by handler.post in onCreate and reposted every 500 ms until onDestroy removes
        // it. It chooses, per mode, whether the components receive a player-derived position or
        // the wall clock.
        @Override
        public void run() {
            // Counts as playing only when the player is not paused and the state also reports
            // active playback.
            final boolean isPlaying = !exoPlayerInstance.isPaused() && playerState.isPlaybackActive();
            // An offset of -1 means onStartOffsetReceived has not stored the stream's start offset
            // yet; getCurrentRelativePosition subtracts that offset, so sequence mode waits for
            // it.
            final boolean streamNotSelected = playerState.getStreamWindow().getOffset() == -1;
            switch (playerState.getPlayerMode()) {
                case 1: // live
                    if (isPlaying) {
                        syncPlayerPosition();
                    } else {
                        // When live is idle and no connection attempt is pending, the components
                        // get the current wall-clock time, so the live position keeps moving even
                        // without video.
                        if (!playerState.isConnectTaskRunning()) {
                            notifyPlayerPosition(System.currentTimeMillis());
                        }
                    }
                    break;
                case 2: // sequence
                    if (isPlaying && !streamNotSelected) {
                        syncPlayerPosition();
                    }
                    break;
                case 3: // event
                    if (isPlaying) {
                        syncPlayerPosition();
                    }
                    break;
            }

            if (handler != null) {
                // 500 ms tick; the loop ends once handler is null.
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Throws unless the activity implements GaltalorCameraPlayerHost. An existing fragment under the
     * tag is reused and rebound to the current activity's fragments. Otherwise a new one is added
     * without a view.
     */
    public static CameraManagerFragment initPlayer(@NonNull AppCompatActivity activity) {
        if (!(activity instanceof GaltalorCameraPlayerHost)) {
            throw new RuntimeException("Calling Activity must implement GaltalorCameraPlayerHost.");
        }

        CameraManagerFragment cameraManagerFragment;
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag is the only key used to find the manager; since the fragment is retained, a
        // later call, for example after rotation, finds the same instance here.
        final Fragment oldCameraManagerFragment = fragmentManager.findFragmentByTag("galtalor_camera_manager");

        if (oldCameraManagerFragment != null && oldCameraManagerFragment instanceof CameraManagerFragment) {
            cameraManagerFragment = (CameraManagerFragment) oldCameraManagerFragment;
            // A reused instance still points at the previous activity's component fragments;
            // findFragments swaps in the current ones, reattaches the existing player to the new
            // video fragment and refreshes them.
            cameraManagerFragment.findFragments();
        } else {
            Bundle args = new Bundle();
            cameraManagerFragment = new CameraManagerFragment();
            cameraManagerFragment.setArguments(args);

            // The commit runs asynchronously, so onCreate, and with it findFragments and
            // resumePlayer, runs after this method has already returned the new instance.
            fragmentManager.beginTransaction().add(cameraManagerFragment, "galtalor_camera_manager").commit();
        }

        return cameraManagerFragment;
    }

    /**
     * EventBus delivers on the main thread; posting InvalidateCameraPlayerView from anywhere
     * re-evaluates the live shutter state and pushes fresh state to the components.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvalidateCameraPlayerView event) {
        handleShutterState();
        refreshComponents();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the ExoPlayer instance and state across configuration changes; the saved
        // Bundle below is only needed when the fragment itself is recreated.
        setRetainInstance(true);
        handler = new Handler();
        exoPlayerInstance = new ExoPlayerInstance();

        if (savedInstanceState != null) {
            // Restores the state saved in onSaveInstanceState under the "state" key, falling back
            // to a fresh state if the key is missing.
            playerState = savedInstanceState.getParcelable("state");
            if (playerState == null) {
                playerState = new CameraPlayerState();
            }
        }
        // The listener is attached after any restore, because the restored state is a different
        // object from the field's initial value.
        playerState.setStateChangeListener(this);
        handler.post(stateCheckRunnable);
        EventBus.getDefault().register(this);
        getFragmentManager().addOnBackStackChangedListener(this);

        // Must precede resumePlayer: playback start and attachPlayerToVideo use the component
        // fragments that findFragments assigns, and it throws if the layout lacks them.
        findFragments();
        resumePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the camera to stop streaming before the player and listeners are torn down.
        if (getCurrentCamera() != null) {
            getCurrentCamera().stopStream();
        }
        getFragmentManager().removeOnBackStackChangedListener(this);
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Only the 500 ms loop is removed here; the live extension loop stops once handler is
            // null, since it checks that before reposting.
            handler.removeCallbacks(stateCheckRunnable);
        }
        releasePlayer();
        // Detaching the listener keeps late state changes from calling refreshComponents on a
        // destroyed fragment.
        playerState.setStateChangeListener((CameraPlayerState.StateChangeListener) null);
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the permission result deferred by onRequestPermissionsResult, exactly once, then
        // clears it.
        if (pendingPermissionAction != null) {
            pendingPermissionAction.run();
            pendingPermissionAction = null;
        }
    }

    @Override
    public void onBackStackChanged() {
        // Pauses playback while DownloadFragment is on the back stack; every other back-stack
        // change sets playWhenReady to true, whatever the earlier pause state was.
        if (DownloadFragment.isShowing(getFragmentManager())) {
            GaltalorLog.debug("camera.manager", "Download shown, pause exo player.");
            exoPlayerInstance.setPlayWhenReady(false);
        } else {
            GaltalorLog.debug("camera.manager", "Download not shown, resume exo player.");
            exoPlayerInstance.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate under the same key.
        outState.putParcelable("state", playerState);
    }

    /**
     * Post pending methods by onRequestPermissionsResult because it is called BEFORE onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result is wrapped in a Runnable and run from onResume, so the dialog or follow-up
        // action happens once the fragment is resumed; requestCode and grantResults are captured
        // from the arguments.
        pendingPermissionAction = new Runnable() {
            @Override
            public void run() {
                // 15897 is the request code showPermissionRationale passes to requestPermissions;
                // results for other codes are ignored.
                if (requestCode == 15897) {
                    boolean granted = true;
                    // Every result must be granted. An empty array, as with a cancelled request,
                    // leaves granted true, and the chosen action still re-checks permissions
                    // itself before doing anything.
                    for (int grantResult : grantResults) {
                        granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
                    }

                    if (granted) {
                        // Each target checks permission again: captureScreenshotDefault and
                        // downloadCurrent for storage, showPushToTalk for storage and microphone.
                        switch (permissionRequestType) {
                            case 1:
                                captureScreenshotDefault();
                                break;
                            case 2:
                                downloadCurrent();
                                break;
                            case 3:
                                showPushToTalk();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On denial, shows the limited-permission message that
                        // showPermissionRationale stored in messageResId.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.AndroidPermission_storageLimited_title2);
                        builder.setMessage(messageResId);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // not needed for now
                            }
                        });
                        builder.show();
                    }
                }
            }
        };
    }

    /**
     * Stores the request type and denial message for the later result, then shows the rationale.
     * The system request is made in onDismiss, so it fires however the dialog closes; the OK
     * button has no listener of its own and just dismisses it.
     */
    private void showPermissionRationale(int type, String[] permissions, @StringRes int messageRes,
                                         @StringRes int errMsgRes) {
        permissionRequestType = type;
        messageResId = errMsgRes;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.AndroidPermission_storageNeeded_title2);
        builder.setMessage(messageRes);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestPermissions(permissions, 15897);
            }
        });
        builder.show();
    }

    /**
     * Find fragments in controller layout
     */
    private void findFragments() {
        // Looked up through the activity's fragment manager, because the components live in the
        // activity layout and not under this view-less fragment.
        toolbarFragment = (ToolbarFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.camera_toolbar);
        timelineFragment = (TimelineFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.camera_timeline);
        videoFragment = (VideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.camera_video);

        // The container view is optional; it is not part of the required check below.
        findToolbarTimelineView();

        // Called from onCreate and from initPlayer on a reused instance; a layout without all
        // three fragments fails fast here.
        if (toolbarFragment == null || timelineFragment == null || videoFragment == null) {
            throw new RuntimeException("One of following fragment not found: " +
                    "toolbar, timeline, video or library.");
        }

        // Subscription, player attachment and refresh are repeated each time the fragments are
        // rebound, so the new components get the current player and state.
        timelineFragment.subscribeToTimelineData();

        attachPlayerToVideo();
        refreshComponents();
    }

    /**
     * Package-visible so the container can be looked up again; it stays null if the layout has no
     * such view.
     */
    void findToolbarTimelineView() {
        toolbarTimelineView = (ViewGroup) getActivity().findViewById(R.id.camera_toolbar_timeline);
    }


    /**
     * Returns 0 while the view is missing or not laid out yet and measures again on the next call;
     * once non-zero the value is kept even if the layout later changes.
     */
    private int getToolbarTimelineHeight() {
        if (getActivity() != null && toolbarTimelineHeight == 0 && toolbarTimelineView != null) {
            toolbarTimelineHeight = toolbarTimelineView.getHeight();
        }
        return toolbarTimelineHeight;
    }

    /**
     * Used to correct video player positon
     */
    private void syncPlayerPosition() {
        // Only notifies once both the window start and the relative position are positive.
        // Example: window start 1,000,000 ms, player at 45,000 ms with offset 5,000 ms gives
        // relative 40,000 ms and absolute 1,040,000 ms.
        final long windowStart = playerState.getStreamWindow().getStartMs();
        final long windowOffset = getCurrentRelativePosition();
        if (windowStart > 0 && windowOffset > 0) {
            notifyPlayerPosition(getAbsolutePosition());
        }
    }

    /**
     * Sync components position with current absolute time
     *
     * @param position current absolute player position
     */
    private void notifyPlayerPosition(long position) {
        // Sends one absolute time to all three components; they are assumed non-null after
        // findFragments.
        videoFragment.onPlayerPositionUpdate(position);
        toolbarFragment.onPlayerPositionUpdate(position);
        timelineFragment.onPlayerPositionUpdate(position);
    }

    /**
     * Dropped while a connection is in progress, which stops duplicate starts. The play count that
     * onPlayerError uses to limit retries is incremented and the fail reason set to 10 before the
     * mode switch, even when no camera is present and nothing starts.
     */
    private void startPlayback() {
        GaltalorLog.debug("camera.manager", "Play with " + playerState + " on " + getCurrentCamera());
        if (!playerState.isConnectTaskRunning()) {
            playerState.incrementPlayCount();
            playerState.setFailReason(10);
            if (getCurrentCamera() != null) {
                switch (playerState.getPlayerMode()) {
                    case 1: // live
                        startLive(getCurrentCamera());
                        break;
                    case 2: // sequence
                        startSequence(getCurrentCamera(), playerState.getSequenceId());
                        break;
                    case 3: // event
                        startEvent(getCurrentCamera(), playerState.getEventId());
                        break;
                }
            }
        }
    }

    /**
     * Prepare for show live streaming url
     */
    private void startLive(@NonNull final GaltalorVideoDevice device) {
        GaltalorLog.debug("camera.manager", "Start live");
        // An offline camera releases the player and keeps live mode with fail reason 10, without
        // contacting the stream.
        if (device.getCameraStatus() != GaltalorVideoDevice.GaltalorVideoDeviceState.ONLINE) {
            changePlayerState(1, 10);
        } else {
            // Set before the async request so the state loop and startPlayback see a pending
            // connection until the first frame or an error clears it.
            playerState.setConnectTaskRunning(true);
            device.startStream(new GaltalorVideoDevice.StreamStartCallback() {
                @Override
                public void onStreamStartResult(GaltalorError error, String streamUrl) {
                    // make sure state didnt change very quickly
                    if (playerState.getPlayerMode() == 1) {
                        // A null URL or an error stops playback with fail reason 10; this runs
                        // only if the mode is still live when the callback arrives.
                        if (streamUrl == null || error != null) {
                            stopWithState(10);
                        } else {
                            // If the fragment has lost its activity, only the connect flag is
                            // cleared and no player is created.
                            if (getActivity() != null) {
                                GaltalorLog.debug("camera.manager", "onStreamStart " + streamUrl);
                                loadStream(streamUrl, true, false);

                                if (handler != null) {
                                    // Each successful start schedules the 90 s stream-extension
                                    // loop.
                                    handler.postDelayed(extendLiveStreamRunnable, 1000 * 90);
                                }
                            } else {
                                playerState.setConnectTaskRunning(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Load stream url and apply start position
     */
    private void startSequence(@NonNull GaltalorVideoDevice device, @NonNull String sequenceId) {
        // The window's start and end are converted from ms to seconds by integer division, so
        // 90,500 ms becomes 90 s. An unknown sequence id loads nothing and leaves the connect flag
        // unset.
        final GaltalorTimelineSequence sequence = getTimelineEventManager(device).findSequenceById(sequenceId);
        if (sequence != null) {
            String streamUrl = device.getCameraSequenceStream(sequence,
                    playerState.getStreamWindow().getStartMs() / 1000L,
                    playerState.getStreamWindow().getEndMs() / 1000L);

            GaltalorLog.info("camera.manager", "Start sequence " + streamUrl);
            playerState.setConnectTaskRunning(true);
            // Flags passed to loadStream: live (true, false), sequence (false, true), event
            // (false, false); the player wrapper interprets them.
            loadStream(streamUrl, false, true);
        }
    }

    /**
     * Load stream url and apply start position
     */
    private void startEvent(@NonNull GaltalorVideoDevice device, @NonNull String eventId) {
        // Resolves the event by id and loads its video URL; an unknown id loads nothing.
        final GaltalorTimelineEvent event = getTimelineEventManager(device).findEventById(eventId);
        if (event != null) {
            final String streamUrl = device.getEventMedia(event,
                    GaltalorTimelineEvent.GaltalorTimelineEventMediaFormat.EVENT_MEDIA_VIDEO);
            GaltalorLog.info("camera.manager", "Start event " + streamUrl);
            playerState.setConnectTaskRunning(true);
            loadStream(streamUrl, false, false);
        }
    }

    /**
     * The previous player is released first, then play creates a new one with this fragment as
     * listener, and only after that can attachPlayerToVideo find a player to hand to the video
     * fragment.
     */
    private void loadStream(String streamUrl, boolean ignoreStartHeader, boolean ignoreStartPosition) {
        releasePlayer();
        exoPlayerInstance.play(getActivity(), streamUrl, ignoreStartHeader, ignoreStartPosition,
                this, this);
        attachPlayerToVideo();
    }

    private void releasePlayer() {
        // Every stop path in this class goes through here: the stored state is marked STATE_IDLE,
        // then the player is released.
        playerState.setPlaybackState(ExoPlayer.STATE_IDLE);
        exoPlayerInstance.release();
    }

    private void attachPlayerToVideo() {
        // Skipped when no player exists; the video listener routes first-frame and size callbacks
        // back to this fragment.
        if (exoPlayerInstance.getPlayer() != null) {
            videoFragment.attachExoPlayer(exoPlayerInstance.getPlayer());
            exoPlayerInstance.getPlayer().setVideoListener(this);
        }
    }

    /**
     * Get player relative startPosition based on start absolute startPosition
     */
    private long getCurrentRelativePosition() {
        // Player position minus the stream's start offset. Example: 12,000 ms with offset 2,000
        // gives 10,000. Without a player it is 0, which makes syncPlayerPosition skip the update.
        return exoPlayerInstance.getPlayer() != null ?
                exoPlayerInstance.getPlayer().getCurrentPosition()
                        - playerState.getStreamWindow().getOffset() : 0L;
    }

    /**
     * Get absolute player startPosition
     */
    private long getAbsolutePosition() {
        // Window start plus relative position; used for syncing, downloads and choosing the next
        // sequence.
        return playerState.getStreamWindow().getStartMs() + getCurrentRelativePosition();
    }

    /**
     * Handle shutter close during showing live
     */
    private void handleShutterState() {
        // Acts only in live mode: a camera in PRIVACY with active playback releases the player,
        // and an ONLINE camera with no active playback starts it; every other combination does
        // nothing.
        if (playerState.getPlayerMode() == 1
                && getCurrentCamera() != null
                && getCurrentCamera().getCameraStatus()
                == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY
                && playerState.isPlaybackActive()) {
            GaltalorLog.debug("camera.manager", "Shutter has been closed, close live player.");
            releasePlayer();
        } else if (playerState.getPlayerMode() == 1
                && getCurrentCamera() != null
                && getCurrentCamera().getCameraStatus()
                == GaltalorVideoDevice.GaltalorVideoDeviceState.ONLINE
                && !playerState.isPlaybackActive()) {
            GaltalorLog.debug("camera.manager", "Shutter has been open, open live player.");
            startPlayback();
        }
    }

    @Override
    public void onStateChanged() {
        // Called by CameraPlayerState on each change; every change is pushed to the components.
        GaltalorLog.debug("camera.manager", "onStateChanged" + playerState.toString());

        refreshComponents();
    }

    @Override
    public void onPlayerStreamEnd() {
        // Picks the follow-up for a finished stream according to the current mode.
        switch (playerState.getPlayerMode()) {
            case 1: // live
                // will cause live to retry
                onPlayerError(null);
                break;
            case 2: // sequence
                // Sequence mode continues in the same sequence's next window, the next sequence,
                // or live, as advanceSequence decides.
                if (getCurrentCamera() != null) {
                    advanceSequence(getCurrentCamera());
                }
                break;
            case 3: // event
                // With a CVR span and an unpaused player, seekToTime runs at the current absolute
                // time, and since a span selects mode 2 this can move from the event to a
                // sequence; otherwise the event UI controls are enabled.
                if (getCurrentCamera() != null
                        && getCurrentCamera().getCVRSpan() > 0
                        && !exoPlayerInstance.isPaused()) {
                    // seek to current absolute position
                    seekToTime(getCurrentCamera(), getAbsolutePosition());
                } else {
                    playerState.enableEventUiControls();
                }
                break;
        }
    }

    @Override
    public void onPlayerUnexpectedStop() {
        // will cause live to retry
        onPlayerError(null);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Cleared first because startPlayback ignores requests while a connection is marked as
        // running.
        playerState.setConnectTaskRunning(false);
        GaltalorLog.errorWithThrowable("camera.manager", "Player error (" + playerState.getPlayCount() + ")", error);

        // startPlayback increments the count before each attempt, so from a count of 0 the first
        // attempt and two retries run (counts 1, 2, 3), and the third failure stops with fail
        // reason 10.
        if (playerState.getPlayCount() < 3) {
            startPlayback();
        } else {
            stopWithState(10);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        GaltalorLog.debug("camera.manager", "onLoadingChanged " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        GaltalorLog.debug("camera.manager", "State changed to " + playbackState);
        // Reaching STATE_READY resets the play count, so a later failure gets a full set of
        // retries again.
        playerState.setPlaybackState(playbackState);
        if (playbackState == ExoPlayer.STATE_READY) {
            playerState.resetPlayCount();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        GaltalorLog.debug("camera.manager", "New timeline " + timeline.getPeriodCount() + "/" + timeline.getWindowCount());
    }

    @Override
    public void onPositionDiscontinuity() {
        // no-op
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // no-op
    }

    @Override
    public void onRenderedFirstFrame() {
        // wait for video player to render first frame and then dismiss player
        // loaded state
        playerState.setConnectTaskRunning(false);
        // Only the first rendered frame ends the connecting state; in live mode it also fixes the
        // current time window in the state.
        if (playerState.getPlayerMode() == 1) {
            // video frame appeared for live cam
            playerState.setCurrentTimeWindow();
        }
    }

    @Override
    public void onVideoTracksDisabled() {
        // no-op
    }

    /**
     * Stores the stream start offset once and seeks to the saved start position shifted by it.
     *
     * @param startOffset The start offset of the stream, in seconds.
     */
    @Override
    public void onStartOffsetReceived(double startOffset) {
        // Handles only the first offset for a window, marked by -1. Example: 2.5 s becomes 2,500
        // ms; with a saved position of 30,000 ms the player seeks to 32,500 and that is stored.
        // With a position of 0 or less only the offset is stored.
        if (playerState.getStreamWindow().getOffset() == -1) {
            final long startPosition = playerState.getStreamWindow().getPosition();
            final long streamStartOffset = (long) (startOffset * 1000);
            playerState.getStreamWindow().setOffset(streamStartOffset);

            if (startPosition > 0) {
                final long seekPosition = startPosition + streamStartOffset;
                playerState.getStreamWindow().setPosition(seekPosition);
                exoPlayerInstance.seekTo(seekPosition);
            }

            GaltalorLog.debug("camera.manager", "onStartOffsetReceived " + streamStartOffset);
        }
    }


    /**
     * Called from the invalidate event, state changes and findFragments.
     */
    void refreshComponents() {
        updateComponent(videoFragment);
        updateComponent(toolbarFragment);
        updateComponent(timelineFragment);
    }

    /**
     * Skips fragments that are null, not CameraComponentFragment, detached or not added, and does
     * nothing without a camera, so early calls before the fragments are found are harmless.
     */
    private void updateComponent(@Nullable Fragment fragment) {
        if (fragment != null && getCurrentCamera() != null &&
                fragment instanceof CameraComponentFragment && fragment.getActivity() != null
                && fragment.isAdded()) {
            ((CameraComponentFragment) fragment).onPlayerStateUpdate(getPlayerState(),
                    getCurrentCamera());
        }
    }

    void resumePlayer() {
        GaltalorLog.debug("camera.manager", "Resume exoplayer " + playerState.getStreamWindow().getPosition());

        // A start position of zero or less, or no loaded player, means there is nothing to resume,
        // so playback starts according to the current mode.
        if (playerState.getStreamWindow().getPosition() <= 0 || exoPlayerInstance.getPlayer() == null) {
            // play live or open last state
            startPlayback();
        } else {
            // seek to last position
            exoPlayerInstance.seekTo(playerState.getStreamWindow().getPosition());
            // The saved position is already offset-adjusted, so it is passed to seekTo unchanged
            // before playback resumes.
            exoPlayerInstance.setPlayWhenReady(true);
        }
    }

    /**
     * Paired with resumePlayer: a position of 0 or less leaves nothing to return to, so the player
     * is released and resumePlayer later restarts through startPlayback; otherwise the position is
     * saved and the player paused so resumePlayer can seek back.
     */
    void pausePlayer() {
        final long seekablePosition = exoPlayerInstance.getPosition();
        GaltalorLog.debug("camera.manager", "Pause exoplayer seekable position: " + seekablePosition);

        if (seekablePosition <= 0) {
            releasePlayer();
        } else {
            // save seekable position
            playerState.getStreamWindow().setPosition(seekablePosition);
            exoPlayerInstance.setPlayWhenReady(false);
        }
    }

    /**
     * Only a library dialog that is still attached and added gets its tabs refreshed.
     */
    void refreshLibrary() {
        if (libraryFragment != null && libraryFragment.getActivity() != null && libraryFragment.isAdded()) {
            libraryFragment.refreshTabs();
        }
    }

    /**
     * Restarts the toolbar animation only while the toolbar/timeline container is visible.
     */
    void refreshToolbar() {
        // renew toolbar visibility
        if (toolbarTimelineView != null && toolbarTimelineView.getVisibility() == View.VISIBLE) {
            toolbarFragment.startToolbarAnimation();
        }
    }

    // library-------------------------------------------------------------------------------------

    void showLibrary() {
        // The field is assigned before show, so if show throws it holds a fragment that was never
        // added, which refreshLibrary's isAdded check skips. The height is 0 if the container was
        // never measured.
        try {
            libraryFragment = LibraryFragment.newInstance(getToolbarTimelineHeight());
            libraryFragment.show(getFragmentManager(), "lib");
        } catch (IllegalStateException ignored) {
            // Activity has been paused.
        }
    }

    // push to talk--------------------------------------------------------------------------------

    void showPushToTalk() {
        // Both permissions are needed; without them the rationale uses type 3, so a later grant
        // calls this method again.
        final int writePermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int recordPermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO);

        if (writePermission == PackageManager.PERMISSION_GRANTED &&
                recordPermission == PackageManager.PERMISSION_GRANTED) {
            pushToTalkFragment = PushToTalkFragment.newInstance(getPushToTalkHeight());
            pushToTalkFragment.show(getFragmentManager(), "ptt");
        } else {
            showPermissionRationale(3, storageAndMicPermissions,
                    R.string.AndroidPermission_microNeeded_text1,
                    R.string.AndroidPermission_microLimited_text1);
        }
    }

    /**
     * Do not take into account toolbarTimelineView on landscape.
     */
    private int getPushToTalkHeight() {
        // The && binds before ?:, so the content view height is used only in landscape with an
        // attached activity, and the cached toolbar/timeline height otherwise.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                getActivity() != null ? getActivity().findViewById(android.R.id.content).getHeight() :
                getToolbarTimelineHeight();
    }

    @RequiresPermission(allOf = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @NonNull
    public PushToTalkRecorder getPushToTalkRecorder() {
        // The annotation is a lint hint for callers; the getter itself checks no permission.
        return pushToTalkRecorder;
    }

    // download------------------------------------------------------------------------------------

    void downloadCurrent() {
        // Without storage permission the rationale uses type 2, which calls this again on grant.
        // Event mode downloads the event video and shows a snackbar; sequence mode toggles
        // DownloadFragment at the current absolute time, which onBackStackChanged then uses to
        // pause playback; live mode does nothing.
        final int permission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale(2, storagePermissions,
                    R.string.AndroidPermission_storageNeeded_text2,
                    R.string.AndroidPermission_storageLimited_text2);
        } else if (getCurrentCamera() != null) {
            if (playerState.getPlayerMode() == 3) {
                downloadEvent(getCurrentCamera(), playerState.getEventId());
                if (getActivity() != null) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            R.string.CamDLprogressDL, Snackbar.LENGTH_SHORT).show();
                }
            } else if (playerState.getPlayerMode() == 2) {
                DownloadFragment.toggle(getFragmentManager(), getAbsolutePosition());
            }
        }
    }

    /**
     * Event download method
     *
     * @param device the camera
     * @param eventId the event id
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void downloadEvent(@NonNull GaltalorVideoDevice device, @NonNull String eventId) {
        // Same factory lookup as getTimelineEventManager; an unknown event id downloads nothing.
        final GaltalorTimelineEventManager timelineEventManager =
                GaltalorTimelineEventManagerFactory.getInstance().getEventManager(device);
        final GaltalorTimelineEvent event = timelineEventManager.findEventById(eventId);
        if (event != null) {
            final Uri eventMediaUri = Uri.parse(device
                    .getEventMedia(event,
                            GaltalorTimelineEvent.GaltalorTimelineEventMediaFormat.EVENT_MEDIA_VIDEO));

            // The request is built from the event's video URL, the device label and a file name
            // built from the event's start time.
            Utils.downloadFile(eventMediaUri, getContext(), device.getDeviceLabel(),
                    buildDownloadFileName(device, event.getStartTime()));
        }
    }

    /**
     * Build a file name to store a downloaded video. Names longer than 127 characters
     * fall back to the camera label only.
     *
     * @param device    The passed camera
     * @param startTime The start time of the event
     * @return The full name of the downloaded file.
     */
    private String buildDownloadFileName(@NonNull GaltalorVideoDevice device, long startTime) {
        final String formatDate = Utils.createTimestampFormat(getContext(), this, device)
                .format(new Date(startTime));
        final String name =
                device.getLabel() + " " + formatDate + ".mp4";
        final String nameAlt = device.getLabel() + ".mp4";
        // For a label "Garden", the name is "Garden", a space, the formatted start time and
        // ".mp4"; if that exceeds 127 characters, "Garden.mp4" is used instead.
        return name.length() <= 127 ? name : nameAlt;
    }

    // settings------------------------------------------------------------------------------------

    void toggleMicrophone() {
        // The mic task flag blocks overlapping toggles until the callback arrives; success and
        // failure both clear it. The request sets the inverse of the camera's current mic setting.
        if (getCurrentCamera() != null && !playerState.isMicTaskRunning()) {
            GaltalorLog.debug("camera.manager", "GaltalorVideoDevice toggleMute " + getCurrentCamera().getCameraStatus());
            playerState.setMicTaskRunning(true);
            getCurrentCamera().enableCameraMic(!getCurrentCamera().isCameraMicEnabled(),
                    new GaltalorVideoDevice.MicChangeCallback() {
                        @Override
                        public void onMicChangeSuccess() {
                            GaltalorLog.debug("camera.manager", "mic change success");
                            playerState.setMicTaskRunning(false);
                        }

                        @Override
                        public void onMicChangeFailure(GaltalorError error) {
                            GaltalorLog.debug("camera.manager", "mic change failure");
                            playerState.setMicTaskRunning(false);
                        }
                    });
        }
    }

    void toggleShutter() {
        // PRIVACY status opens the shutter and any other status closes it. Success re-runs
        // handleShutterState to start or stop live playback; failure only clears the task flag.
        if (getCurrentCamera() != null && !playerState.isShutterTaskRunning()) {
            GaltalorLog.debug("camera.manager", "GaltalorVideoDevice openclose " + getCurrentCamera().getCameraStatus());
            playerState.setShutterTaskRunning(true);
            if (getCurrentCamera().getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY) {
                getCurrentCamera().openCameraShutter(
                        new GaltalorVideoDevice.ShutterChangeCallback() {
                            @Override
                            public void onShutterChangeSuccess() {
                                playerState.setShutterTaskRunning(false);
                                handleShutterState();
                            }

                            @Override
                            public void onShutterChangeFailure(GaltalorError error) {
                                playerState.setShutterTaskRunning(false);
                            }
                        });
            } else {
                getCurrentCamera().closeCameraShutter(new GaltalorVideoDevice.ShutterChangeCallback() {
                    @Override
                    public void onShutterChangeSuccess() {
                        playerState.setShutterTaskRunning(false);
                        handleShutterState();
                    }

                    @Override
                    public void onShutterChangeFailure(GaltalorError error) {
                        playerState.setShutterTaskRunning(false);
                    }
                });
            }
        }
    }

    /**
     * Public entry without a rationale: if storage permission is missing, nothing happens and no
     * request is made.
     */
    public void takeScreenshot(boolean displayNotification, boolean displaySnackbar) {
        captureScreenshot(false, displayNotification, displaySnackbar);
    }

    /**
     * Start video screenshot process
     */
    private void captureScreenshot(boolean needRationale, boolean notification, boolean useToast) {
        // With needRationale false a missing permission is silently ignored; with true the type 1
        // rationale is shown so a grant retries through captureScreenshotDefault.
        int permission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (needRationale) {
                showPermissionRationale(1, storagePermissions,
                        R.string.AndroidPermission_storageNeeded_text2,
                        R.string.AndroidPermission_storageLimited_text2);
            }
        } else {
            videoFragment.takeScreenshot(notification, useToast);
        }
    }

    /**
     * Target of the type 1 permission result; asks again if the permission is still missing.
     */
    void captureScreenshotDefault() {
        captureScreenshot(true, true, true);
    }

    void setVideoMode(final String newMode) {
        // Skipped while a change is pending or when the device already uses newMode; the device's
        // current mode must be non-null for the equals check.
        if (getCurrentCamera() != null && !playerState.isVideoModeTaskRunning()) {
            if (!getCurrentCamera().getVideoMode().equals(newMode)) {
                GaltalorLog.debug("camera.manager", "GaltalorVideoDevice toggleVideoMode " + newMode);
                playerState.setVideoModeTaskRunning(true);
                getCurrentCamera().setCameraVideoMode(newMode,
                        new GaltalorVideoDevice.VideoModeChangeCallback() {
                            @Override
                            public void onVideoModeChangeSuccess() {
                                GaltalorLog.debug("camera.manager", "Video mode update success");
                                playerState.setVideoModeTaskRunning(false);
                            }

                            @Override
                            public void onVideoModeChangeFailure(GaltalorError error) {
                                GaltalorLog.debug("camera.manager", "Video mode update failure");
                                playerState.setVideoModeTaskRunning(false);
                            }
                        });
            }
        }
    }

    // TIMELINE/PLAYER ACTIONS---------------------------------------------------------------------

    /**
     * Tries to select best "normal"/"default" player state for given time. Lookups for sequence/
     * event for this time and select most similar state.
     *
     * @param time absolute time in millis
     */
    void seekToTime(@NonNull GaltalorVideoDevice device, long time) {
        // A CVR span above 0 targets sequences (mode 2), otherwise events (mode 3). Order: a
        // shutter-close event at the time, or a shutter closed now in PRIVACY, comes first (reason
        // 11); then a sequence with span, an event with media without span, no media without span
        // (reason 14), and finally span but no sequence.
        final GaltalorTimelineSequence sequence = getTimelineEventManager(device).findSequenceAt(time);
        final GaltalorTimelineEvent event = getTimelineEventManager(device).findEventAt(time);
        final boolean hasCVRSpan = device.getCVRSpan() > 0;
        // 2: sequence, 3: event
        final int nextState = hasCVRSpan ? 2 : 3;

        final boolean isShutterClose = event != null
                && event.getType() == GaltalorTimelineGenericEvent.GaltalorEventType.EVENT_TYPE_SHUTTER_CLOSE;
        final boolean shutterClosedNow = getTimelineEventManager(device).isShutterClosed() &&
                device.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY;

        // sequence and event are not allowed if shutter is closed
        if (isShutterClose || shutterClosedNow) {
            changePlayerState(nextState, 11);
        } else if (hasCVRSpan && sequence != null) {
            // seek to specific sequence and select time within it
            playSequenceAt(sequence, time);
        } else if (!hasCVRSpan && event != null && event.has_media) {
            // seek to specific event
            playEvent(event);
        } else if (!hasCVRSpan) {
            // event with no media
            changePlayerState(nextState, 14);
        } else {
            // The latest sequence end is multiplied by 1000 to compare it with the ms time, so
            // 1,000 becomes 1,000,000; a time past it gives reason 12, otherwise 15, and a result
            // of 0 or less always gives 15.
            final long lastAvailableTime = 1000 * getTimelineEventManager(device).getLatestSequenceEnd();
            if (lastAvailableTime > 0 && time > lastAvailableTime) {
                // time is after the last available timeline data
                changePlayerState(nextState, 12);
            } else {
                changePlayerState(nextState, 15);
            }
        }
    }

    /**
     * Play specific sequence. If seeking within sequence, user is not allowed to seek outside
     * window.
     */
    private void playSequenceAt(@NonNull GaltalorTimelineSequence sequence, long timestamp) {
        // Cleared so the startPlayback below is not ignored by a pending connection.
        playerState.setConnectTaskRunning(false);

        final boolean sameSequence = sequence.getId().equals(playerState.getSequenceId())
                && !playerState.getSequenceId().isEmpty();
        // Seeking in place needs the same non-empty sequence id, the time inside the current
        // window and active playback; anything else requests the sequence anew. A timestamp of -1
        // from advanceSequence falls into the new-request branch.
        final boolean sameWindow = playerState.getStreamWindow().isInWindow(timestamp) && playerState.isPlaybackActive();

        if (sameSequence && sameWindow) {
            GaltalorLog.info("camera.manager", "Seek within same sequence " + playerState.getStreamWindow() +
                    " : " + timestamp);
            exoPlayerInstance.seekTo(playerState.getStreamWindow().toWindowTime(timestamp));
        } else {
            GaltalorLog.info("camera.manager", "Request new sequence " + sequence + " " + timestamp);
            playerState.setPlaySequence(sequence, timestamp);
            startPlayback();
        }
    }

    /**
     * Start playing next sequence if no sequence for current player timeline - use live.
     */
    private void advanceSequence(@NonNull GaltalorVideoDevice device) {
        // With no current sequence for the stored id, nothing happens. Otherwise the sequence
        // covering the current absolute time wins, then the next sequence from its start (-1), and
        // live as a last resort.
        final GaltalorTimelineEventManager timelineEventManager = getTimelineEventManager(device);
        final GaltalorTimelineSequence currentSequence =
                timelineEventManager.findSequenceById(playerState.getSequenceId());
        final GaltalorTimelineSequence targetedSequence =
                timelineEventManager.findSequenceAt(getAbsolutePosition());

        if (currentSequence != null) {
            final GaltalorTimelineSequence nextSequence = timelineEventManager.getNextSequence(currentSequence);
            if (targetedSequence != null) {
                // play next window within same sequence (stream ended).
                GaltalorLog.info("camera.manager", "Request same sequence different window : " +
                        getAbsolutePosition());
                playSequenceAt(targetedSequence, getAbsolutePosition());
            } else if (nextSequence != null) {
                // advance
                GaltalorLog.info("camera.manager", "Request next sequence..." + nextSequence);
                playSequenceAt(nextSequence, -1);
            } else {
                GaltalorLog.info("camera.manager", "Request live because no next sequence found");
                playLive();
            }
        }
    }

    /**
     * Clears any pending connection so startPlayback runs for the new event.
     */
    void playEvent(@NonNull GaltalorTimelineEvent event) {
        playerState.setConnectTaskRunning(false);
        GaltalorLog.info("camera.manager", "Request event " + event);
        playerState.setPlayEvent(event);
        startPlayback();
    }

    void playLive() {
        // Already live and idle with no pending connection: restart live. Live but active or
        // connecting: only the connect flag is cleared. Any other mode switches to live and starts
        // it.
        if (playerState.getPlayerMode() == 1
                && !playerState.isPlaybackActive() && !playerState.isConnectTaskRunning()) {
            startPlayback();
        } else {
            playerState.setConnectTaskRunning(false);
            if (playerState.getPlayerMode() != 1) {
                playerState.setPlayLive();
                startPlayback();
            }
        }
    }

    /**
     * Does nothing without a camera, for an unknown current event, or at the first event.
     */
    void playPreviousEvent() {
        if (getCurrentCamera() != null) {
            GaltalorLog.info("camera.manager", "Request prev event " + playerState.getEventId());
            GaltalorTimelineEvent currentEvent =
                    getTimelineEventManager(getCurrentCamera()).findEventById(playerState.getEventId());
            if (currentEvent != null) {
                GaltalorTimelineEvent prevEvent =
                        getTimelineEventManager(getCurrentCamera()).getPreviousEvent(currentEvent);
                if (prevEvent != null) {
                    playEvent(prevEvent);
                }
            }
        }
    }

    /**
     * Restarts the stored event id without re-resolving it; the connect flag is cleared so
     * startPlayback is not ignored.
     */
    void replayEvent() {
        playerState.setConnectTaskRunning(false);
        GaltalorLog.info("camera.manager", "Request same event " + playerState.getEventId());
        startPlayback();
    }

    /**
     * Does nothing without a camera, for an unknown current event, or at the last event.
     */
    void playNextEvent() {
        if (getCurrentCamera() != null) {
            GaltalorLog.info("camera.manager", "Request next event " + playerState.getEventId());
            GaltalorTimelineEvent currentEvent =
                    getTimelineEventManager(getCurrentCamera()).findEventById(playerState.getEventId());
            if (currentEvent != null) {
                GaltalorTimelineEvent nextEvent =
                        getTimelineEventManager(getCurrentCamera()).getNextEvent(currentEvent);
                if (nextEvent != null) {
                    playEvent(nextEvent);
                }
            }
        }
    }

    /**
     * Keeps the current mode and only records the fail reason after releasing the player.
     */
    private void stopWithState(int playerError) {
        releasePlayer();
        playerState.setConnectTaskRunning(false);
        playerState.setFailReason(playerError);
    }

    /**
     * Releases playback, then either switches mode together with the reason or, when the mode is
     * unchanged, just records the reason.
     */
    private void changePlayerState(int newState, int playerError) {
        releasePlayer();
        playerState.setConnectTaskRunning(false);

        if (playerState.getPlayerMode() != newState) {
            playerState.setPlayMode(newState, playerError);
        } else {
            playerState.setFailReason(playerError);
        }
    }

    // getters-------------------------------------------------------------------------------------

    @Nullable
    private GaltalorCameraPlayerHost getCameraPlayerHost() {
        // The cast relies on the host type checked in initPlayer; it returns null while the
        // fragment is detached.
        return (GaltalorCameraPlayerHost) getActivity();
    }

    @Nullable
    private GaltalorVideoDevice getCurrentCamera() {
        // Null when detached or when the host has no camera, which is why most actions check it
        // before use.
        return getCameraPlayerHost() != null ? getCameraPlayerHost().getCamera() : null;
    }

    @NonNull
    GaltalorTimelineEventManager getTimelineEventManager(@NonNull GaltalorVideoDevice device) {
        return GaltalorTimelineEventManagerFactory.getInstance().getEventManager(device);
    }

    @NonNull
    CameraPlayerState getPlayerState() {
        return playerState;
    }

    // Host actions--------------------------------------------------------------------------------

    @NonNull
    Locale getLocale() {
        // Falls back to the device's default locale while detached.
        return getCameraPlayerHost() != null ? getCameraPlayerHost().getLocale() : Locale.getDefault();
    }
}
