/*
 * Starts a site privacy change through the API and reports how it ends as events on the default
 * EventBus. update stores the requested value in pendingPrivacy, posts OnStart, schedules a
 * 30-second check and then calls the API. A websocket privacy notice passed to
 * onWebsocketPrivacyChange posts OnSuccess and clears the pending value, which makes the later
 * check do nothing. If no notice clears it first, the check fetches the current user and compares
 * the session site's privacy flag with the requested value. An API failure cancels the check,
 * clears the value and posts OnErrorApi.
 */
package com.galtalor.android.buzz.common.backgroundtask;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdatePrivacyHelper {

    /**
     * Non-null only while a request is waiting for confirmation. The websocket path, the API
     * failure path and the delayed check each clear it, so any path that runs later sees null and
     * posts nothing.
     */
    @Nullable
    private static Boolean pendingPrivacy = null;

    @Nullable
    private static Handler handler = null;

    @MainThread
    public static void update(final boolean enabled) {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing before posting keeps at most one check queued. A second update within 30
        // seconds restarts the 30000 ms wait instead of adding another check.
        handler.removeCallbacks(privacyCheckRunnable);
        handler.postDelayed(privacyCheckRunnable, 30000);

        // Set before the API call so that any websocket notice or callback that follows sees the
        // request as pending.
        pendingPrivacy = enabled;
        EventBus.getDefault().post(new OnStart());

        // This call only starts the change, and success just logs. Confirmation comes later from
        // the websocket notice or from the delayed check.
        ApplicationBuzz.getApiClient().updateSitePrivacy(CurrentSession.getCurrentSite().site_id, enabled, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                final JSONObject json = (JSONObject) response;

                // Succeeded
                logStarted(json);
            }

            @Override
            public void onFailure(int httpStatusCode, String errorResponse, JSONObject json) {
                Log.d("Buzz/UpdatePrivacy", "update privacy to " + enabled + " via API failure");

                // Cancelling the check and clearing the value here means OnErrorApi is the last
                // event for this request, and a later websocket notice returns false.
                handler.removeCallbacks(privacyCheckRunnable);
                pendingPrivacy = null;
                EventBus.getDefault().post(new OnErrorApi(httpStatusCode, errorResponse, json));
            }

            private void logStarted(JSONObject json) {
                Log.d("Buzz/UpdatePrivacy", "update privacy to " + enabled +   " started via API.");
            }
        });
    }

    /**
     * Returns true and posts OnSuccess only when a request is pending, and consumes it. With
     * nothing pending it returns false and posts nothing.
     */
    public static boolean onWebsocketPrivacyChange() {
        if (pendingPrivacy != null) {
            pendingPrivacy = null;
            EventBus.getDefault().post(new OnSuccess());

            return true;
        }
        return false;
    }

    /**
     * Fallback that runs 30 seconds after the last update. It does nothing if the value was
     * already cleared by the websocket path or by an API failure.
     */
    private static Runnable privacyCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingPrivacy != null) {
                // The fetched user only triggers the comparison: checkPrivacy reads privacy_active
                // from CurrentSession's site, not from the user.
                ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        checkPrivacy((User) response);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorResponse, JSONObject json) {
                        if (pendingPrivacy != null) {
                            Log.e("Buzz/UpdatePrivacy", statusCode + "//" + errorResponse + "//" + json);
                            pendingPrivacy = null;
                            notifyFailure();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the pending value when the check call ends, so a late websocket
                        // notice returns false and posts nothing.
                        pendingPrivacy = null;
                    }

                    private void checkPrivacy(User user) {
                        if (pendingPrivacy != null) {
                            // Checks if received privacy value is expected value.
                            boolean isPrivacyOn = CurrentSession.getCurrentSite().privacy_active;
                            // For example, if true was requested and the site reports true,
                            // OnSuccess is posted; if the site still reports false, OnError is
                            // posted.
                            if (pendingPrivacy == null || isPrivacyOn == pendingPrivacy) {
                                notifySuccess();
                            } else {
                                notifyFailure();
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
