/*
 * Sets up process-wide services at startup and acts as the callback host for the video SDK, the
 * camera player, push messages and the app websocket. onCreate stops at once in the heap-analysis
 * process. Otherwise it stores the application context, starts crash reporting and analytics,
 * picks the default environment, turns off the SDK's own websocket and registers this object as
 * the SDK delegate and the camera player host. The static getters build their shared helpers on
 * first request from the stored context. Most callbacks hand off to CurrentSession, TokenStore,
 * WsService and DialogHelper, and video websocket messages are relayed to the SDK through
 * onWsMessage.
 */
package com.galtalor.android.buzz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.CameraIntrusionHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.NotificationHelper;
import com.galtalor.android.buzz.common.lock.LockAppManager;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.helper.DictionaryManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsClient;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.startup.Environment;
import com.galtalor.android.buzz.startup.somfy.MainActivity;
import com.galtalor.android.mss.sdk.Galtalor;
import com.galtalor.android.mss.sdk.GaltalorEventsDelegate;
import com.galtalor.android.mss.sdk.GaltalorTokenDelegate;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;
import com.galtalor.android.mss.sdk.VideoConstants;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.ui.CameraManagerFragment;
import com.squareup.leakcanary.LeakCanary;

import eu.inloop.easygcm.GcmListener;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application entry point. It is also the host the Galtalor SDK and the camera player call back into,
 * receives push messages, and feeds websocket messages to the SDK.
 */
public class ApplicationBuzz extends MultiDexApplication implements WsClient.WebsocketListener, GaltalorEventsDelegate, GaltalorTokenDelegate, CameraPlayerFacade.CameraPlayerHost, GcmListener {

    /**
     * Set in onCreate, and each static getter below passes it to the helper it builds, so a getter
     * called before onCreate runs would build that helper with null.
     */
    private static Context appContext;
    /**
     * This and the next two fields are created by their getters on first request and reused
     * afterwards.
     */
    private static ApiCall apiClient;
    private static DictionaryManager dictionaryManager;
    private static CameraListHelper cameraListHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        // This process is dedicated to LeakCanary for heap analysis.
        // You should not init your app in this process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // Returning here skips all setup, so in the analyzer process no delegate is registered
            // and appContext stays null.
            return;
        }
        LeakCanary.install(this);
        // Stored before the SDK and player are configured, so their callbacks into getContext()
        // find it already set.
        appContext = getApplicationContext();
        Fabric.with(this, new Crashlytics());

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(false)
                .build(this, getString(R.string.flurryApiToken));
        Environment.setupDefault(this);

        // With its own socket off, the SDK gets websocket traffic only through
        // passWebsocketMessageToSdk in onWsMessage.
        Galtalor.setWebsocketEnabled(false);
        // The token and event delegates are both this object, so SDK token reads and writes go to
        // TokenStore through the methods below.
        Galtalor.setTokenDelegate(this);

        Galtalor.setDelegate(this);
        // Registers this object as CameraPlayerHost, so the player's host calls land in the
        // methods that follow.
        CameraPlayerFacade.setAppContext(getApplicationContext(), this);

        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("Gotham-Book.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );


    }



    public static Context getContext() {
        return appContext;
    }

    public static ApiCall getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiCall(appContext);
        }
        return apiClient;
    }

    public static DictionaryManager getDictionaryManager() {
        if (dictionaryManager == null) {
            dictionaryManager = DictionaryManager.getInstance(getContext());
        }
        return dictionaryManager;
    }
    public static CameraListHelper getCameraListHelper() {
        if (cameraListHelper == null) {
            cameraListHelper = new CameraListHelper();
        }
        return cameraListHelper;
    }


    // Listener push
    @Override
    public void onMessage(String from, Bundle intent) {
        if (intent != null) {
            // A system notification is raised only while no GaltalorActivity is visible and the
            // bundle carries a "message" string. Otherwise the push is dropped.
            if (!GaltalorActivity.isActivityVisible() && intent.getString("message") != null) {
                NotificationHelper.newNotification(getApplicationContext(), intent);
            }
        }
    }

    @Override
    public void sendRegistrationIdToBackend(String registrationId) {
        // Only logs the registration id at error level; nothing is sent to a backend here.
        Log.e("Buzz/App", "Registration Id : " + registrationId);
    }

    //camera player host

    @Override
    public boolean canUserBuyCVR() {
        return true;
    }

    @Override
    public boolean shouldDisplayTimeline(String deviceId) {
        return true;
    }
    @Override
    public boolean ispreprod() {
        // Reports preprod whenever Environment says production is not active.
        return !Environment.isProdEnvActive(this);
    }

    @Override
    public String getCameraName(String deviceID) {
        // Starts empty so an unknown id returns "". The loop has no break, so if several cameras
        // share a provider_id, the label of the last one wins.
        String cameraName = "";
        for (DeviceSite camera : CurrentSession.getCurrentSite().getDevices("camera")) {
            if (TextUtils.equals(camera.provider_id, deviceID))
                cameraName = camera.label;
        }
        return cameraName;
    }
    @Override
    public void handleUnexpectedFailure(Activity activity) {
        // Sends the user back to the startup MainActivity and finishes the activity that failed.
        activity.startActivity(MainActivity.getIntent(activity));
        activity.finish();
    }
    @Override
    public void notifyActivityResumed(Activity activity) {
    }
    @Override
    public void notifyActivityPaused(Activity activity) {
    }

    @Override
    public void requireWebSocketStart(Activity activity) {
        WsService.startWebsocket(activity);
    }
    @Override
    public void requireWebSocketStop(Activity activity) {
            WsService.stopWebSocket(activity);
    }

    @Override
    public boolean hasActiveUser() {
        return CurrentSession.isCurrentUserValid();
    }

    @Override
    public void displayLoading(Activity activity) {
        DialogHelper.displayProgressDialog(activity);
    }

    @Override
    public void dismissLoading() {
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void addPlayerStuckAnalytics(String tag) {

    }

    @Override
    public String getCVRPlanURL(String siteId, String deviceId, String apiToken) {
        // The site id comes from the current session, not from the siteId argument, and the parts
        // are joined without URL encoding. For example, site "s1", device "d1" and token "t" give
        // BASE_URL + "/v3/site/s1/page/camera-plans?camera_ids=d1&access_token=t".
        return Config.BASE_URL + "/v3/site/" + CurrentSession.getCurrentSite().site_id + "/page/camera-plans" + "?camera_ids=" + deviceId + "&access_token=" + apiToken;
    }

    @Override
    public CameraManagerFragment getCamManager(CameraManagerFragment.CameraManagerProvider managerProvider) {
        // A null provider yields a null manager.
        return managerProvider != null ? managerProvider.getCameraManager() : null;
    }

    @Override
    public boolean supportIntrusionManagement() {
        return true;
    }

    @Override
    public CameraPlayerFacade.CameraIntrusionManagerHelper getIntrusionManagerHelper() {
        // Returns a new helper on every call.
        return new CameraIntrusionHelper();
    }



    @Override
    public void redirectToCCVRSubscribingScreen() {
        // Only raises a flag on ServicesContext; no screen is opened here.
        ServicesContext.getInstance().setRedirectFromTimeline(true);
    }

    @Override
    public boolean isTamperEnabled() {
        // The tamper answer is read from the current site's smoke_alarm_listening_enabled field.
        return CurrentSession.getCurrentSite().smoke_alarm_listening_enabled;
    }

    @Override
    public java.util.Locale getUserLocale() {
        // Falls back to the device's default locale when there is no session user.
        return CurrentSession.getSessionUser() == null ? Locale.getDefault() : CurrentSession.getSessionUser().getLocale();
    }

    @Override
    public TimeZone getUserTimezone() {
        return CurrentSession.getCurrentSite().getTimeZone();
    }

    @Override
    public void setActivityVisible(android.app.Activity activity, boolean resumed, boolean clearTimer) {
        // The last argument to checkLock is always true from this host.
        LockAppManager.checkLock(activity, resumed, clearTimer, true);
    }

    @Override
    @NonNull
    public String getToken() {
        // All token values are read back from TokenStore at each call, not cached here.
        return TokenStore.getToken(getContext());
    }

    @Override
    @NonNull
    public String getRefreshToken() {
        return TokenStore.getRefreshToken(getContext());
    }

    @Override
    public int getExpireIn() {
        return TokenStore.getExpireIn(getContext());
    }

    @Override
    public long getCreatedAt() {
        return TokenStore.getCreatedAt(getContext());
    }

    @Override
    public void setNewTokens(@NonNull String token, @NonNull String refreshToken, int expire) {
        // Persists the refreshed tokens, so the getters above return them from then on.
        TokenStore.setTokens(token, refreshToken, expire, getContext());
    }

    @Override
    public boolean onWsMessage(String type, JSONObject json) {
        // Relays only messages that have a type, a body and a "key" listed in the video websocket
        // keys. Only the type string reaches the SDK, and the method returns false in every case.
        if (type != null && json != null && VideoConstants.VIDEO_WEBSOCKET_KEYS.contains(json.optString("key"))) {
            Galtalor.passWebsocketMessageToSdk(type);
        }
        return false;
    }

    @Override
    public void privacyHasChanged(String site_id) {
        // Rebroadcasts the SDK's privacy change on the default EventBus so subscribers can react
        // to it.
        EventBus.getDefault().post(new WsEvent.GaltalorPrivacyChangedEvent(site_id));
    }

    @Override
    public void deviceSettingChange(String site_id, String deviceId, int setting, Object value) {
        // A device id that is not in the current site leaves everything unchanged.
        DeviceSite cam =  CurrentSession.getCurrentSite().getDevice(deviceId);
        if (cam != null) {
            // Only the two codes below are applied, to the cached device settings. Other codes,
            // and values that are not Boolean, are ignored.
            switch (setting) {
                case 900: // sound enabled
                    if (value instanceof Boolean) {
                        cam.settings.global.sound_enabled = (boolean) value;
                    }
                    break;
                case 901: // HD video enabled
                    if (value instanceof Boolean) {
                        cam.settings.global.hdvideo_enabled = (boolean) value;
                    }
                    break;
            }
        }
    }

    @Override
    public void cameraStatusHasChanged(String site_id, String cam, GaltalorVideoDevice.GaltalorVideoDeviceState state) {
    }
}
