/*
 * Switches the session's current site, either after a site was deleted or on explicit request, by
 * loading the new site's device list and then its user list through ApiCall before reporting to a
 * ChangeSiteListener. In both flows the user-list request starts only from a handler of the
 * device-list request, and the listener's onFinish comes at the end of that chain.
 * changeSiteAfterDelete commits the new site before any request is made, while changeSite commits
 * it only after both lists have loaded successfully.
 */
package com.galtalor.android.buzz.core.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class ChangeSiteHelper {

    /**
     * Every method has an empty default body, so callers override only the events they need;
     * onError receives the API failure cause, the error text and the JSON content.
     */
    public static abstract class ChangeSiteListener {
        public void onSuccess() {}
        public void onError(int cause, String json_error, JSONObject content) {}
        public void onFinish() {}
    }

    /**
     * Clears the cached current site and asks CurrentSession for another valid one. If one exists
     * it becomes current and its devices and users are requested; otherwise the current site is
     * set to null and onFinish is called at once. This method only ever calls the listener's
     * onFinish, never onSuccess or onError, and listener must be non-null because both branches
     * call it.
     */
    public static void changeSiteAfterDelete(@NonNull final Context context, final ChangeSiteListener listener) {
        CurrentSession.modifyCurrentSiteCache(context, "");
        final String newCurrentSiteId = CurrentSession.findValidSiteToBeCurrentSite(context);
        final ApiCall apiCall = new ApiCall(context);
        // An empty id from findValidSiteToBeCurrentSite means no site is left to switch to.
        if (!newCurrentSiteId.isEmpty()) {
            // The site is switched before the lists are fetched, so it stays switched even if
            // either request fails.
            CurrentSession.setCurrentSite(context, newCurrentSiteId);
            apiCall.getDevicesSite(newCurrentSiteId, new ApiCallback() {
                    public void onDeviceSitesLoaded(DeviceSiteList site_list) {

                }

                @Override
                    public void onSuccess(Object response) {
                    onDeviceSitesLoaded((DeviceSiteList) response);
                }

                @Override
                    public void onFailure(int cause, String json_error, JSONObject content) {

                }

                @Override
                    public void onFinish() {
                    // The user-list request is chained from onFinish rather than onSuccess, so it
                    // is sent even when the device-list request failed.
                    apiCall.getUsersSite(newCurrentSiteId, new ApiCallback() {
                        public void onUserSitesLoaded(UserSiteList site_list) {

                        }

                        @Override
                        public void onSuccess(Object response) {
                            onUserSitesLoaded((UserSiteList) response);
                        }

                        @Override
                        public void onFailure(int cause, String json_error, JSONObject content) {

                        }

                        @Override
                        public void onFinish() {
                            // This is the last step of the chain, so the listener hears of
                            // completion only after both requests have ended.
                            listener.onFinish();
                        }
                    }, 0);
                }
            }, 0);
        } else {
            CurrentSession.setCurrentSite(context, null);
            listener.onFinish();
        }
    }

    public static void changeSite(@NonNull final Context context,
                                  @NonNull final Fragment fragment,
                                  final String site_id,
                                  final ChangeSiteListener listener) {
        final ApiCall apiCall = new ApiCall(context);
        // The callbacks are built with the fragment and override the Safe-suffixed handlers; the
        // user-list request is started only from a successful device-list load.
        apiCall.getDevicesSite(site_id, new ApiCallback(fragment) {
            @Override
            public void onSuccessSafe(Object response) {
                onDeviceSitesLoaded((DeviceSiteList) response);
            }

            public void onDeviceSitesLoaded(DeviceSiteList site_list) {
                apiCall.getUsersSite(site_id, new ApiCallback(fragment) {
                        @Override
                        public void onSuccessSafe(Object response) {
                                onUserSitesLoaded((UserSiteList) response);
                        }

                        public void onUserSitesLoaded(UserSiteList site_list) {
                                // The site is switched only here, after both loads succeeded; on
                                // any failure the previous current site is kept.
                                CurrentSession.setCurrentSite(context, site_id);
                                listener.onSuccess();
                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content) {
                        listener.onError(cause, json_error, content);
                    }

                    @Override
                    public void onFinishSafe() {
                        listener.onFinish();
                    }
                }, 0);
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // A device-list failure must send onFinish itself, because the user-list request
                // that would otherwise report it is never started.
                listener.onError(cause, json_error, content);
                listener.onFinish();
            }

            // Left empty because completion is signalled either by the inner request or by the
            // failure handler above.
            @Override
            public void onFinish() {
            }
        }, 0);
    }

}
