/*
 * Deletes a device through the API and then waits for confirmation that it is gone, reporting the
 * outcome to a DeleteDeviceCallback. Once the delete request succeeds, a 50-second timeout is
 * posted on the supplied Handler. An uninstall message for the same device arriving first cancels
 * the timeout and reports success. Otherwise the timeout fetches the site's device list and
 * reports success if the device is absent, or a timeout failure if it is still listed. The
 * callback field is set to null after reporting, so later events are ignored.
 */
package com.galtalor.android.buzz.core.helper;

import android.content.Context;
import android.os.Handler;

import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;

import org.json.JSONObject;

public class DeleteDeviceHelper {

    public interface DeleteDeviceCallback {
        void onSuccess();
        void onApiFailure(int cause, String json_error, JSONObject content);
        void onTimeoutFailure();
        void onFinish();
    }

    private ApiCall apiCall;
    private Handler handler;
    private String siteId;
    private String deviceId;
    private DeleteDeviceCallback callback;

    /**
     * The delete request is sent from the constructor, so creating the helper starts the
     * operation; the caller must keep the instance to forward uninstall messages to it.
     */
    public DeleteDeviceHelper(Context context, Handler handler, String site_id, String device_id, final DeleteDeviceCallback callback) {

        this.apiCall = new ApiCall(context);
        this.handler = handler;
        this.siteId = site_id;
        this.deviceId = device_id;
        this.callback = callback;

        apiCall.deleteDevice(siteId, deviceId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only a successful delete arms the timeout.
                scheduleTimeout((JSONObject) response);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                // The null check followed by clearing the field makes this report one-shot, as in
                // the other paths.
                if (DeleteDeviceHelper.this.callback != null) {
                    DeleteDeviceHelper.this.callback.onApiFailure(cause, json_error, content);
                    DeleteDeviceHelper.this.callback.onFinish();
                    DeleteDeviceHelper.this.callback = null;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on the handler's thread after the delay and falls back to polling the device list.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkDeviceDeleted();
        }
    };

    /**
     * Called by the owner when an uninstall message arrives. It ignores other device ids and
     * messages that arrive after a result was already reported (callback null); removing
     * timeoutRunnable prevents the later poll.
     */
    public void onUninstallMessageReceived(String deviceId) {
        if (this.deviceId.equals(deviceId) && callback != null) {
            handler.removeCallbacks(timeoutRunnable);
            callback.onSuccess();
            callback.onFinish();
            callback = null;
        }
    }

    /**
     * The outcome is reported from onSuccess (via checkDeviceRemoved) or from onFailure, and the
     * callback's onFinish is sent from the request's onFinish handler, which then clears the
     * callback.
     */
    private void checkDeviceDeleted() {
        apiCall.getDevicesSite(this.siteId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                checkDeviceRemoved((DeviceSiteList) response);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                if (DeleteDeviceHelper.this.callback != null) {
                    DeleteDeviceHelper.this.callback.onTimeoutFailure();
                }
            }

            @Override
            public void onFinish() {
                if (DeleteDeviceHelper.this.callback != null) {
                    DeleteDeviceHelper.this.callback.onFinish();
                }
                DeleteDeviceHelper.this.callback = null;
            }

            // A linear scan over device ids; for example, devices [a, b] with deviceId b gives
            // found = true and therefore onTimeoutFailure.
            public void checkDeviceRemoved(DeviceSiteList deviceSiteList) {
                if (DeleteDeviceHelper.this.callback != null) {
                    boolean found = false;
                    for (DeviceSite deviceSite : deviceSiteList.devices) {
                        if (deviceSite.device_id.equals(DeleteDeviceHelper.this.deviceId)) {
                            found = true;
                        }
                    }

                    if (found) {
                        DeleteDeviceHelper.this.callback.onTimeoutFailure();
                    } else {
                        DeleteDeviceHelper.this.callback.onSuccess();
                    }
                }
            }
        }, 0);
    }

    private void scheduleTimeout(JSONObject content) {
        // 50000 ms is 50 seconds, measured from the successful delete response.
        handler.postDelayed(timeoutRunnable, 50000L);
    }
}
