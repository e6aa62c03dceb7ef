/*
 * Holds the signed-in session as static state, so every caller in the process reads and changes
 * the same user, site id, feature info and emergency map. The current site is not stored as an
 * object: each call looks the id up in the user's sites. findValidSiteToBeCurrentSite chooses an
 * id, and setCurrentSite makes it current and writes it to preferences. The push registration
 * methods call the API through ApiCall and keep the returned mobile id in the same preferences
 * file.
 */
package com.galtalor.android.buzz.core.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Info;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eu.inloop.easygcm.EasyGcm;

import org.json.JSONObject;

/**
 * The logged-in user with its sites, the site shown by the app, the API feature info and the
 * partners' emergency numbers, held in memory for the whole process. The current site id and the
 * id of the registered mobile are also kept in the "galtalor.SESSION_FILE" preferences.
 */
public class CurrentSession {

    private static final String TAG = "Buzz/CurrentSession";
    private static final String PREFS = "galtalor.SESSION_FILE";
    private static final String KEY_CURRENT_SITE = "CURRENT_SITE_ID";
    private static final String KEY_MOBILE_ID = "MOBILE_ID";
    /**
     * contains uses equals, so matching is case-sensitive: "Armed" is rejected.
     */
    private static final List<String> SECURITY_LEVELS = Arrays.asList("armed", "partial", "disarmed");

    /**
     * Null when logged out; getCurrentSite looks currentSiteId up in this user's sites.
     */
    private static User sessionUser;
    /**
     * Only the in-memory id: nothing here loads it back from preferences, so after a restart it
     * stays null until setCurrentSite is called.
     */
    private static String currentSiteId;
    /**
     * Starts as an empty Info, and setSessionApiInfo swaps null for a new one, so feature checks
     * never need a null test.
     */
    private static Info sessionApiInfo = new Info();
    /** site id to {emergency phone, client number}; empty strings when the site has none */
    private static final Map<String, String[]> emergencyData = new HashMap<>();

    // =========================================================================
    // * User
    // =========================================================================
    public static User getSessionUser() {
        return sessionUser;
    }

    /**
     * null logs out: the current site is dropped too.
     */
    public static void setSessionUser(User user) {
        sessionUser = user;
        // A non-null user keeps the old currentSiteId; getCurrentSite returns null when the new
        // user has no site with that id.
        if (user == null) {
            currentSiteId = null;
        }
    }

    public static boolean isCurrentUserValid() {
        // A null user and an empty user_id are both invalid; the mobile registration methods stop
        // on this check.
        return sessionUser != null && !TextUtils.isEmpty(sessionUser.user_id);
    }

    // =========================================================================
    // * Current site
    // =========================================================================
    /**
     * The current site of the session user, or null when none is chosen.
     */
    public static Site getCurrentSite() {
        if (sessionUser == null || currentSiteId == null) {
            return null;
        }
        // The lookup runs on every call rather than caching a Site, so a replaced user or site
        // list takes effect at once.
        return sessionUser.getSite(currentSiteId);
    }

    public static boolean hasCurrentSite() {
        return getCurrentSite() != null;
    }

    /**
     * Makes site_id current and remembers it for the next start; null clears both.
     */
    public static void setCurrentSite(Context context, String site_id) {
        currentSiteId = site_id;
        // The in-memory id is set first; apply then writes the preferences in the background, so
        // the stored copy may lag briefly.
        modifyCurrentSiteCache(context, site_id);
    }

    /**
     * Writes only the remembered site id, not the current site.
     */
    public static void modifyCurrentSiteCache(Context context, String site_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (site_id == null) {
            editor.remove(KEY_CURRENT_SITE);
        } else {
            editor.putString(KEY_CURRENT_SITE, site_id);
        }
        // apply commits asynchronously and reports no failure, unlike commit.
        editor.apply();
    }

    /**
     * The remembered site if it is still a valid site of the user, else the user's first valid
     * site, else "".
     */
    public static String findValidSiteToBeCurrentSite(Context context) {
        if (sessionUser == null || sessionUser.sites == null) {
            return "";
        }
        // Defaults to "" when nothing is stored; the emptiness test below rejects "" even if some
        // site matched it.
        String cached = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CURRENT_SITE, "");
        Site cachedSite = sessionUser.getSite(cached);
        if (!TextUtils.isEmpty(cached) && cachedSite != null && cachedSite.isValidSite()) {
            return cached;
        }
        // Example: if the stored id names a site that is no longer valid and sites are [s1
        // invalid, s3 valid], the result is "s3".
        for (Site site : sessionUser.sites) {
            if (site.isValidSite() && site.site_id != null) {
                return site.site_id;
            }
        }
        // Returns "" rather than null; passing it on to setCurrentSite would store "" as the id.
        return "";
    }

    /**
     * Only the known levels armed, partial and disarmed are applied.
     */
    public static boolean shouldModifySecurity(String securityLevel) {
        // With no current site there is nothing to change, so the result is false even for a known
        // level.
        return hasCurrentSite() && SECURITY_LEVELS.contains(securityLevel);
    }

    /**
     * Changes the Site inside sessionUser in place; nothing is sent or saved. The level is not
     * checked here; shouldModifySecurity does that check.
     */
    public static void modifySecurityCurrentSite(String securityLevel) {
        Site site = getCurrentSite();
        if (site != null) {
            site.security_level = securityLevel;
        }
    }

    // =========================================================================
    // * API info
    // =========================================================================
    /**
     * Never null: holds no feature until GET /v3/info has answered.
     */
    public static Info getSessionApiInfo() {
        return sessionApiInfo;
    }

    public static void setSessionApiInfo(Info info) {
        sessionApiInfo = info == null ? new Info() : info;
    }

    public static boolean isNestFeatureEnabled() {
        return sessionApiInfo.hasFeature("nest");
    }

    public static boolean isCalendarFeatureEnabled() {
        return sessionApiInfo.hasFeature("calendar");
    }

    // =========================================================================
    // * Emergency data of the assistance partner, per site
    // =========================================================================
    public static void registerFullEmergencyData(String site_id, String emergency_phone, String client_number) {
        // All access to the map is synchronized on it, so registrations from several threads do
        // not corrupt the HashMap; a later call for the same site replaces the earlier pair.
        synchronized (emergencyData) {
            emergencyData.put(site_id, new String[]{emergency_phone, client_number});
        }
    }

    public static void registerEmptyEmergencyData(String site_id) {
        synchronized (emergencyData) {
            // Empty strings mark a site that was looked up and has no data, so hasEmergencyData is
            // true for it.
            emergencyData.put(site_id, new String[]{"", ""});
        }
    }

    public static boolean hasEmergencyData(String site_id) {
        synchronized (emergencyData) {
            // True for sites registered with empty data too: it tells whether a site was looked
            // up, not whether it has a number.
            return emergencyData.containsKey(site_id);
        }
    }

    public static void resetAllEmergencyData() {
        synchronized (emergencyData) {
            // After this call hasEmergencyData is false for every site until each one is
            // registered again.
            emergencyData.clear();
        }
    }

    // =========================================================================
    // * Push registration of this phone
    // =========================================================================
    /**
     * Registers this phone's push id for the session user (POST /v3/user/{id}/mobile) and keeps
     * the returned mobile_id for unregisterCurrentUserMobile. Nothing is sent without a push id.
     */
    public static void registerCurrentUserMobile(final Context context, String appName) {
        if (!isCurrentUserValid()) {
            return;
        }
        String pushId = EasyGcm.getRegistrationId(context);
        if (TextUtils.isEmpty(pushId)) {
            Log.d(TAG, "no push id, mobile not registered");
            return;
        }
        String versionApp = appName;
        // The version sent is appName, a space and versionName, or appName alone when the package
        // info cannot be read.
        try {
            versionApp = appName + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info " + e.getMessage());
        }
        // ANDROID_ID identifies this device to the server, sent with the push id and
        // Build.VERSION.RELEASE, the Android version.
        String phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        new ApiCall(context).registerMobile(sessionUser.user_id, pushId, Build.VERSION.RELEASE, versionApp, phoneId,
                new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A missing mobile_id gives "" and nothing is stored, so an id stored
                        // earlier stays in place.
                        String mobileId = response.optString("mobile_id", "");
                        if (!mobileId.isEmpty()) {
                            // Kept in preferences so that unregisterCurrentUserMobile can delete
                            // this registration later, even after a restart.
                            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MOBILE_ID, mobileId).apply();
                        }
                    }
                });
    }

    /**
     * Removes the phone registered by registerCurrentUserMobile (DELETE
     * /v3/user/{id}/mobile/{mobile_id}), if any.
     */
    public static void unregisterCurrentUserMobile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // "" when no mobile was registered, in which case no request is made.
        String mobileId = prefs.getString(KEY_MOBILE_ID, "");
        if (!isCurrentUserValid() || mobileId.isEmpty()) {
            return;
        }
        // The id is removed before the request is sent and whatever the request returns, so a
        // second call makes no request.
        prefs.edit().remove(KEY_MOBILE_ID).apply();
        new ApiCall(context).unregisterMobile(sessionUser.user_id, mobileId, new ApiCallback<JSONObject>() {
        });
    }
}
