/*
 * Starts a change of the site's security level through the API and reports how it ends as events
 * on the default EventBus. update stores the requested level in sLastProtectValueRequest, posts
 * OnStart, schedules a 15-second check on a main-looper handler, and then calls the API. A
 * websocket security notice passed to onWebsocketSecurityChange posts OnSuccess and clears the
 * stored level. Otherwise the check fetches the current user and compares the session site's
 * security_level with the stored level. An API failure cancels the check and posts OnErrorApi. The
 * stored level is public and can also be read through getLastProtectValueRequest.
 */
package com.galtalor.android.buzz.common.backgroundtask;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateProtectHelper {

    /**
     * Holds the requested level while a change is waiting for confirmation, and is null otherwise.
     * The websocket path, the API failure path and the check's onFinish clear it.
     */
    @Nullable
    public static String sLastProtectValueRequest = null;

    /**
     * Bound to the main looper when the class initializes, so the delayed check always runs on the
     * main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @MainThread
    public static void update(final String protect) {
        sLastProtectValueRequest = null;

        // Removing before posting keeps one check queued. A repeated update restarts the 15000 ms
        // window instead of adding a second check.
        handler.removeCallbacks(protectCheckRunnable);
        handler.postDelayed(protectCheckRunnable, 15000);

        sLastProtectValueRequest = protect;
        EventBus.getDefault().post(new OnStart());

        // The API call only starts the change, and success just logs. Confirmation comes from the
        // websocket notice or from the delayed check.
        ApplicationBuzz.getApiClient().changeSecurityLevel(CurrentSession.getCurrentSite().site_id, protect, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                final JSONObject json = (JSONObject) response;

                // Succeeded
                logStarted(json);
            }

            @Override
            public void onFailure(int httpStatusCode, String errorResponse, JSONObject json) {
                Log.d("Buzz/UpdateProtect", "update to " + protect + " via API failure");

                // Cancelling the check and clearing the level makes OnErrorApi the final event,
                // and a later websocket notice returns false.
                handler.removeCallbacks(protectCheckRunnable);
                sLastProtectValueRequest = null;
                EventBus.getDefault().post(new OnErrorApi(httpStatusCode, errorResponse, json));
            }

            @Override
            public void onFinish() {
            }

            private void logStarted(JSONObject json) {
                Log.d("Buzz/UpdateProtect", "update to " + protect +   " started via API.");
            }
        });
    }

    public static boolean onWebsocketSecurityChange() {
        // TextUtils.isEmpty treats both null and "" as nothing pending, so an empty requested
        // level is never confirmed here. The delayed check tests only for null, so it still
        // handles an empty level.
        if (!TextUtils.isEmpty(sLastProtectValueRequest)) {
            sLastProtectValueRequest = null;
            EventBus.getDefault().post(new OnSuccess());

            return true;
        }
        return false;
    }

    /**
     * Returns the level still waiting for confirmation, or null once it has been confirmed, has
     * failed, or after the check call ends.
     */
    @Nullable
    public static String getLastProtectValueRequest() {
        return sLastProtectValueRequest;
    }

    private static Runnable protectCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 15 seconds after the last update, and only if the requested level has not been
            // cleared by then.
            if (sLastProtectValueRequest != null) {
                ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        checkProtect((User) response);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorResponse, JSONObject json) {
                        // The level is not cleared here: onFinish clears it when the check call
                        // ends.
                        if (sLastProtectValueRequest != null) {
                            Log.e("Buzz/UpdateProtect", statusCode + "//" + errorResponse + "//" + json);
                            notifyFailure();
                        }
                    }

                    @Override
                    public void onFinish() {
                        sLastProtectValueRequest = null;
                    }

                    private void checkProtect(User user) {
                        if (sLastProtectValueRequest!= null) {
                            // Checks if received protect value is expected value.
                            String currentProtectValue = CurrentSession.getCurrentSite().security_level;
                            // checkProtect ignores the fetched user and compares against
                            // CurrentSession's site. TextUtils.equals is null-safe: requested "x"
                            // with the site reporting "x" gives OnSuccess, while a site level that
                            // is null or different gives OnError.
                            if (!TextUtils.equals(sLastProtectValueRequest, currentProtectValue)) {
                                notifyFailure();
                            } else {
                                notifySuccess();
                            }
                        }
                    }
                });
            }
        }

        private void notifySuccess() {
            EventBus.getDefault().post(new OnSuccess());
        }

        private void notifyFailure() {
            EventBus.getDefault().post(new OnError());
        }
    };

    public static class OnStart extends AbstractEvents.OnStart {
    }

    public static class OnSuccess extends AbstractEvents.OnSuccess {
    }

    public static class OnError extends AbstractEvents.OnError {
    }

    public static class OnErrorApi extends AbstractEvents.OnErrorApi {
        OnErrorApi(int errorCode, @Nullable String errorMessage, @Nullable JSONObject apiError) {
            super(errorCode, errorMessage, apiError);
        }
    }

}
