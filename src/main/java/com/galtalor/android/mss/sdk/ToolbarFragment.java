/*
 * Builds the player toolbar, whose buttons send actions to the CameraManagerFragment reached
 * through the host activity. Each onPlayerStateUpdate call refreshes the buttons' enabled,
 * activated and visible states from a CameraPlayerState and the device. In portrait the toolbar is
 * shown. In landscape it starts hidden, and startToolbarAnimation slides it in or out while the
 * animation listener sets visibility and the animating flag. The video-mode button opens a bubble
 * popup whose SD, HD and FHD entries call setVideoMode and close it. Views, popup and animations
 * are all created in onCreateView, so every update method relies on it having run.
 */
package com.galtalor.android.mss.sdk;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

public class ToolbarFragment extends Fragment implements Animation.AnimationListener, CameraComponentFragment {
    private LinearLayout privacyContainer;
    private LinearLayout soundContainer;
    private TintableImageView videoModeImage;
    private LinearLayout videoModeContainer;
    private LinearLayout micContainer;
    private LinearLayout snapshotContainer;
    private LinearLayout downloadContainer;
    private PopupWindow hdPopup;
    private BubbleLayout hdBubble;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Set between onAnimationStart and onAnimationEnd. startToolbarAnimation ignores calls while
     * it is true, so two animations are never started on top of each other.
     */
    private boolean animating = false;
    /**
     * System.nanoTime of the most recent popup dismissal, read by the video-mode click listener.
     */
    private long lastBubbleDismissTime;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.galtalor_sdk_fragment_toolbar, container, false);
        downloadContainer = (LinearLayout)v.findViewById(R.id.container_download);
        micContainer = (LinearLayout)v.findViewById(R.id.container_mic);
        snapshotContainer = (LinearLayout)v.findViewById(R.id.container_snapshot);
        privacyContainer = (LinearLayout)v.findViewById(R.id.container_privacy);
        soundContainer = (LinearLayout)v.findViewById(R.id.container_sound);
        videoModeContainer = (LinearLayout)v.findViewById(R.id.container_videomode);
        videoModeImage = (TintableImageView)v.findViewById(R.id.image_video_mode);

        snapshotContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCameraManager() != null) {
                    getCameraManager().captureScreenshotDefault();
                }
            }
        });
        privacyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCameraManager() != null) {
                    getCameraManager().toggleShutter();
                }

            }
        });
        soundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCameraManager() != null) {
                    getCameraManager().toggleMicrophone();
                }
            }
        });
        micContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar appears whenever any link in this chain is missing, including a
                // null manager, not only when the camera lacks push-to-talk.
                if (getCameraManager() != null && getCameraHost() != null && getCameraHost().getCamera() != null && getCameraHost().getCamera().pushToTalkAvailable) {
                    // TwoWayAudio supported
                    getCameraManager().showPushToTalk();
                } else {
                    Snackbar.make(getView(), R.string.player_error_no2wayAudio, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCameraManager() != null) {
                    getCameraManager().downloadCurrent();
                }
            }
        });

        // Must come after videoModeContainer is looked up, because initHdBubble attaches that
        // container's click listener.
        initHdBubble();

        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The toolbar starts hidden there
        // and only startToolbarAnimation reveals it.
        v.setVisibility(getResources().getConfiguration().orientation == 2 /*Landscape*/ ? View.GONE : View.VISIBLE);
        loadAnimations();
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Keeps visibility in step with orientation when the configuration changes without the
        // view being rebuilt. This replaces whatever state a landscape animation left behind.
        updateVisibilityForOrientation(configuration.orientation);
    }

    @Override
    public void onPlayerStateUpdate(@NonNull CameraPlayerState playerState, @NonNull GaltalorVideoDevice camera) {
        // updateForDevice runs first, so the bubble's entries and arrow match the device before
        // the popup is next opened.
        updateForDevice(camera);
        updatePrivacyButton(playerState, camera);
        updateSoundButton(playerState, camera);
        updateDownloadButton(playerState);
        updateMicButton(playerState);
        updateSnapshotButton(playerState);
        updateVideoModeButton(playerState, camera);
    }

    @Override
    public void onPlayerPositionUpdate(long l) {
        // ignore
    }

    private void updateVisibilityForOrientation(int orientation) {
        final int visibility = orientation == 2 /*Landscape*/ ? View.GONE : View.VISIBLE;
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /**
     * Toggles only in landscape: a visible toolbar gets the exit animation and a hidden one gets
     * the enter animation. Calls made in portrait, before the view exists or mid-animation are
     * dropped.
     */
    void startToolbarAnimation() {
        if (getResources().getConfiguration().orientation != 2 /*Landscape*/ || getView() == null || animating) {
            return;
        }

        if (getView().getVisibility() == View.VISIBLE) {
            getView().startAnimation(exitAnimation);
        } else {
            getView().startAnimation(enterAnimation);
        }
    }

    private void loadAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom);
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_bottom);
        exitAnimation.setAnimationListener(this);
    }

    // Animation Listener:

    @Override
    public void onAnimationStart(Animation animation) {
        // The view has to be visible when the enter animation begins, or nothing would be drawn
        // while it slides in.
        if (animation == enterAnimation && getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The exit animation plays on a visible view, and the view is hidden only once the
        // animation has finished.
        if (animation == exitAnimation && getView() != null) {
            getView().setVisibility(View.GONE);
        }
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }

    @SuppressLint("InflateParams")
    private void initHdBubble() {
        hdBubble = (BubbleLayout) LayoutInflater.from(getContext()).inflate(R.layout.galtalor_sdk_toolbar_hd_bubble, null);
        hdPopup = BubblePopupHelper.create(getContext(), hdBubble);
        hdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recorded on every dismissal, including the one triggered by the SD, HD and FHD
                // entries.
                lastBubbleDismissTime = System.nanoTime();
            }
        });

        videoModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                long timeDiff = System.nanoTime() - lastBubbleDismissTime;

                // Make sure the popup does not appear when dismissed by pressing the same button
                if (timeDiff < 500_000_000 /*500ms*/) {
                    return;
                }

                // showAsDropDown places the popup below the anchor's bottom edge. Shifting up by
                // the button height and then by the bubble height puts the bubble just above the
                // button. For example, a 48 px button and a 60 px bubble give a y offset of -108.
                final int buttonHeight = button.getHeight();
                final int bubbleHeight = getResources().getDimensionPixelSize(R.dimen.galtalor_toolbar_bubble_layout_height);
                hdPopup.showAsDropDown(button, 0, -buttonHeight - bubbleHeight);
            }
        });

        hdBubble.findViewById(R.id.bubble_sd).setOnClickListener(createVideoModeListener("SD"));
        hdBubble.findViewById(R.id.bubble_hd).setOnClickListener(createVideoModeListener("HD"));
        hdBubble.findViewById(R.id.bubble_fhd).setOnClickListener(createVideoModeListener("FHD"));
    }

    private void updateForDevice(@NonNull GaltalorVideoDevice device) {
        if (device instanceof GaltalorCamera) {
            // Hide FHD for GaltalorCamera devices
            hdPopup.getContentView().findViewById(R.id.bubble_fhd).setVisibility(View.GONE);

            // Converts 90 dp to pixels for the current display before passing it as the arrow
            // position. For example, 90 dp is 270 px at a density of 3.
            float px90Dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
            hdBubble.setArrowPosition(px90Dp);
        }
    }

    private View.OnClickListener createVideoModeListener(final String mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no manager the click does nothing and the popup stays open.
                if (getCameraManager() != null) {
                    getCameraManager().setVideoMode(mode);
                    hdPopup.dismiss();
                }
            }
        };
    }

    private void updatePrivacyButton(@NonNull CameraPlayerState playerState, @NonNull GaltalorVideoDevice camera) {
        // Activated mirrors the device's PRIVACY status. Being offline also disables the button,
        // on top of the task checks below.
        boolean shutterActivated = camera.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY;
        boolean offline = camera.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.OFFLINE;
        boolean streamOnline = playerState.getPlayerMode() == 1;
        // We disable the privacy button if an action is running or if we are in Stream mode and trying to reconnect.
        boolean privacyDisabled = playerState.isShutterTaskRunning() || offline
                || (streamOnline && playerState.isConnectTaskRunning());

        privacyContainer.setActivated(shutterActivated);
        privacyContainer.setEnabled(!privacyDisabled);
    }

    private void updateSoundButton(@NonNull CameraPlayerState playerState, @NonNull GaltalorVideoDevice camera) {
        // Activated is the inverse of the camera microphone setting, so the button shows its
        // active state while the mic is off. It is disabled while a mic task runs.
        soundContainer.setActivated(!camera.isCameraMicEnabled());
        soundContainer.setEnabled(!playerState.isMicTaskRunning());
    }

    private void updateVideoModeButton(@NonNull CameraPlayerState playerState, @NonNull GaltalorVideoDevice device) {
        String videoMode = device.getVideoMode();
        // A mode other than SD, HD or FHD leaves the previous icon in place.
        switch (videoMode) {
            case "SD": videoModeImage.setImageResource(R.drawable.ic_toolbar_sd); break;
            case "HD": videoModeImage.setImageResource(R.drawable.ic_toolbar_hd); break;
            case "FHD": videoModeImage.setImageResource(R.drawable.ic_toolbar_fhd); break;
        }
        videoModeContainer.setEnabled(!playerState.isVideoModeTaskRunning());
    }

    private void updateSnapshotButton(CameraPlayerState playerState) {
        // Snapshots need active playback and no connection attempt in progress.
        snapshotContainer.setEnabled(playerState.isPlaybackActive() && !playerState.isConnectTaskRunning());
    }

    private void updateMicButton(CameraPlayerState playerState) {
        // Mode 1 shows the mic button and modes 2 and 3 hide it. Any other mode leaves its
        // visibility and enabled state as they were.
        switch (playerState.getPlayerMode()) {
            case 1:
                micContainer.setVisibility(View.VISIBLE);
                micContainer.setEnabled(playerState.isPlaybackActive() && !playerState.isConnectTaskRunning());
                break;
            case 2:
            case 3:
                micContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void updateDownloadButton(CameraPlayerState playerState) {
        // The reverse of updateMicButton: download is hidden in mode 1 and shown in modes 2 and 3,
        // where it is enabled only during active playback.
        switch (playerState.getPlayerMode()) {
            case 1:
                downloadContainer.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                boolean enabled = playerState.isPlaybackActive();
                downloadContainer.setVisibility(View.VISIBLE);
                downloadContainer.setEnabled(enabled);
                break;
        }
    }

    @Nullable
    private GaltalorCameraPlayerHost getCameraHost() {
        // The host activity must implement GaltalorCameraPlayerHost, or this cast throws
        // ClassCastException. It returns null while detached.
        return (GaltalorCameraPlayerHost) getActivity();
    }

    @Nullable
    private CameraManagerFragment getCameraManager() {
        // Null while the fragment is detached or when the host has no manager. Every click handler
        // checks this before acting.
        return getCameraHost() != null ? getCameraHost().getManager() : null;
    }
}
