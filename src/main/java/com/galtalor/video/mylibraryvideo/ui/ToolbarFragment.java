/*
 * Runs the camera player's toolbar: privacy shutter, sound, microphone, snapshot, event list and
 * clip download. It keeps each control's enabled state and icon in step with the player state held
 * by the hosting activity's manager fragment. Clicks on the container views call the interaction
 * methods, which either forward to that manager or launch an activity whose result comes back
 * through onActivityResult to seek, go live or restart the player. refreshControls first resets
 * every control to a disabled default, then re-enables what the current mode allows. It runs on
 * resume and on each onCameraStateChanged event received over EventBus, which the fragment joins
 * on attach and leaves on detach.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolbarFragment extends Fragment {


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// VARIABLES /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private ImageView privacyButton;
    private ImageView soundButton;
    private ImageView micButton;
    private ImageView snapshotButton;
    private ImageView eventsButton;
    private ImageView downloadButton;

    /**
     * Clickable wrappers around each icon. Enabled state and visibility are applied to these
     * containers, while the drawables are swapped on the ImageViews above.
     */
    private ViewGroup privacyContainer;
    private ViewGroup soundContainer;
    private ViewGroup micContainer;
    private ViewGroup snapshotContainer;
    private ViewGroup eventsContainer;
    private ViewGroup downloadContainer;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// LIFECYCLE /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no active user the fragment returns no view at all, so none of the fields below are
        // assigned.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) return null;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_camera_toolbar, container, false);

        privacyButton = (ImageView) v.findViewById(R.id.btn_privacy);
        soundButton = (ImageView) v.findViewById(R.id.btn_sound);
        micButton = (ImageView) v.findViewById(R.id.btn_mic);
        snapshotButton = (ImageView) v.findViewById(R.id.btn_snapshot);
        eventsButton = (ImageView) v.findViewById(R.id.btn_videoevents);
        downloadButton = (ImageView) v.findViewById(R.id.btn_download);

        privacyContainer = (ViewGroup) v.findViewById(R.id.container_privacy);
        // A click listener is attached only to containers that the inflated layout actually
        // contains; the same pattern repeats for each container below.
        if (privacyContainer != null) {
            privacyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacy();
                }
            });
        }

        soundContainer = (ViewGroup) v.findViewById(R.id.container_sound);
        if (soundContainer != null) {
            soundContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sound();
                }
            });
        }

        micContainer = (ViewGroup) v.findViewById(R.id.container_mic);
        if (micContainer != null) {
            micContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mic();
                }
            });
        }

        snapshotContainer = (ViewGroup) v.findViewById(R.id.container_snapshot);
        if (snapshotContainer != null) {
            snapshotContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snapshot();
                }
            });
        }

        eventsContainer = (ViewGroup) v.findViewById(R.id.container_videoevents);
        if (eventsContainer != null) {
            eventsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    events();
                }
            });
        }

        downloadContainer = (ViewGroup) v.findViewById(R.id.container_download);
        if (downloadContainer != null) {
            downloadContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download();
                }
            });
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls are rebuilt every time the fragment becomes visible, since player or camera
        // state may have changed while it was paused.
        refreshControls();
    }

    @Override
    public void onDetach() {
        // Unregistering here pairs with the register call in onAttach, so the subscription lasts
        // exactly as long as the attachment.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// INTERACTION ///////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void privacy() {
        Log.d("Buzz/CameraToolbar", "privacy change");
        // The control is disabled and its icon greyed before the manager is asked to toggle the
        // shutter. It stays that way until refreshControls runs again, on resume or on the next
        // state-change event.
        privacyContainer.setEnabled(false);
        setPrivacyState(false);
        getManager().changeShutterSetting();
    }

    public void sound() {
        // Same pattern as privacy(): the control is locked until the next refresh reflects the new
        // sound setting.
        soundContainer.setEnabled(false);
        setSoundState(false);
        getManager().changeSoundSetting();
    }

    public void mic() {
        ((CameraActivity) getActivity()).showMicrophoneContainer();
    }

    public void events() {
        Log.e("CameraManager", "1");
        // The player is paused before leaving for the event list; onActivityResult later seeks,
        // goes live or restarts it.
        getManager().pausePlayer(false);
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra("camera_id", getCameraSrcId());
        intent.putExtra("device_id", getDeviceId());
        // This request code is matched in onActivityResult to handle the chosen event.
        startActivityForResult(intent, 1337);
    }

    public void snapshot() {
        // Runtime storage permission exists only from API 23 onward. Below that, the snapshot is
        // taken directly. When the permission is missing, the activity is handed this fragment
        // with the flag false, where download() passes true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((CameraActivity) getActivity()).checkExternalPermission(this, false);
            } else {
                takeSnapshot();
            }
        } else {
            takeSnapshot();
        }
    }

    public void download() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((CameraActivity) getActivity()).checkExternalPermission(this, true);
            } else {
                openDownloadActivity();
            }
        } else {
            openDownloadActivity();
        }
    }

    public void takeSnapshot() {
        // The OnScreenshotTaken event is posted before the manager is asked to capture the frame.
        EventBus.getDefault().post(new CameraManagerFragment.OnScreenshotTaken());
        getManager().screenshot();
    }

    public void openDownloadActivity() {
        // As with events(), the player is paused first and restarted in onActivityResult once the
        // download screen returns.
        Log.e("CameraManager", "2");
        getManager().pausePlayer(false);
        Intent intent = new Intent(getActivity(), DownloadClipActivity.class);
        // The clip screen receives the player's current time under "start", together with the
        // camera and device identifiers.
        intent.putExtra("start", getManager().getCurrentTime());
        intent.putExtra("camera_id", getCameraData().cameraInfo.getSrcId());
        intent.putExtra("device_id", getDeviceId());
        startActivityForResult(intent, 1339);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// FEEDBACK //////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Event list result
        if (requestCode == 1337) {
            // An OK result with data is looked up as an event id. A match seeks the player to that
            // event's start time, and an unknown id falls back to live. A cancelled result, or one
            // without data, just restarts the player.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("event");
                ArcsoftCameraEvent event = CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEventById(result);
                if (event != null) {
                    getManager().requestPlayerTime(event.getStartTime());
                } else {
                    getManager().requestPlayerLive();
                }
            } else {
                Log.e("CameraManager", "r3");
                getManager().restartPlayer();
            }
        }

        // Clip download result
        else if (requestCode == 1339) {
            // The download screen's result is not inspected; the player is restarted whatever the
            // result code.
            Log.e("CameraManager", "r4");
            getManager().restartPlayer();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// SHORTCUTS /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private CameraListManager.CameraData getCameraData() {
        // Every shortcut casts getActivity() to CameraActivity, so these calls require the
        // fragment to be attached to that activity.
        return ((CameraActivity) getActivity()).getCamera();
    }

    private String getCameraSrcId() {
        return ((CameraActivity) getActivity()).getCurrentCameraSrcId();
    }

    private CameraManagerFragment getManager() {
        return ((CameraActivity) getActivity()).getManager();
    }

    private String getDeviceId() {
        return ((CameraActivity) getActivity()).getCurrentDeviceId();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// HELPERS ///////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void refreshControls() {
        // Restore buttons default
        privacyContainer.setEnabled(false);
        // Every control is reset to its disabled default first, so each branch below only has to
        // switch on what the current state allows.
        privacyButton.setImageResource(R.drawable.camera_player_privacy_off_disabled);
        soundContainer.setEnabled(false);
        soundButton.setImageResource(R.drawable.camera_player_mute_off_disabled);
        snapshotContainer.setEnabled(false);
        eventsContainer.setEnabled(false);
        downloadContainer.setVisibility(View.GONE);
        micContainer.setVisibility(View.VISIBLE);
        micContainer.setEnabled(false);
        micButton.setImageResource(R.drawable.ic_camerabar_mic_off);

        // Apply logic based on current status
        if (!getManager().isSettingsReady()) {
            // Until the manager reports its settings as ready, every control stays in the disabled
            // default.
            return;
        }

        // Events button
        if (CurrentCameraSession.getInstance().getArcsoft().getEventManager().isEventsSectionsLoaded(true) && CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEvents().size() > 0) {
            // The events button needs three things: event sections loaded, at least one event, and
            // the host allowing a timeline for this camera source.
            if (CameraPlayerFacade.getHost().shouldDisplayTimeline(getCameraSrcId())) {
                eventsContainer.setEnabled(true);
            }
        }

        // In live mode, an offline camera leaves privacy, sound, mic and snapshot all disabled,
        // with only the events button possibly enabled.
        if (getManager().isLiveMode()) {
            if (getManager().isCameraOnline()) {
                // Privacy button
                privacyContainer.setEnabled(true);
                setPrivacyState(true);

                // A closed shutter keeps sound, mic and snapshot disabled; only the privacy
                // control stays usable so the shutter can be reopened.
                if (getManager().isCameraShutterClosed()) {
                    soundContainer.setEnabled(false);
                    setSoundState(false);
                } else { // Shutter open => sound and mic available
                    soundContainer.setEnabled(true);
                    setSoundState(true);
                    micContainer.setEnabled(true);
                    micButton.setImageResource(R.drawable.ic_camerabar_mic);

                    // Snapshot button
                    if (!getManager().isPlayerLoading()) {
                        // Snapshot is enabled only once the player has finished loading.
                        snapshotContainer.setEnabled(true);
                    }
                }
            }

        } else {
            // Playback mode: privacy and sound unavailable
            setPrivacyState(false);
            setSoundState(false);

            // Snapshot button
            if (!getManager().isPlayerLoading()) {
                snapshotContainer.setEnabled(true);
            }

            // Playback mode swaps the mic slot for the download button; the privacy and sound
            // icons still show their current setting, but in disabled form.
            downloadContainer.setVisibility(View.VISIBLE);
            micContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Picks one of four drawables, from shutter state and availability. For example, shutter open
     * with available false gives privacy_off_disabled, and shutter closed with available true
     * gives privacy_on.
     */
    private void setPrivacyState(boolean available) {
        if (getManager().isCameraShutterClosed()) {
            // Privacy button
            if (available) {
                privacyButton.setImageResource(R.drawable.camera_player_privacy_on);
            } else {
                privacyButton.setImageResource(R.drawable.camera_player_privacy_on_disabled);
            }
        } else {
            // Privacy button
            if (available) {
                privacyButton.setImageResource(R.drawable.camera_player_privacy_off);
            } else {
                privacyButton.setImageResource(R.drawable.camera_player_privacy_off_disabled);
            }
        }
    }

    private void setSoundState(boolean available) {
        // The sound-on state maps to the mute_off icons and sound-off maps to mute_on;
        // availability then picks the normal or disabled variant.
        if (getManager().isSoundEnabled()) { // Sound is ON
            if (available) {
                soundButton.setImageResource(R.drawable.camera_player_mute_off);
            } else {
                soundButton.setImageResource(R.drawable.camera_player_mute_off_disabled);
            }
        } else { // Sound is OFF
            if (available) {
                soundButton.setImageResource(R.drawable.camera_player_mute_on);
            } else {
                soundButton.setImageResource(R.drawable.camera_player_mute_on_disabled);
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// EVENT BUS /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraStateChanged event) {
        // ThreadMode.MAIN delivers the event on the UI thread, which the view updates in
        // refreshControls require.
        refreshControls();
    }

}
