/*
 * Holds, in static fields, the application context and the host object through which the video
 * library calls back into the embedding app. Through the host it gets user state, analytics,
 * loading UI, locale, navigation and intrusion alerts. setAppContext must run before getContext or
 * getHost is used; until then both return null, and each later call replaces both values.
 */
package com.galtalor.video.mylibraryvideo.facade;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.galtalor.video.mylibraryvideo.ui.CameraManagerFragment;

import java.util.Locale;
import java.util.TimeZone;

public class CameraPlayerFacade {


    /**
     * Shared across the process; Config, UxHelper and CurrentCameraSession read these through the
     * static getters.
     */
    private static CameraPlayerHost host;
    private static Context appContext;

    public static void setAppContext(Context context, CameraPlayerHost host) {
        CameraPlayerFacade.host = host;
        CameraPlayerFacade.appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static CameraPlayerHost getHost() {
        return host;
    }


    /**
     * Implemented by the embedding app; the library pulls user, subscription, locale, timezone and
     * display decisions from it.
     */
    public interface CameraPlayerHost {

        public void addPlayerStuckAnalytics(String analyticsName);

        public boolean hasActiveUser();
        public boolean canUserBuyCVR();

        public void displayLoading(Activity activity);
        public void dismissLoading();
        public void handleUnexpectedFailure(Activity activity);

        public Locale getUserLocale();
        public TimeZone getUserTimezone();
        public String getCVRPlanURL(String region, String language, String cameraId);

        public void redirectToCCVRSubscribingScreen();

        public boolean isTamperEnabled();

        public boolean supportIntrusionManagement();
        public CameraIntrusionManagerHelper getIntrusionManagerHelper();

        /**
         * Start and stop are requested per Activity, so a host has to pair them for each one.
         */
        public void requireWebSocketStart(Activity activity);
        public void requireWebSocketStop(Activity activity);

        public boolean ispreprod();

        public void setActivityVisible(Activity activity, boolean visible, boolean fullscreen);

        public boolean shouldDisplayTimeline(String cameraId);

        public String getCameraName(String srcId);

        /*
        * -----------------------------------
        * Navigation
        * -----------------------------------
        */

        public CameraManagerFragment getCamManager(CameraManagerFragment.CameraManagerProvider provider);
        /**
         * Pause and resume are reported per Activity, so the host can track which screens are in
         * the foreground.
         */
        public void notifyActivityPaused(Activity activity);
        public void notifyActivityResumed(Activity activity);


    }

    /**
     * Supplies the intrusion-alarm text, time text and options fragment; registerBus and
     * unregisterBus take the Context to attach and detach.
     */
    public interface CameraIntrusionManagerHelper {
        public void notifyUpdateEvent();
        public void registerBus(Context context);
        public void unregisterBus(Context context);
        public String getAlertText(Context activity);
        public String getTimeText();
        public boolean shouldDisplayAlarm();
        public void setUpdateRunnable(Runnable runnable);
        public Fragment getOptionFragment();
    }

}
