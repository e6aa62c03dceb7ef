/*
 * Shows and edits the settings of one camera device on the dashboard. init registers a callback on
 * the dashboard's shared camera list helper and starts it; when the list finishes, the matching
 * camera item is picked and, for an Arcsoft camera, its settings and update info are collected
 * from the camera session before fillFields runs. User edits live in plain fields, which
 * didUserEditOtherFields compares with the loaded values and getModifiedSettings writes back into
 * the device settings. On save, an Arcsoft camera gets HD, LED and night mode pushed one after
 * another before the base save runs. Other cameras go straight to the base save. The power button
 * reboots or shuts down a Galtalor camera through the API, and an Arcsoft camera through its
 * camera object.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.model.CameraUpdateInfo;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.camera.CameraItemArcsoft;
import com.galtalor.android.buzz.common.camera.CameraListCallback;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.core.ArcsoftCollectCameraDataCallback;
import com.galtalor.video.mylibraryvideo.core.ArcsoftSettingsUpdateCallback;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the user's current choices in the boolean fields and nightVisionMode rather than reading
 * the widgets on save, so the toolbar, the edit check and the write-back all share one set of
 * values.
 */
public class DeviceSettingCameraFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.switch_HD)
    SwitchCompat camHDSwitch;
    @BindView(R.id.switch_LED)
    SwitchCompat camLEDSwitch;
    /**
     * Created lazily by getCheckedChangeListener, so every switch shares this single instance and
     * tells them apart by identity.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private boolean hdVideoEnabled;
    private boolean ledEnabled;
    private boolean detectionEnabled;
    /**
     * Set from the matched camera item in onCameraListFinish, and false until then, so the power
     * button stays hidden until a camera is found online.
     */
    private boolean online;
    /**
     * The inverse of the device's prealarm_enabled flag: true means the alarm fires without a
     * prealarm.
     */
    private boolean alarmImmediate;
    /**
     * Only shown and written back when the device already has a non-null
     * smoke_alarm_listening_enabled value.
     */
    private boolean smokeAlarmEnabled;
    @BindView(R.id.container_alarm)
    ViewGroup mAlarmContainer;
    @BindView(R.id.spinner_night_vision)
    Spinner mNightVisionSpinner;
    @BindView(R.id.switch_alarm)
    SwitchCompat mAlarmSwitch;
    @BindView(R.id.edit_SSID)
    EditText mWifiSSID;
    @BindView(R.id.container_smoke_alarm)
    ViewGroup mContainerSmoke;
    @BindView(R.id.switch_smoke_alarm)
    SwitchCompat mSmokeSwitch;

    @BindView(R.id.edit_mac)
    EditText mMAC; // address MAC
    @BindView(R.id.edit_version_cam)
    EditText mVersionCam;
    @BindView(R.id.container_firmware)
    ViewGroup mContainerFirmware;
    @BindView(R.id.edit_firmware)
    EditText mFirmware;
    /**
     * Stays null until onCameraListFinish finds a loaded item whose device id matches this device;
     * if none matches, showLoadError closes the screen.
     */
    @Nullable
    private CameraItem cameraItem;
    private CameraListCallback cameraListCallback;
    /**
     * Non-null only after loadCameraSettings succeeds for an Arcsoft camera. Its presence decides
     * whether fillFields and didUserEditOtherFields use camera values or device settings. The push
     * callbacks update it in place after each successful change.
     */
    @Nullable
    private CameraSettingParams cameraSettings;
    /**
     * Holds one of "off", "on" or "automatic", the spinner keys; parseNightMode turns it into the
     * camera's 0, 1 or 2.
     */
    private String nightVisionMode;

    public DeviceSettingCameraFragment() {
        hdVideoEnabled = false;
        ledEnabled = false;
        detectionEnabled = false;
        online = false;
        alarmImmediate = false;
        smokeAlarmEnabled = false;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_camera_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.camera;
    }

    /**
     * Returns false until a matching online camera is found, because online keeps its constructor
     * value until then.
     */
    @Override
    public boolean hasPowerButton() {
        return online;
    }

    /**
     * Galtalor cameras are powered through the API, Arcsoft cameras through the camera session. For
     * any other item, nothing happens.
     */
    private void powerCamera(final boolean reboot) {
        if (getDevice().isGaltalorCamera()) {
            sendPowerAction(reboot);
        } else if (cameraItem instanceof CameraItemArcsoft) {
            powerArcsoftCamera(reboot, (CameraItemArcsoft) cameraItem);
        }
    }

    /**
     * Sends "reboot" or "halt" for this device on the current site. On success the progress dialog
     * is left open until the user taps OK in the result dialog. On failure it is dismissed and the
     * base failure handling runs.
     */
    private void sendPowerAction(final boolean reboot) {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().sendDeviceAction(CurrentSession.getCurrentSite().site_id, getDevice().device_id, reboot ? "reboot" : "halt", new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                handleResponse((JSONObject) response);
            }

            // Ignores the response content; success alone is enough to show the result.
            public void handleResponse(JSONObject reponseContent) {
                showPowerResultDialog(reboot);
            }

            @Override
            public void onFailureSafe(int _status, String _error, JSONObject _content) {
                DialogHelper.dismissProgressDialog();
                DeviceSettingCameraFragment.this.handleServerFailure(_status, _error, _content);
            }
        });
    }

    /**
     * Runs the camera's reboot or power-off call in doInBackground, off the main thread.
     * onPostExecute then returns to the main thread to dismiss the progress dialog and show the
     * result.
     */
    private void powerArcsoftCamera(final boolean reboot, final CameraItemArcsoft arcsoftItem) {
        DialogHelper.displayProgressDialog(getActivity());
        if (arcsoftItem.isDataLoaded()) {
            Log.d("CamSettings", "power camera change ...");
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // With no camera object, nothing is sent, but onPostExecute still dismisses
                    // the progress dialog and shows the result.
                    if (arcsoftItem.camera != null) {
                        if (reboot) {
                            Log.d("CamSettings", "reboot camera ...");
                            arcsoftItem.camera.reboot();
                        } else {
                            Log.d("CamSettings", "power off camera ...");
                            arcsoftItem.camera.powerOffCamera();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    Log.d("CamSettings", "power change cam onPostExecute.");
                    DialogHelper.dismissProgressDialog();
                    showPowerResultDialog(reboot);
                }
            }.execute();
        }
    }

    /**
     * The two branches differ only in the message. In both, OK dismisses any progress dialog and
     * leaves the screen, since the camera goes away after a reboot or shutdown.
     */
    private void showPowerResultDialog(final boolean reboot) {
        if (reboot) {
            DialogHelper.displayOneButtonDialog(getActivity(), R.string.CameraSettingsReboot, R.string.MI_001_txt_securityCamera, R.string.ID_004_btn_OK, false, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    DialogHelper.dismissProgressDialog();
                    if (getGaltalorActivity() != null) getGaltalorActivity().onBackPressedSafe();
                }
            });
        } else {
            DialogHelper.displayOneButtonDialog(getActivity(), R.string.CameraSettingsShutdown, R.string.MI_001_txt_securityCamera, R.string.ID_004_btn_OK, false, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    DialogHelper.dismissProgressDialog();
                    if (getGaltalorActivity() != null) getGaltalorActivity().onBackPressedSafe();
                }
            });
        }
    }

    /**
     * The positive button reboots and the negative button powers off; both go through powerCamera,
     * which picks the route by camera type.
     */
    @Override
    public void clickPowerButton() {
        DialogHelper.displayCustomDialog(getActivity(),
                getString(R.string.CameraSettingsShutdownAsk),
                0,
                R.string.CameraSettingsRebootAsk,
                R.string.CameraSettingsShutdownValid,
                R.color.red,
                true, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        powerCamera(true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        powerCamera(false);
                    }
                });
    }

    /**
     * Each callback copies the new state into its matching field and then calls refreshToolbar, so
     * the edit state follows every toggle.
     */
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        if (checkedChangeListener == null) {
            checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView == camHDSwitch) {
                        hdVideoEnabled = camHDSwitch.isChecked();
                        Log.v("CamSettings", "cam stream is now " + (hdVideoEnabled ? "HD" : "SD"));
                    } else if (buttonView == camLEDSwitch) {
                        ledEnabled = camLEDSwitch.isChecked();
                        Log.v("CamSettings", "cam LED is now " + (ledEnabled ? "enabled" : "disabled"));
                    } else if (buttonView == mAlarmSwitch) {
                        alarmImmediate = mAlarmSwitch.isChecked();
                        Log.v("CamSettings", "alarm is now " + (alarmImmediate ? "immediate" : "NOT immediate"));
                    } else if (buttonView == mSmokeSwitch) {
                        // Reads the callback argument rather than the switch; for this listener
                        // the two carry the same value.
                        smokeAlarmEnabled = isChecked;
                        Log.v("CamSettings", "smoke alarm is now " + (smokeAlarmEnabled ? "enabled" : "disabled"));
                    }
                    refreshToolbar();
                }
            };
        }
        return checkedChangeListener;
    }

    /**
     * Reads LED, HD, night mode and SSID from the Arcsoft settings when both the item and the
     * settings are loaded, and from the device settings otherwise. Detection, smoke and prealarm
     * always come from the device settings.
     */
    @Override
    void fillFields() {
        if (cameraItem != null && cameraSettings != null) {
            ledEnabled = cameraSettings.getLedTurnedOn();
            // The camera stores HD as an int, so any non-zero value counts as HD; for example, 1
            // gives true and 0 gives false.
            hdVideoEnabled = cameraSettings.getHdVideo() != 0;
            // Turns the camera's int into a spinner key; for example, 2 gives "automatic".
            nightVisionMode = getNightModeLabel(cameraSettings.getNightMode());
            mWifiSSID.setText(cameraSettings.getCameraSsid());
        } else {
            ledEnabled = getDevice().settings.global.led_enabled;
            hdVideoEnabled = getDevice().settings.global.hdvideo_enabled;
            nightVisionMode = getDevice().settings.global.night_vision;
            mWifiSSID.setText(getDevice().settings.global.wifi_ssid);
        }

        // Built after nightVisionMode is set, so the spinner opens on the current mode.
        setupNightVisionSpinner();

        detectionEnabled = getDevice().settings.global.detection_enabled;
        // A null smoke setting counts as disabled.
        smokeAlarmEnabled = Boolean.TRUE.equals(getDevice().settings.global.smoke_alarm_listening_enabled);

        camHDSwitch.setChecked(hdVideoEnabled);
        camLEDSwitch.setChecked(ledEnabled);
        mSmokeSwitch.setChecked(smokeAlarmEnabled);

        // The listeners are attached after setChecked, so setting the initial values does not
        // count as a user change on the first fill.
        camHDSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        camLEDSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        mSmokeSwitch.setOnCheckedChangeListener(getCheckedChangeListener());

        // Computed even when the alarm row is hidden, so the edit check and the write-back see the
        // device's own value.
        alarmImmediate = !getDevice().settings.global.prealarm_enabled;
        if (CurrentSession.getSessionApiInfo().hasCameraPrealarm()) {
            mAlarmContainer.setVisibility(View.VISIBLE);
            mAlarmSwitch.setChecked(alarmImmediate);
            mAlarmSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        } else {
            mAlarmContainer.setVisibility(View.GONE);
        }

    }

    /**
     * ORs together one comparison per setting, against the same source fillFields chose. For
     * example, if the camera reported getHdVideo() == 0 and the user switched HD on, true != false
     * makes the result true.
     */
    @Override
    protected boolean didUserEditOtherFields() {
        boolean userEditedOtherFields = false;
        if (cameraSettings != null) {
            userEditedOtherFields |= ledEnabled != cameraSettings.getLedTurnedOn();
            userEditedOtherFields |= hdVideoEnabled != (cameraSettings.getHdVideo() != 0);
            // Compares as ints on the camera path; for example, "automatic" parses to 2 and
            // matches a camera night mode of 2.
            userEditedOtherFields |= parseNightMode(nightVisionMode) != cameraSettings.getNightMode();
        } else {
            userEditedOtherFields |= ledEnabled != getDevice().settings.global.led_enabled;
            userEditedOtherFields |= hdVideoEnabled != getDevice().settings.global.hdvideo_enabled;
            // TextUtils.equals treats two nulls as equal, so a device with no night_vision value
            // and no selection counts as unchanged.
            userEditedOtherFields |= !TextUtils.equals(nightVisionMode, getDevice().settings.global.night_vision);

        }
        userEditedOtherFields |= detectionEnabled != getDevice().settings.global.detection_enabled;
        // Compares against the inverse of prealarm_enabled, in the same way fillFields derived
        // alarmImmediate.
        userEditedOtherFields |= alarmImmediate != !getDevice().settings.global.prealarm_enabled;
        userEditedOtherFields |= smokeAlarmEnabled != Boolean.TRUE.equals(getDevice().settings.global.smoke_alarm_listening_enabled);
        return userEditedOtherFields;
    }

    /**
     * An Arcsoft camera with loaded settings starts the chain in applyChanges, which calls the
     * base method at its end. Any other case calls the base method directly.
     */
    @Override
    public void performExtraChanges() {
        if (cameraSettings != null && cameraItem != null && cameraItem instanceof CameraItemArcsoft) {
            applyChanges(cameraSettings, (CameraItemArcsoft) cameraItem);
        } else {
            super.performExtraChanges();
        }
    }

    /**
     * Writes the edited values into the device's own settings object and returns that same object,
     * not a copy.
     */
    @Override
    public DeviceSettings getModifiedSettings() {
        DeviceSettings settings = getDevice().settings;
        if (settings != null && settings.global != null) {
            // Reads alarmImmediate, which is derived from the device setting even when the switch
            // is hidden.
            settings.global.prealarm_enabled = !alarmImmediate;
            settings.global.night_vision = nightVisionMode;
            settings.global.hdvideo_enabled = hdVideoEnabled;
            settings.global.led_enabled = ledEnabled;
            // Left as null when the device has no smoke setting, so devices without smoke
            // listening keep none.
            if (settings.global.smoke_alarm_listening_enabled != null)
                settings.global.smoke_alarm_listening_enabled = smokeAlarmEnabled;
        }
        return settings;
    }

    /**
     * Any value other than 1 or 2, including 0, maps to "off".
     */
    private String getNightModeLabel(int mode) {
        String nightVision = "off";
        switch (mode) {
            case 1:
                nightVision = "on";
                break;
            case 2:
                nightVision = "automatic";
                break;
            case 0:
            default:
                break;
        }
        return nightVision;
    }

    /**
     * The inverse of getNightModeLabel; any key other than "on" or "automatic" gives 0.
     */
    private int parseNightMode(String mode) {
        int nightMode = 0;
        switch (mode) {
            case "on":
                nightMode = 1;
                break;
            case "automatic":
                nightMode = 2;
                break;
            default:
                break;
        }
        return nightMode;
    }

    @Override
    protected void init() {
        // A null smoke setting hides the smoke row, which matches getModifiedSettings leaving that
        // setting untouched.
        if (getDevice().settings.global.smoke_alarm_listening_enabled == null)
            mContainerSmoke.setVisibility(View.GONE);
        else
            mContainerSmoke.setVisibility(View.VISIBLE);


        // The callback is registered on the dashboard's shared camera list helper before start(),
        // so the start and finish events reach this fragment. The helper holds it weakly, so the
        // fragment keeps it.
        getCameraListHelper4().setCallback(cameraListCallback = new CameraListCallback() {
            @Override
            public void onCameraListStart() {
                // The progress dialog can be cancelled, and cancelling it leaves the screen while
                // the list is still loading.
                DialogHelper.displayProgressDialog(getActivity(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (getActivity() != null && isAdded()) getGaltalorActivity().onBackPressedSafe();
                    }
                });
            }

            @Override
            public void onCameraListRefresh() {
            }

            @Override
            public void onCameraListFailure() {
            }

            // The lifecycle guard drops results that arrive after the fragment is detached. Each
            // loaded item with this device's id is taken; if several match, the last one stays in
            // cameraItem. Arcsoft items keep the progress dialog open while their settings load,
            // and other items are filled at once from the device settings.
            @Override
            public void onCameraListFinish() {
                if (getActivity() != null && isAdded() && getDevice() != null) {
                    Log.d("CamSettings", "CameraListHelper onFinish !");
                    for (CameraItem item : getCameraListHelper4().getCameraItems()) {
                        if (item.isDataLoaded() && TextUtils.equals(item.device.device_id, getDevice().device_id)) {
                            cameraItem = item;
                            online = item.isOnline();
                            refreshToolbar();
                            if (item instanceof CameraItemArcsoft) {
                                loadCameraSettings((CameraItemArcsoft) item);
                            } else {
                                DialogHelper.dismissProgressDialog();
                                fillFields();
                            }
                        }
                    }

                    // No match means nothing can be shown, so an error is displayed and the screen
                    // closes.
                    if (cameraItem == null) {
                        showLoadError();
                    } else {
                        // Fills MAC and version from the device record; for an Arcsoft camera,
                        // loadUpdateInfo later overwrites them.
                        if (cameraItem.isDataLoaded()) {
                            mMAC.setText(cameraItem.device.mac);
                            mVersionCam.setText(cameraItem.device.version);
                        }
                        if (cameraItem instanceof CameraItemArcsoft) {
                            loadUpdateInfo((CameraItemArcsoft) cameraItem);
                        } else {
                            mContainerFirmware.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        getCameraListHelper4().start();
    }

    /**
     * changeWifi sets this flag before opening the camera install screen, so coming back from it
     * closes this settings screen too.
     */
    @Override
    public void onResumeSafe() {
        if (InstallationManager.getInstance().isChangeWifiCam())
            getGaltalorActivity().onBackPressedSafe();
    }

    /**
     * Waits 850 ms and checks again that the fragment is attached, because this can run from async
     * callbacks after it has left.
     */
    private void showLoadError() {
        postDelayedSafe(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && isAdded()) {
                                    Log.d("CamSettings", "getActivity is not null and isAdded is true !!");
                                    DialogHelper.dismissProgressDialog();
                                    SnackbarHelper.displayError(R.string.settings_msc_failtoload, null, getActivity());
                                    getGaltalorActivity().onBackPressedSafe();
                                }
                            }
                        }
                , 850);
    }

    /**
     * collectCameraSettings only gathers the data; the settings are read by src_id in onFinish,
     * and a null result counts as a load failure.
     */
    private void loadCameraSettings(@NonNull final CameraItemArcsoft arcsoftItem) {
        Log.v("CamSettings", "load settings ");
        CurrentCameraSession.getInstance().getArcsoft().collectCameraSettings(arcsoftItem.camera, new ArcsoftCollectCameraDataCallback() {
            @Override
            public void onNewData() {
            }

            @Override
            public void onFinish() {
                Log.v("CamSettings", "settings loaded");
                if (getActivity() == null || !isAdded() || getDevice() == null)
                    return;
                cameraSettings = CurrentCameraSession.getInstance().getArcsoft().getSettings(arcsoftItem.src_id);
                if (cameraSettings != null) {
                    DialogHelper.dismissProgressDialog();
                    fillFields();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Starts a chain of HD, then LED, then night mode, then super.performExtraChanges. Each step
     * either pushes its change and continues from that push's onFinish, or goes straight to the
     * next step. For example, with only LED changed: HD is equal, then pushLedSetting runs, its
     * onFinish calls applyNightModeChanges, night mode is equal, and super.performExtraChanges
     * runs.
     */
    private void applyChanges(@NonNull CameraSettingParams settingParams, @NonNull CameraItemArcsoft arcsoftItem) {
        if (hdVideoEnabled != (settingParams.getHdVideo() != 0)) {
            pushHdVideoSetting(settingParams, arcsoftItem);
        } else {
            applyLedChanges(settingParams, arcsoftItem);
        }
    }

    private void applyLedChanges(@NonNull CameraSettingParams settingParams, @NonNull CameraItemArcsoft arcsoftItem) {
        if (ledEnabled != settingParams.getLedTurnedOn()) {
            pushLedSetting(settingParams, arcsoftItem);
        } else {
            applyNightModeChanges(settingParams, arcsoftItem);
        }
    }

    private void applyNightModeChanges(@NonNull CameraSettingParams settingParams, @NonNull CameraItemArcsoft arcsoftItem) {
        if (parseNightMode(nightVisionMode) != settingParams.getNightMode()) {
            pushNightModeSetting(settingParams, arcsoftItem);
        } else {
            super.performExtraChanges();
        }
    }

    /**
     * Sends a fresh params object that carries HD, LED and night mode together. onFinish moves on
     * to the LED step whether the push succeeded or failed. If the fragment is detached, the chain
     * stops there and the base save is not reached.
     */
    private void pushHdVideoSetting(@NonNull final CameraSettingParams settingParams, @NonNull final CameraItemArcsoft arcsoftItem) {
        final CameraSettingParams params = new CameraSettingParams();
        params.setSrcId(arcsoftItem.src_id);
        params.setHdVideo(hdVideoEnabled ? 1 : 0);
        params.setLedTurnedOn(ledEnabled);
        params.setNightMode(parseNightMode(nightVisionMode));

        CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.HdVideoStreaming, params, new ArcsoftSettingsUpdateCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null || !isAdded()) return;
                Log.d("CamSettings", "setQuality result success " + arcsoftItem.src_id);
                // Updating the loaded settings on success lets later comparisons treat the new HD
                // value as applied.
                settingParams.setHdVideo(hdVideoEnabled ? 1 : 0);
            }

            @Override
            public void onFailure() {
                Log.d("CamSettings", "setQuality result failed");
            }

            @Override
            public void onFinish() {
                if (getActivity() == null || !isAdded()) return;
                // Re-applies the field to the switch; after a failure the switch still shows the
                // user's choice, not the camera's.
                camHDSwitch.setChecked(hdVideoEnabled);
                applyLedChanges(settingParams, arcsoftItem);
            }
        });
    }

    /**
     * Sends only the src id and the LED state, then continues to the night mode step from
     * onFinish.
     */
    private void pushLedSetting(@NonNull final CameraSettingParams settingParams, @NonNull final CameraItemArcsoft arcsoftItem) {
        final CameraSettingParams params = new CameraSettingParams();
        params.setSrcId(arcsoftItem.src_id);
        params.setLedTurnedOn(ledEnabled);

        CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.LED, params, new ArcsoftSettingsUpdateCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null || !isAdded()) return;
                Log.d("CamSettings", "set LED result success " + arcsoftItem.src_id);
                // Updating the loaded settings on success lets didUserEditOtherFields stop
                // reporting the LED change.
                settingParams.setLedTurnedOn(ledEnabled);
            }

            @Override
            public void onFailure() {
                Log.d("", "set LED result failed");
            }

            @Override
            public void onFinish() {
                if (getActivity() == null || !isAdded()) return;
                camLEDSwitch.setChecked(ledEnabled);
                applyNightModeChanges(settingParams, arcsoftItem);
            }
        });
    }

    /**
     * Sends only the src id and the parsed night mode; onFinish ends the chain.
     */
    private void pushNightModeSetting(@NonNull final CameraSettingParams settingParams, @NonNull final CameraItemArcsoft arcsoftItem) {
        final CameraSettingParams params = new CameraSettingParams();
        params.setSrcId(arcsoftItem.src_id);
        params.setNightMode(parseNightMode(nightVisionMode));
        CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.NightMode, params, new ArcsoftSettingsUpdateCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null || !isAdded()) return;
                Log.d("CamSettings", "set night mode result success " + arcsoftItem.src_id);
                settingParams.setNightMode(parseNightMode(nightVisionMode));
            }

            @Override
            public void onFailure() {
                Log.d("CamSettings", "set night mode result failed");
            }

            @Override
            public void onFinish() {
                if (getActivity() == null || !isAdded()) return;

                // Ends the chain with super.performExtraChanges(), whether the push succeeded or
                // failed.
                DeviceSettingCameraFragment.super.performExtraChanges();
            }
        });
    }

    /**
     * The entry keys match the labels from getNightModeLabel, so the spinner can preselect
     * nightVisionMode. Each selection copies its key into nightVisionMode and refreshes the
     * toolbar.
     */
    private void setupNightVisionSpinner() {
        ArrayList<Map.Entry<String, String>> nightEntries = new ArrayList<>();
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<String, String>("off", getResources().getString(R.string.Setting_BzCamera_night_mode_off)), nightEntries);
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<String, String>("on", getResources().getString(R.string.Setting_BzCamera_night_mode_on)), nightEntries);
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<String, String>("automatic", getResources().getString(R.string.Setting_BzCamera_night_mode_automatic)), nightEntries);

        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mNightVisionSpinner, nightEntries, nightVisionMode, R.layout.spinner_item_editmode, false);

        mNightVisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds SimpleEntry items built just above, which makes the unchecked
                // cast hold.
                SpinnerArrayAdapter.SimpleEntry<String, String> selectedEntry = (SpinnerArrayAdapter.SimpleEntry<String, String>) mNightVisionSpinner.getSelectedItem();
                Log.v("CamSettings", "Night Mode Selected (" + selectedEntry.getKey() + ") : " + selectedEntry.getValue());
                nightVisionMode = selectedEntry.getKey();
                refreshToolbar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * After confirmation, sets the install manager's change-wifi flag, which onResumeSafe checks,
     * and opens the camera install screen with the name field's text and this device id.
     */
    @OnClick(R.id.wifi_versionRegion)
    public void changeWifi() {
        DialogHelper.displayCustomDialog(getActivity(), R.string.Setting_BzCamera_wifi_chng_modal, R.string.popup_logout_yes, R.string.popup_logout_no, true, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Log.e("CamSettings", " thumbnail required " + getDevice().device_id);
                InstallationManager.getInstance().setChangeWifiCam(true);
                Intent intent = new Intent(getActivity(), InstallCameraActivity.class);
                intent.putExtra("devicecamname", mEditName.getText().toString());
                intent.putExtra("devicedevid", getDevice().device_id);
                startActivity(intent);
            }
        });

    }

    @Override
    @OnClick(R.id.trashImage)
    public void trash() {
        // A device that is part of a subscription only gets an informational dialog; other devices
        // go to confirm_delete.
        if (getDevice().into_subscription) {
            DialogHelper.displayCustomDialog(
                    getActivity(),
                    getString(R.string.uninstall_mcs_with_service),
                    android.R.string.ok,
                    0, true,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    }
            );
        } else {
            confirm_delete();
        }
    }

    @OnClick(R.id.regionDetection)
    public void changeMotionDetection() {
        // Galtalor cameras open detection settings by device id, Arcsoft cameras by src_id. Before an
        // Arcsoft item is loaded, nothing happens.
        if (getDevice().isGaltalorCamera())
            ((DashboardActivity) getActivity()).changeFragment(DeviceSettingGaltalorCameraDetectionFragment.getFragment(getDevice().device_id));
        else if (cameraItem instanceof CameraItemArcsoft) {
            CameraItemArcsoft arcsoftItem = (CameraItemArcsoft) cameraItem;
            ((DashboardActivity) getActivity()).changeFragment(DeviceSettingCameraDetectionFragment.getFragment(arcsoftItem.src_id, ""));
        }
    }

    /**
     * Returns the dashboard's shared helper; init and onCameraListFinish both read from it, so
     * they see the same list.
     */
    private CameraListHelper getCameraListHelper4() {
        return getDashboard().getCameraListHelper();
    }

    /**
     * Shows a progress dialog until the update info is collected. In onFinish, the MAC field
     * becomes the camera's src id without its first six characters. If update info exists, the
     * version and firmware fields are filled from it; if not, the version from the device record
     * stays and the firmware field is left as it was.
     */
    private void loadUpdateInfo(@NonNull final CameraItemArcsoft arcsoftItem) {
        DialogHelper.displayProgressDialog(getActivity());
        CurrentCameraSession.getInstance().getArcsoft().collectUpdateInfo(arcsoftItem.camera, new ArcsoftCollectCameraDataCallback() {
            @Override
            public void onNewData() {

            }

            @Override
            public void onFinish() {
                if (getActivity() == null || !isAdded())
                    return;
                final CameraUpdateInfo updateInfo;
                DialogHelper.dismissProgressDialog();
                updateInfo = CurrentCameraSession.getInstance().getArcsoft().getUpdateInfo(arcsoftItem.src_id);
                mMAC.setText(arcsoftItem.camera != null ? arcsoftItem.camera.getSrcId().substring(6) : "");
                if (updateInfo != null) {
                    mVersionCam.setText(updateInfo.getCurrentAppVersion());
                    mFirmware.setText(updateInfo.getCurrentFirmwareVersion());
                }
            }
        });
    }
}
