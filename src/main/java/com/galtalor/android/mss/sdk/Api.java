package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * <p>
 * High level API methods.
 */
class Api {

    //region System
    //

    /**
     * Get a dictionary document.
     *
     * @param category the category of the dictionary document.
     * @param key the specific key.
     * @param callback return the JSON containing the values.
     */
    static void fetchDictionary(@NonNull String category, @NonNull String key,
                                ApiCallback<JSONObject> callback) {

        // No auth token is attached, so this request passes the token checks in execute even when
        // no user is logged in.
        ApiCore.Request.newGet("/v3/dictionary/" + category + "/" + key)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Fetch the account of the operator currently logged.
     *
     * @param callback return an object containing account information.
     */
    static void fetchAccount(ApiCallback<GaltalorAccount> callback) {
        ApiCore.Request.newGet("/v3/user")
                .withAuth()
                .setCallback(callback, GaltalorAccount.class)
                .execute();
    }

    /**
     * Fetch all sites associated to the operator currently logged.
     *
     * @param callback the callback that will receive the {@code GaltalorSites} object.
     */
    static void fetchSites(@NonNull ApiCallback<GaltalorSites> callback) {
        // The cache key is combined with the current access token. A repeat call under the same
        // token is answered from memory without a network call, and a new token always misses.
        ApiCore.Request.newGet("/v3/site")
                .withAuth()
                .setCacheKey("/v3/site")
                .setCallback(callback, GaltalorSites.class)
                .execute();
    }

    /**
     * Retrieve all devices registered under the specified site.
     *
     * @param siteId the id of the site.
     * @param callback the callback that will receive the {@code GaltalorDevicesList} object.
     */
    static void fetchDevices(@NonNull String siteId, @NonNull ApiCallback<GaltalorDevicesList> callback) {
        // findDevice reads back this exact string, so the cache key here and the one built there
        // must stay identical.
        ApiCore.Request.newGet("/v3/site/" + siteId + "/device")
                .withAuth()
                .setCacheKey("/v3/site/" + siteId + "/device")
                .setCallback(callback, GaltalorDevicesList.class)
                .execute();
    }

    /**
     * No cache key is set, so every action goes to the network. It is sent as a JSON body of the
     * form {"action": action}.
     */
    static void sendDeviceAction(@NonNull GaltalorDevice device,
                                 @NonNull String action,
                                 @NonNull ApiCallback<JSONObject> callback) {
        ApiCore.Request.newJsonPost("/v3/site/" + device.getSiteId() + "/device/" + device.getDeviceId() + "/action")
                .addParam("action", action)
                .setCallback(callback, JSONObject.class)
                .withAuth()
                .execute();
    }

    //endregion

    //region Tokens
    //

    /**
     * <p>
     * Uses the {@code refresh_token} stored in {@link TokenStore} to get a new access token.
     * <p>
     * The tokens received are directly saved in {@link TokenStore} and can be accessed when needed.
     *
     * @param callback the callback that will receive the refreshed token
     */
    static void refreshToken(@NonNull final ApiCallback<JSONObject> callback) {
        final String refreshToken = Galtalor.getTokenStore().getRefreshToken(Galtalor.getContext());
        // This runs on the synchronous client. withoutTokenRefresh stops a 401 from this call
        // starting another refresh. Tokens are saved before the caller's callback runs, so the
        // caller already sees the new token.
        ApiCore.Request.newPost("/oauth/v2/token")
                .setBaseUrl(Galtalor.getEnvironment().getSsoUrl())
                .withSecondaryClient()
                .withoutTokenRefresh()
                .addParam("client_id", Galtalor.getClientId())
                .addParam("client_secret", Galtalor.getSecretCode())
                .addParam("grant_type", "refresh_token")
                .addParam("refresh_token", refreshToken)
                .setCallback(new ApiCallback<JSONObject>() {
                    @Override
                    void onResult(@Nullable JSONObject response, @Nullable GaltalorError error) {
                        super.onResult(response, error);
                        if (response != null && error == null) {
                            // optString and optInt return "" and 0 for missing fields; a missing
                            // refresh token keeps the stored one.
                            Galtalor.getTokenStore().saveTokens(
                                    response.optString("access_token"),
                                    response.optString("refresh_token", refreshToken),
                                    response.optInt("expires_in"),
                                    Galtalor.getContext());
                        }
                        callback.onResult(response, error);
                    }
                }, JSONObject.class)
                .execute();
    }
    //endregion

    //region Helpers
    //

    /**
     * Helper method to find a device in the local cache.
     */
    @Nullable
    private static GaltalorDevice findDevice(@NonNull String siteId, @NonNull String deviceId) {
        ApiCore apiCore = Galtalor.getApiCore();

        // This is non-null only after fetchDevices for this site has succeeded under the current
        // access token. A refreshed token makes the entry unreachable.
        GaltalorDevicesList devicesList = apiCore.getCachedAs("/v3/site/" + siteId + "/device", GaltalorDevicesList.class);

        if (devicesList != null) {
            for (GaltalorDevice device : devicesList.devices) {
                if (device.getDeviceId().equals(deviceId)) return device;
            }
        }

        return null;
    }

    @Nullable
    static GaltalorVideoDevice findVideoDevice(@NonNull String siteId, @NonNull String deviceId) {
        GaltalorDevice device = findDevice(siteId, deviceId);
        // Null covers both a missing device and a device that is not a video device.
        return (device instanceof GaltalorVideoDevice)? (GaltalorVideoDevice)device : null;
    }

    //endregion
}
