/*
 * Runs the splash-screen startup chain and reports its outcome through one optional listener. init
 * sets up the environment, prepares shared services and starts a background HTTP probe. If
 * offline, onInternetOffline follows after 800 ms. If online, API calls run in sequence: server
 * info, then the current user, then, when a valid site exists, that site's services and devices.
 * Session data is stored in CurrentSession at each step, and any failure in the info, user or
 * devices call goes to onApiFailure. onLoadingFinished ends the chain.
 */
package com.galtalor.android.buzz.startup;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.activity.dashboard.settings.geofencing.GeofencingHelper;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.lock.LockAppManager;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.api.ApiRequest;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.Info;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.core.ArcsoftLoginCallback;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import eu.inloop.easygcm.EasyGcm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class SplashLoader {
    private static final String LOG_TAG = "Buzz/SplashLoader";
    /**
     * Null until setListener is called and again after onDestroy. Every notification checks it, so
     * callbacks arriving after the screen is gone are ignored.
     */
    @Nullable
    private SplashLoaderListener listener;
    /**
     * Kept only so that onDestroy can cancel the probe.
     */
    @Nullable
    private CheckConnection connectionCheck;

    public void setListener(SplashLoaderListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {

        // The callback runs synchronously inside Environment.setup, after Config and the SDK are
        // set up, so everything below sees the production configuration.
        Environment.setup(activity, new Environment.SetupEnvironmentCallback() {
            public void onEnvironmentReady() {
                //prefetch dictionary data without forcing
                ApplicationBuzz.getDictionaryManager().loadDataIfNeeded(false);
                EasyGcm.init(ApplicationBuzz.getContext());
                // The cache is emptied before any request this loader issues.
                ApiRequest.clearCache();
                LockAppManager.load();
                connectionCheck = new CheckConnection(new OnCheckConnection() {
                    public void onResult(boolean isInternetOnline) {
                        if (!isInternetOnline) {
                            // onPostExecute runs on the main thread, so this Handler posts there.
                            // listener is read again inside run because onDestroy may clear it
                            // during the 800 ms wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.onInternetOffline();
                                }
                            }, 800);
                        } else {
                            startLogin();
                        }
                    }
                });
                // executeParallel uses the shared thread pool instead of the serial AsyncTask
                // queue, so the probe does not wait behind other tasks.
                AsyncTaskCompat.executeParallel(connectionCheck);
            }
        });
    }

    /**
     * Only listener notifications are suppressed. API requests already sent still run their
     * success handlers, which keep updating CurrentSession.
     */
    public void onDestroy() {
        listener = null;
        // A cancelled AsyncTask skips onPostExecute. So if the probe is still running, neither the
        // offline notice nor startLogin follows.
        if (connectionCheck != null) {
            //cancel without interrupting the running thread
            connectionCheck.cancel(false);
        }
    }

    public void startLogin() {

        //first call the info api
        ApplicationBuzz.getApiClient().getApiInfo(new ApiCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                // Info is stored before the user request starts.
                CurrentSession.setSessionApiInfo(info);
                loadCurrentUser();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                if (listener != null) {
                    listener.onApiFailure(cause, json_error, content);
                }
            }
        }, 0);
    }

    //load current user from the api
    private void loadCurrentUser() {
        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The user is stored first because syncLocale and the geofence restore below read
                // it back from CurrentSession.
                CurrentSession.setSessionUser(user);

                Flurry.logUserLogged(user.user_id);
                syncLocale();
                //register push service config on server to be ok for push notifications
                CurrentSession.registerCurrentUserMobile(ApplicationBuzz.getContext(), ApplicationConfig.getAppName());


                // Geofences are restored from the user's sites only when permissions are granted.
                // Without them this step is skipped silently.
                if (GeofencingHelper.hasUserGrantedPermissions(ApplicationBuzz.getContext())) {
                    GeofencingHelper.restoreGeofencesFromServer(ApplicationBuzz.getContext(),
                            user.sites,
                            CurrentSession.getSessionUser().user_id);
                }
                // An empty ID means no site qualifies, so loading finishes with no current site
                // and no site requests.
                String siteID = CurrentSession.findValidSiteToBeCurrentSite(ApplicationBuzz.getContext());
                if (!siteID.isEmpty()) {
                    loadSite(siteID);
                } else {
                    //no valid site to select
                    notifyLoadingFinished();
                }
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                if (listener != null) {
                    listener.onApiFailure(cause, json_error, content);
                }
            }
        });
    }

    //Sends the device locale to the server if its language differs from the user's locale.
    private void syncLocale() {
        // Only languages are compared. A device locale of fr_FR against a user locale of fr_BE
        // sends nothing, while en_US against fr_FR sends "en_US", the full Locale.toString form.
        // The empty callback means the outcome is ignored and startup does not wait for it.
        if (!Locale.getDefault().getLanguage().equals(CurrentSession.getSessionUser().getLocale().getLanguage())) {
            Log.d(LOG_TAG, "New locale detected : " + Locale.getDefault().toString());
            ApplicationBuzz.getApiClient().changeUserLocale(CurrentSession.getSessionUser().user_id, Locale.getDefault().toString(), new ApiCallback<JSONObject>() {
            });
        }
    }

    /**
     * The current site is set before both requests because the devices handler reads it back. The
     * two requests run side by side and only the devices response ends loading, so loading may
     * finish before the emergency data is registered.
     */
    private void loadSite(final String siteId) {
        CurrentSession.setCurrentSite(ApplicationBuzz.getContext(), siteId);

        ApplicationBuzz.getApiClient().getServices(siteId, new ApiCallback<PartnerService>() {
            @Override
            public void onSuccess(PartnerService partnerService) {
                // Full emergency data needs every nested object present and both the client number
                // and the phone non-empty. Otherwise the site gets empty emergency data.
                if (partnerService != null && partnerService.axa != null && partnerService.axa.data != null && !TextUtils.isEmpty(partnerService.axa.data.client_number) && !TextUtils.isEmpty(partnerService.axa.data.emergency_phone)) {
                    CurrentSession.registerFullEmergencyData(siteId, partnerService.axa.data.emergency_phone, partnerService.axa.data.client_number);
                } else {
                    CurrentSession.registerEmptyEmergencyData(siteId);
                }
            }
        });

        ApplicationBuzz.getApiClient().getDevicesSite(siteId, new ApiCallback<DeviceSiteList>() {
            @Override
            public void onSuccess(DeviceSiteList deviceSiteList) {
                Site s = CurrentSession.getCurrentSite();
                // Camera login starts only for sites with an "mss_camera" device. Its callbacks
                // are empty, so onLoadingFinished below fires without waiting for the login or
                // reacting to it.
                if (s.hasDeviceWithDefinitionId("mss_camera")) {
                    CurrentCameraSession.getInstance().getArcsoft().login(
                            s.short_site_id,
                            s.token, new ArcsoftLoginCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onAttempt(String short_site_id, String token, int result) {

                        }
                    });
                }

                notifyLoadingFinished();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                if (listener != null) {
                    listener.onApiFailure(cause, json_error, content);
                }
            }
        }, 0);
    }

    private void notifyLoadingFinished() {
        if (listener != null) {
            listener.onLoadingFinished();
        }
    }

    public interface SplashLoaderListener {
        void onInternetOffline();

        void onApiFailure(int cause, String json_error, JSONObject content);

        void onLoadingFinished();
    }

    /**
     * Probes connectivity with a single HTTP GET off the main thread and hands the result to the
     * callback.
     */
    public static class CheckConnection extends AsyncTask<Void, Void, Boolean> {
        private OnCheckConnection callback;

        /**
         * @param listener {@link OnCheckConnection} {@link CheckConnection} will return
         *         the result
         */
        public CheckConnection(@NonNull OnCheckConnection listener) {
            callback = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isOnline = false;
            try {
                URL url = new URL("http://www.apple.com/library/test/success.html");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                // Only connecting is limited to 2.5 s, and reading the response has no timeout set
                // here.
                urlc.setConnectTimeout(2500);
                urlc.connect();
                // Online requires status 200 and a positive Content-Length. A response without
                // that header reports -1 and counts as offline, as does any IOException.
                isOnline = (urlc.getResponseCode() == 200 && urlc.getContentLength() > 0);
            } catch (IOException e) {
                isOnline = false;
            }
            return isOnline;
        }

        @Override
        protected void onPostExecute(Boolean isInternetOnline) {
            // Runs on the main thread, and only when the task was not cancelled.
            callback.onResult(isInternetOnline);
        }
    }

    public interface OnCheckConnection {
        void onResult(boolean isOnline);
    }
}
