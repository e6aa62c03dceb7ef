/*
 * Thin static wrappers that send named analytics events to FlurryAgent, some carrying a one-entry
 * parameter map. logUserLogged also tags crash reports with the user id. logInstallStart opens a
 * timed install_link event that logInstallStop ends under the same name.
 */
package com.galtalor.android.buzz.common;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Flurry {

    /**
     * Also attaches userId to later Crashlytics reports, so crashes can be traced to the logged-in
     * user.
     */
    public static void logUserLogged(String userId) {
        FlurryAgent.logEvent("user_logged");

        Crashlytics.setUserIdentifier(userId);
    }

    public static void logInstallStart(String type_install) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("type", type_install);

        // A true third argument makes install_link a timed event. Its duration ends only when
        // logInstallStop calls endTimedEvent with the same name.
        boolean add = true;
        FlurryAgent.logEvent("install_link", params, add);
    }

    public static void logInstallStop() {

        FlurryAgent.endTimedEvent("install_link");
    }

    public static void logPage(String page_name) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("page", page_name);

        FlurryAgent.logEvent("page", params);
    }

    public static void logInstallFail(String reason) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("reason", reason);

        FlurryAgent.logEvent("install_link_fail", params);
    }


    public static void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    public static void logPageView() {
        FlurryAgent.onPageView();
    }

}
