/*
 * Drives a camera installation as a small state machine. The activity registers this object on
 * EventBus, so WebSocket device events arrive in the onEvent methods, which map firmware progress,
 * learn and Wi-Fi change events onto the download, install and finish transitions. Each transition
 * checks installState, moves it on, tells the ViewHandler which screen to show and restarts a
 * one-shot timeout, while a call in the wrong state goes to handleInstallError. When the timeout
 * fires, the site's device list is fetched again, and the install finishes if the device count
 * grew or fails if it did not. The ViewHandler must also be an Activity, because UI work is posted
 * through it.
 */
package com.galtalor.android.buzz.activity.installation.camera;

import android.app.Activity;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.common.camera.CameraListCallback;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.android.mss.sdk.Galtalor;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CameraInstallManager {

    static final  String logTag = CameraInstallManager.class.getSimpleName();

    /**
     * Screen switches the manager asks for. Whatever implements this must also be an Activity,
     * since finishInstall and onTimeout cast it to Activity to run code on the UI thread.
     */
    interface ViewHandler {
        void openStartInstallView();
        void openDownloadFirmwareView(Integer progress);
        void openInstallFirmwareView();
        void openFinishInstallView();
        void openFinishPreviewView();
        void openInstallErrorView();
        void openResetCameraView();
    }


    /**
     * Normal path is READY, INSTALL_IN_PROGRESS, one or more INSTALL_DOWNLOAD_FIRMWARE,
     * INSTALL_FIRMWARE, then INSTALL_SUCCESS; INSTALL_IN_PROGRESS may also jump straight to
     * INSTALL_SUCCESS when no firmware update occurs. The two error states are set only by
     * handleInstallError.
     */
    enum InstallState {
        READY,
        INSTALL_IN_PROGRESS,
        INSTALL_DOWNLOAD_FIRMWARE,
        INSTALL_FIRMWARE,
        INSTALL_SUCCESS,
        INSTALL_ERROR,
        ERROR_CAMERA,
    }


    /**
     * Package-visible and not final so the activity can point an existing manager at a recreated
     * activity.
     */
    ViewHandler viewHandler;
    /**
     * Consulted only when DeviceLearnOk arrives, to choose between the preview screen and the
     * plain success screen.
     */
    private Boolean wifiChanged;

    /**
     * At most one timeout is pending at a time: startTimer cancels the previous timer before
     * creating a new one, and cancelTimer nulls it.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Starts at READY; prepare puts it back to READY without touching a pending timer.
     */
    private InstallState installState = InstallState.READY;

    public CameraInstallManager(ViewHandler viewHandler, boolean wifiChanged) {
        this.viewHandler      = viewHandler;
        this.wifiChanged      = wifiChanged;
    }

    public void prepare() {
        Log.i(logTag, "prepare");
        installState = InstallState.READY;
    }

    /**
     * Only valid from READY, and it arms a 180-second timeout. A second call finds
     * INSTALL_IN_PROGRESS, so handleInstallError takes its INSTALL_ERROR branch.
     */
    public void startInstall() {
        if (installState == InstallState.READY) {
            Log.i(logTag, "start install");
            installState = InstallState.INSTALL_IN_PROGRESS;
            viewHandler.openStartInstallView();
            startTimer(180);
        } else {
            Log.e(logTag, "is not ready");
            handleInstallError();
        }
    }

    /**
     * Accepted repeatedly, so each progress event restarts the 180-second window and the timeout
     * measures silence since the last progress report, not total download time.
     */
    public void downloadFirmware(Integer progress) {
        if (installState == InstallState.INSTALL_IN_PROGRESS || installState == InstallState.INSTALL_DOWNLOAD_FIRMWARE) {
            Log.i(logTag, "download firmware : %%% "+progress);
            installState = InstallState.INSTALL_DOWNLOAD_FIRMWARE;
            viewHandler.openDownloadFirmwareView(progress);
            startTimer(180);
        } else {
            Log.e(logTag, "is not install in progress or download firmware");
            handleInstallError();
        }
    }

    /**
     * Reached when progress hits 100, and only after at least one download event has moved the
     * state to INSTALL_DOWNLOAD_FIRMWARE; flashing gets 10 * 60 = 600 seconds.
     */
    public void installFirmware() {
        if (installState == InstallState.INSTALL_DOWNLOAD_FIRMWARE) {
            Log.i(logTag, "install firmware");
            installState = InstallState.INSTALL_FIRMWARE;
            viewHandler.openInstallFirmwareView();
            startTimer(10 * 60);
        } else {
            Log.e(logTag, "is not install in download firmware");
            handleInstallError();
        }
    }


    /**
     * Accepted from INSTALL_IN_PROGRESS (no firmware update) or INSTALL_FIRMWARE. Any later call
     * finds INSTALL_SUCCESS and takes the error branch, which, since the state is not
     * INSTALL_IN_PROGRESS, opens the reset-camera view.
     */
    public void finishInstall(final boolean withPreview) {
        if (installState == InstallState.INSTALL_IN_PROGRESS || installState == InstallState.INSTALL_FIRMWARE) {
            Log.i(logTag, "finish install");
            installState = InstallState.INSTALL_SUCCESS;
            // Stops the pending timeout so no device re-check runs after success.
            cancelTimer();

            ((Activity)viewHandler).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSiteThenFinish(withPreview);
                }
            });


        } else {
            Log.e(logTag, "is not install in progress or download firmware");
            handleInstallError();
        }
    }


    /**
     * Fetches the current site's devices again; on success it also reloads the camera list. The
     * final screen is opened from onFinish, preview true giving the preview view and false the
     * success view.
     */
    private void refreshSiteThenFinish(final boolean preview) {
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback< DeviceSiteList > () {
            @Override
            public void onSuccess(DeviceSiteList object) {

                Log.d(logTag, "finish - getDevicesSite success");
                reloadCameraList();
            }

            @Override
            public void onFailure(int statusCode, String error, JSONObject response) {
                Log.e(logTag, "finish - getDevicesSite failure - " +error);
            }

            @Override
            public void onFinish() {
                Log.i(logTag, "finish - getDevicesSite finish");
                if (preview) {
                    viewHandler.openFinishPreviewView();
                } else {
                    viewHandler.openFinishInstallView();
                }
            }
        }, 0);
    }


    /**
     * Cancels the timeout first so a failure cannot be followed by a timeout re-check.
     */
    void handleInstallError() {
        cancelTimer();
        Log.e(logTag, "error");
        // Only a failure while INSTALL_IN_PROGRESS, before any firmware event, opens the install
        // error view. From any other state (READY, firmware download or install, even
        // INSTALL_SUCCESS) the state becomes ERROR_CAMERA and the reset-camera view opens.
        if (installState == InstallState.INSTALL_IN_PROGRESS) {
            installState = InstallState.INSTALL_ERROR;
            viewHandler.openInstallErrorView();
        } else {
            installState = InstallState.ERROR_CAMERA;
            viewHandler.openResetCameraView();
        }
    }


    private void startTimer(int seconds) {
        cancelTimer();
        // A daemon timer thread, so a pending timeout does not keep the process alive on its own.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                CameraInstallManager.this.onTimeout();
            }
        };

        Log.i(logTag, "new timer @ " + seconds);
        // schedule takes milliseconds: 180 becomes 180000 ms, and 600 becomes 600000 ms.
        timer.schedule(timerTask, seconds * 1000);
    }


    /**
     * Package-visible so the activity can stop the timeout in onDestroy; it does nothing when no
     * timer is pending.
     */
    void cancelTimer() {
        if (timer != null) {
            Log.i(logTag, "stop timer");
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Runs on the Timer's background thread, so the device check is posted to the activity's UI
     * thread.
     */
    private void onTimeout() {
        Log.e(logTag, "#### timeout ####");
        ((Activity)viewHandler).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkDeviceDiscovered();
            }
        });
    }


    /**
     * Decides whether a camera joined the site despite no finishing event arriving before the
     * timeout.
     */
    private void checkDeviceDiscovered() {

        // Snapshot of the locally cached device count, taken before the fresh list is requested.
        final int deviceCount = CurrentSession.getCurrentSite().devices.size();

        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback< DeviceSiteList > () {
            @Override
            public void onSuccess(DeviceSiteList object) {

                Log.e(logTag, "getDevicesSite success");
                // E.g. 3 cached and 4 returned means a new device, so the install finishes without
                // preview; 3 returned means an error. finishInstall still checks the state, so
                // from INSTALL_DOWNLOAD_FIRMWARE this also ends in the error branch.
                if (deviceCount < object.devices.size()){
                    Log.e(logTag, "new device discovered");
                    finishInstall(false);
                } else {
                    Log.e(logTag, "no new device discovered");
                    handleInstallError();
                }

            }

            @Override
            public void onFailure(int statusCode, String error, JSONObject response) {
                Log.e(logTag, "getDevicesSite failure - " +error);
                handleInstallError();
            }

            @Override
            public void onFinish() {
                Log.e(logTag, "getDevicesSite finish");
            }
        }, 0);
    }

    private void reloadCameraList() {

        // Clears the SDK's API cache before the camera list helper is restarted.
        Galtalor.clearApiCache();

        // Replaces the helper's callback with handlers that have empty bodies before starting it.
        ApplicationBuzz.getCameraListHelper().setCallback(new CameraListCallback() {
            @Override
            public void onCameraListStart() {

            }

            @Override
            public void onCameraListRefresh() {

            }

            @Override
            public void onCameraListFailure() {

            }

            @Override
            public void onCameraListFinish() {

            }
        });
        ApplicationBuzz.getCameraListHelper().start();

    }

    /**
     * Progress 100 moves to the install step and anything below 100 is treated as download
     * progress; a value above 100 triggers neither.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.DeviceFirmwareUpdate event) {
        Log.e(logTag,"on event DeviceFirmwareUpdate " + event.site_id);
        Log.e(logTag,"on event DeviceFirmwareUpdate " + event.device_id);
        Log.e(logTag,"on event DeviceFirmwareUpdate " + event.device_definition_id);

        if (event.progress == 100) {
            installFirmware();
        } else if (event.progress < 100) {
            downloadFirmware(event.progress);
        }
    }

    /**
     * Records the device id when the event carries one, then always finishes with the preview
     * screen.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.DeviceWifiChanged event) {
        Log.e(logTag,"on event DeviceWifiChanged " + event.site_id);
        Log.e(logTag,"on event DeviceWifiChanged " + event.device_id);
        if(event.device_id != null) {
            InstallCameraActivity.sDeviceId = event.device_id;
        }
        finishInstall(true);
    }

    /**
     * The device id is stored in the activity's static field for the later steps, even when the
     * event's id is absent the earlier value is kept.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        Log.e(logTag,"on event DeviceLearnOk " + event.site_id);
        Log.e(logTag,"on event DeviceLearnOk " + event.device_id);
        Log.e(logTag,"on event DeviceLearnOk " + event.device_definition_id);

        if (event.device_id != null) {
            InstallCameraActivity.sDeviceId = event.device_id;
        }

        // In a Wi-Fi change flow, a learn event still ends on the preview screen, as
        // DeviceWifiChanged does.
        if (wifiChanged) {
            Log.w(logTag,"wifi change initiated - but DeviceLearnOk received");
            finishInstall(true);
        } else {
            finishInstall(false);
        }
    }

}
