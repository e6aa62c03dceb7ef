/*
 * Sends outdoor siren test commands to the server for the device in
 * InstallOutdoorSirenActivity.sDeviceId on the current site. Each public method moves onto the
 * activity's UI thread before it calls the API, and request failures go to
 * activity.handleServerFailure. flash repeats the flash-on request through a Timer until stopFlash
 * cancels that timer and sends a flash-off request. autoprotect loads the site's device list,
 * turns on auto protection for the siren, saves its settings and then calls exitSuccessEvent, so
 * the activity must be an InstallOutdoorSirenActivity.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren;

import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DefaultOutdoorSirenManager implements OutdoorSirenManager {

    /**
     * Seconds between repeated flash requests; startTimer multiplies by 1000, so 60 gives a 60000
     * ms period.
     */
    public static final int FLASH_TIME = 60;
    final String logTag = DefaultOutdoorSirenManager.class.getSimpleName();
    private final GaltalorActivity activity;
    /**
     * Holds at most one timer, which is null whenever flashing is not being repeated.
     */
    private Timer timer;

    public DefaultOutdoorSirenManager(GaltalorActivity activity) {
        this.activity = activity;
    }

    private void startTimer(int delay, TimerTask timerTask) {
        // Cancels any earlier timer first, so calling flash twice leaves only one timer sending
        // requests.
        stopTimer();
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        Log.i(logTag, "new timer @ " + delay);
        // An initial delay of 0 sends the first request at once, and later ones follow every delay
        // seconds.
        timer.schedule(timerTask, 0, delay * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            Log.i(logTag, "stop timer");
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void flash() {
        startTimer(FLASH_TIME,
                new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs its task on its own thread, so the API call is posted to
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callFlashApi();
                            }
                        });
                    }
                });
    }

    private void callFlashApi() {
        Log.i(logTag, "call flash api");
        // Passing true turns flashing on; callStopFlashApi sends false through the same call.
        ApplicationBuzz.getApiClient().flashOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, InstallOutdoorSirenActivity.sDeviceId, true, new ApiCallback<JSONObject>() {
            @Override
            public void onFailureSafe(int code, String errorJson, JSONObject errorObject) {
                Log.e(logTag, "flash error - " + errorJson);
                activity.handleServerFailure(code, errorJson, errorObject);
            }

            @Override
            public void onFinish() {
                Log.i(logTag, "flash ok");
            }
        });
    }

    @Override
    public void stopFlash() {
        // The timer is cancelled before the off request, so it schedules no further flash-on
        // requests.
        stopTimer();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callStopFlashApi();
            }
        });
    }

    private void callStopFlashApi() {
        Log.i(logTag, "call stop flash api");
        ApplicationBuzz.getApiClient().flashOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, InstallOutdoorSirenActivity.sDeviceId, false, new ApiCallback<JSONObject>() {
            @Override
            public void onFailureSafe(int code, String errorJson, JSONObject errorObject) {
                activity.handleServerFailure(code, errorJson, errorObject);
                Log.e(logTag, "stop flash error - " + errorJson);
            }

            @Override
            public void onFinish() {
                Log.i(logTag, "stop flash ok");
            }
        });
    }

    @Override
    public void soundTest() {
        // The sound test is a single request with no timer.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callSoundTestApi();
            }
        });
    }

    private void callSoundTestApi() {
        Log.i(logTag, "call sound test");
        ApplicationBuzz.getApiClient().triggerOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, InstallOutdoorSirenActivity.sDeviceId, new ApiCallback<JSONObject>() {
            @Override
            public void onFailureSafe(int code, String errorJson, JSONObject errorObject) {
                Log.e(logTag, "sound test error - " + errorJson);
                activity.handleServerFailure(code, errorJson, errorObject);
            }

            @Override
            public void onFinish() {
                Log.i(logTag, "sound test ok");
            }
        });
    }

    @Override
    public void autoprotect() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callAutoprotectApi();
            }
        });
    }

    private void callAutoprotectApi() {
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                enableAutoprotect((DeviceSiteList) result);
            }

            public void enableAutoprotect(DeviceSiteList result) {
                DeviceSite deviceSite = null;
                // Takes the first device whose id equals sDeviceId.
                for (DeviceSite device : result.devices) {
                    if (device.device_id.equals(InstallOutdoorSirenActivity.sDeviceId)) {
                        deviceSite = device;
                        break;
                    }
                }
                // If the siren is not in the list, nothing is saved and exitSuccessEvent is never
                // reached.
                if (deviceSite != null) {
                    // Only the armed auto-protect flag changes; the other fetched settings are
                    // sent back as they were.
                    deviceSite.settings.armed.auto_protect_enabled = true;
                    ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, InstallOutdoorSirenActivity.sDeviceId, deviceSite.settings, null, new ApiCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSettingsChanged((JSONObject) result);
                        }

                        @Override
                        public void onFailure(int code, String errorJson, JSONObject errorObject) {
                            activity.handleServerFailure(code, errorJson, errorObject);
                        }

                        public void handleSettingsChanged(JSONObject result) {
                            Log.i(logTag, "autoprotect ok");
                            ((InstallOutdoorSirenActivity) activity).exitSuccessEvent();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String errorJson, JSONObject errorObject) {
                // Both overrides only defer to ApiCallback, so a failure to load the list gets its
                // default handling.
                super.onFailure(code, errorJson, errorObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        }, 0);
    }

    @Override
    public void mount(final ApiCallback apiCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callMountApi(apiCallback);
            }
        });
    }

    private void callMountApi(ApiCallback apiCallback) {
        Log.i(logTag, "mount outdoor siren ");
        ApplicationBuzz.getApiClient().mountOutdoorSiren(CurrentSession.getCurrentSite().site_id, InstallOutdoorSirenActivity.sDeviceId, apiCallback);
    }


}
