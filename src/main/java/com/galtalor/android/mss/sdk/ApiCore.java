package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.NoSuchMapperException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Basic request helpers.
 * <p>
 * Performs refresh token operations and maintains the cache to be shared by the methods
 */
class ApiCore extends AsyncHttpClient {

    private SyncHttpClient syncClient;
    /**
     * Keys are the request path followed by the access token. Entries live until clearCache, so
     * entries under an old token stay in memory but are never read again.
     */
    private final HashMap<String, Object> cache;

    ApiCore() {
        // Both clients use 2 retries and a 5000 ms timeout, so a failing call reaches onFailure
        // only after the retries.
        setMaxRetriesAndTimeout(2, 5000);
        syncClient = new SyncHttpClient();
        syncClient.setMaxRetriesAndTimeout(2, 5000);

        cache = new HashMap<>();
    }

    private SyncHttpClient getSyncClient() {
        return syncClient;
    }

    /**
     * Gets an object from the cache.
     *
     * The cache is tied to the access token. If the access token is no longer the same for the
     * specified cacheKey, the value in the cache will be outdated. We should test at the end
     * the cached value with {@code ApiCallback#isInstanceOfValueClass(Object)}.
     *
     * @param cacheKey the unique key to retrieve the cached object
     * @return null if cacheKey is null or object is not found in cache.
     */
    @Nullable
    Object getCached(@Nullable String cacheKey) {
        // The lookup goes through cacheKey(), so only values stored under the current access token
        // are found.
        return (cacheKey == null) ? null : cache.get(cacheKey(cacheKey));
    }

    @Nullable
    <T> T getCachedAs(@Nullable String cacheKey, Class<T> cls) {
        Object value = (cacheKey == null) ? null : cache.get(cacheKey(cacheKey));
        // isInstance is false for null, so a missing entry and an entry of another type both
        // return null.
        return cls.isInstance(value)
                ? cls.cast(value)
                : null;
    }

    /**
     * Adds the specified value and stores it into the cache with the specified key.
     *
     * Note that @{code cacheKey} helps locating the value in the cache and this method does not perform
     * any validation on whether they match type and value.
     *
     * @param cacheKey the unique key to store the object
     * @param value the object to cache
     */
    private void putCached(@Nullable String cacheKey, Object value) {
        if (cacheKey != null) {
            // A null key means the request opted out of caching; nothing is stored.
            cache.put(cacheKey(cacheKey), value);
        }
    }

    /**
     * Returns the {@code cacheKey} defined to be unique according to the current access token.
     *
     * @param cacheKey the unique key outside of considering the access token
     * @return the key combined with the current access token
     */
    private String cacheKey(String cacheKey) {
        // There is no separator. For example, "/v3/site" with token "abc" becomes "/v3/siteabc".
        return cacheKey + Galtalor.getTokenStore().getAccessToken(Galtalor.getContext());
    }

    /**
     * Clears the cache
     */
    void clearCache() {
        cache.clear();
    }

    /**
     * <p>
     * Request a token using a username and password. Unlike the other grant types, the password grant
     * logs the user directly instead in order to gain an access token.
     * <p>
     *
     * @param username the username for which to request the token
     * @param password the password associated to {@code username}
     * @param callback the callback that returns the response of request token. Error code will be
     *                 returned when an error occurred during the request
     */
    public void requestPasswordToken(String username, String password, final ApiCallback<JSONObject> callback) {
        GaltalorLog.debug("Galtalor", "Call generate token");
        // This request keeps tokenRefreshAttempted false. An "invalid_grant" failure while a
        // refresh token is stored therefore triggers one refresh and then a retry of this same
        // password request.
        Request.newPost("/oauth/v2/token")
                .setBaseUrl(Galtalor.getEnvironment().getSsoUrl())
                .addParam("client_id", Galtalor.getClientId())
                .addParam("client_secret", Galtalor.getSecretCode())
                .addParam("grant_type", "password")
                .addParam("username", username)
                .addParam("password", password)
                .setCallback(new ApiCallback<JSONObject>() {
                    @Override
                    public void onResult(@Nullable JSONObject response, @Nullable GaltalorError error) {
                        super.onResult(response, error);
                        if (response != null && error == null) {
                            final Context ctx = Galtalor.getContext();
                            TokenStore tokenStore = Galtalor.getTokenStore();
                            tokenStore.saveTokens(
                                    response.optString("access_token"),
                                    response.optString("refresh_token"),
                                    response.optInt("expires_in"),
                                    ctx);
                            // check if the token has been saved correctly, otherwise we return ERROR_UNAUTHORIZED
                            if (tokenStore.isAccessTokenEmpty(ctx)) {
                                GaltalorLog.error("Galtalor", "generated token is empty !");
                                // The raw response is withheld, so the caller never gets a success
                                // result without a usable stored token.
                                callback.onError(GaltalorError.ERROR_UNAUTHORIZED);
                                return;
                            }
                        }

                        callback.onResult(response, error);
                    }
                }, JSONObject.class)
                .execute();
    }

    /**
     * <p>
     * Requests an access token using an authorization code that we receive after an oauth grant
     * connection.
     *
     * @param authorizationCode the code to request an access token
     * @param callback the callback that returns the access token, refresh token and expiration
     */
    void requestAuthorizationToken(@NonNull String authorizationCode, @NonNull final ApiCallback<JSONObject> callback) {
        GaltalorLog.debug("Galtalor", "Call authorization_code");
        // Unlike the password grant, a success here is passed on without checking that the saved
        // access token is non-empty.
        Request.newPost("/oauth/v2/token")
                .setBaseUrl(Galtalor.getEnvironment().getSsoUrl())
                .addParam("client_id", Galtalor.getClientId())
                .addParam("client_secret", Galtalor.getSecretCode())
                .addParam("grant_type", "authorization_code")
                .addParam("scope", Galtalor.getEnvironment().getApiScope())
                .addParam("redirect_uri", Galtalor.getEnvironment().getRedirectUri())
                .addParam("code", authorizationCode)
                .setCallback(new ApiCallback<JSONObject>() {
                    @Override
                    public void onResult(@Nullable JSONObject response, @Nullable GaltalorError error) {
                        super.onResult(response, error);
                        if (response != null && error == null) {
                            Galtalor.getTokenStore().saveTokens(
                                    response.optString("access_token"),
                                    response.optString("refresh_token"),
                                    response.optInt("expires_in"),
                                    Galtalor.getContext());
                        }
                        callback.onResult(response, error);
                    }
                }, JSONObject.class)
                .execute();
    }

    /**
     * Exchanges the authorization code of the web login for tokens, then fetches the sites and the
     * devices of each (kept in the cache that the device look-ups read). The callback gets the
     * token answer once every list has arrived, or the first error.
     */
    void fetchDevices(@NonNull String authorizationCode, @NonNull final ApiCallback<JSONObject> callback) {
        requestAuthorizationToken(authorizationCode, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable final JSONObject token, @Nullable GaltalorError error) {
                if (token == null || error != null) {
                    callback.onResult(token, error);
                    return;
                }
                Api.fetchSites(new ApiCallback<GaltalorSites>() {
                    @Override
                    void onResult(@Nullable GaltalorSites sites, @Nullable GaltalorError error) {
                        if (sites == null || error != null || !sites.hasSites()) {
                            callback.onResult(sites == null ? null : token, error);
                            return;
                        }
                        final int[] left = {sites.sites.size()};
                        for (GaltalorSite site : sites.sites) {
                            Api.fetchDevices(site.site_id, new ApiCallback<GaltalorDevicesList>() {
                                @Override
                                void onResult(@Nullable GaltalorDevicesList devices, @Nullable GaltalorError error) {
                                    if (left[0] > 0 && (devices == null || error != null)) {
                                        left[0] = 0;
                                        callback.onResult(null, error);
                                    } else if (--left[0] == 0) {
                                        callback.onResult(token, null);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the {@code refresh_token} associated to the token store to get a new {@code access_token}.
     * <p>
     * Upon refreshing token, we retry the request that returned {@link GaltalorError#ERROR_UNAUTHORIZED}.
     *
     * @param request the request that returned 401 and must be executed after the refresh of token succeeds.
     */
    private void refreshTokenAndRetry(@NonNull final Request request) {
        // The refresh token is read when the refresh request is built, not when its response
        // arrives.
        final String refreshToken = Galtalor.getTokenStore().getRefreshToken(Galtalor.getContext());
        GaltalorLog.debug("Galtalor", "Call refresh_token");

        // This runs on the asynchronous client. withoutTokenRefresh keeps a failed refresh from
        // starting another refresh.
        Request.newPost("/oauth/v2/token")
                .setBaseUrl(Galtalor.getEnvironment().getSsoUrl())
                .withoutTokenRefresh()
                .addParam("client_id", Galtalor.getClientId())
                .addParam("client_secret", Galtalor.getSecretCode())
                .addParam("grant_type", "refresh_token")
                .addParam("refresh_token", refreshToken)
                .setCallback(new ApiCallback<JSONObject>() {
                    @Override
                    public void onResult(@Nullable JSONObject response, @Nullable GaltalorError error) {
                        super.onResult(response, error);
                        if (response != null && error == null) {
                            Galtalor.getTokenStore().saveTokens(
                                    response.optString("access_token"),
                                    response.optString("refresh_token", refreshToken),
                                    response.optInt("expires_in"),
                                    Galtalor.getContext());
                            GaltalorLog.debug("Galtalor", "refresh_token succeed, re-execute request.");
                            // The retried request already has tokenRefreshAttempted set. Another
                            // expiry or 401 is therefore reported to its callback instead of
                            // refreshing again. Its cache lookup and URL now use the new token.
                            request.execute();
                        } else {
                            // With tokens cleared, later authenticated requests fail in execute
                            // with ERROR_UNAUTHORIZED without touching the network.
                            Galtalor.getTokenStore().clearTokens(Galtalor.getContext());
                            request.callback.onError(error);
                        }
                    }
                }, JSONObject.class)
                .execute();
    }

    //region JSON Handler
    //
    private static class GaltalorJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
        /**
         * This handler parses the text body according to the callback's valueClass or isList. It
         * caches successes under the request's cacheKey and maps failures to GaltalorError values.
         */
        private final Request request;
        private final ApiCallback<T> callback;

        private GaltalorJsonHttpResponseHandler(@Nullable ApiCallback<T> callback, @NonNull Request request) {
            this.request = request;
            this.callback = callback;
        }

        private GaltalorJsonHttpResponseHandler(@NonNull Request request) {
            this.request = request;
            this.callback = null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, String json) {
            // This request was built without a callback, so the response body is discarded.
            if (callback == null) {
                return;
            }

            if (callback.valueClass == null && callback.listItemClass == null) {
                return;
            }

            // JSONObject is parsed with org.json. Any other class needs a LoganSquare mapper;
            // without one, NoSuchMapperException is reported as ERROR_SERVER_UNAVAILABLE.
            if (callback.valueClass == JSONObject.class) {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                    return;
                }

                // The value is cached before delivery. A callback that re-issues the same request
                // under the same token is answered from cache.
                Galtalor.getApiCore().putCached(request.cacheKey, object);
                callback.deliver(object);
            } else {
                // will return a list of objects
                if (callback.isList) {
                    List value;
                    try {
                        value = LoganSquare.parseList(json, callback.listItemClass);
                    } catch (IOException | NoSuchMapperException e) {
                        callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                        return;
                    }

                    // A null parse result is treated as an unusable body, not as an empty list.
                    if (value == null) {
                        callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                    } else {
                        Galtalor.getApiCore().putCached(request.cacheKey, value);
                        // This cast is unchecked; for list callbacks T is List<E>, which matches
                        // setListCallback's signature.
                        callback.onResult((T) value, null);
                    }
                } else {
                    Object value;
                    try {
                        value = LoganSquare.parse(json, callback.valueClass);
                    } catch (IOException | NoSuchMapperException e) {
                        callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                        return;
                    }

                    if (value == null) {
                        callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                    } else {
                        Galtalor.getApiCore().putCached(request.cacheKey, value);
                        callback.onResult((T) value, null);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String json, Throwable error) {
            if (callback == null) {
                return;
            }

            // currently, we undertake the following:
            // - When IOException, return ERROR_NETWORK
            // - When JSONException, return ERROR_SERVER_UNAVAILABLE
            // - In other cases return the error received

            if ((statusCode == 0 && error instanceof IOException) || error.getCause() instanceof IOException) {
                // An IOException with no HTTP status (no connection, a timeout) or one wrapped one
                // level deep counts as a network error. An HTTP error status comes as an
                // IOException (HttpResponseException) too, so the status is checked.
                callback.onError(GaltalorError.ERROR_NETWORK);
            } else if (json == null) {
                callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
            } else {
                GaltalorError galtalorError;
                try {
                    // A failure body that is not parseable JSON becomes ERROR_SERVER_UNAVAILABLE
                    // rather than a server error type.
                    galtalorError = new GaltalorError(json);
                } catch (JSONException e) {
                    callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                    return;
                }

                // TextUtils.equals tolerates a null errorType, which counts as not an invalid
                // token.
                boolean invalidToken = TextUtils.equals(galtalorError.errorType, "invalid_grant") ||
                        TextUtils.equals(galtalorError.errorType, "error.unauthorized");

                // A refresh happens at most once per request, and only when a refresh token is
                // stored. Every other failure goes straight to the callback.
                if (!request.tokenRefreshAttempted && invalidToken && !Galtalor.getTokenStore().isRefreshTokenEmpty(Galtalor.getContext())) {
                    GaltalorLog.debug("Galtalor", "Token used to call API is invalid. Perform refresh token.");
                    // The flag is set before refreshing so that a second 401 on the retried
                    // request is returned rather than refreshed again.
                    request.tokenRefreshAttempted = true;
                    Galtalor.getApiCore().refreshTokenAndRetry(request);
                } else {
                    callback.onError(galtalorError);
                }
            }
        }
    }
    //endregion

    //region Request builder
    //

    /**
     * <p>
     * This class is responsible for building requests with certain features.
     * In particular:
     * <li> callback type, class and cacheKey,
     * <li> authentication and exception handling.
     * <p>
     * This class does not supply a convenient interface yet.
     */
    static class Request {
        private final String endpoint;
        private final int method;
        private boolean authenticated = false;
        private RequestParams params = new RequestParams();
        private String baseUrl;
        private ResponseHandlerInterface responseHandler;
        private boolean useSecondaryClient = false;
        private ApiCallback callback;
        /**
         * Null or empty means no cache lookup in execute and no cache write in the handler.
         */
        private String cacheKey = null;

        /**
         * Flag that will allow the request to retry itself in case of an unauthorized exception during
         * its execution.
         * <p>
         * This is useful when dealing with expired tokens. Executing the same request consecutively will
         * leave us on the same 401 response (the request with the same token will return the same response).
         * If the refresh process was unsuccessful on its first attempt, it could allow a subsequent attempt
         * with the same request and same token. Thus, this flag allows a single retry of the request and
         * will return the 401 to the consumer on its second attempt.
         */
        private boolean tokenRefreshAttempted = false;

        // region creation
        // method codes: 10 = GET, 20 = form POST, 30 = JSON POST, 40 = PUT
        private Request(String endpoint, int method) {
            this.endpoint = endpoint;
            this.method = method;
        }

        static Request newGet(String endpoint) {
            return new Request(endpoint, 10);
        }

        static Request newPut(String endpoint) {
            return new Request(endpoint, 40);
        }

        static Request newPost(String endpoint) {
            return new Request(endpoint, 20);
        }

        static Request newJsonPost(String endpoint) {
            return new Request(endpoint, 30);
        }
        // endregion

        // region callback
        /**
         * Sets the callback if the response is a string-parsable json object.
         * <p>
         * <em>This is generally preferred for any outcome parsable with LoganSquare</em>.
         *
         * @param callback the callback to attach to this request
         * @param valueClass the class to use to parse JSON response and deliver to callback
         * @return the request
         */
        <E> Request setCallback(ApiCallback<E> callback, Class<E> valueClass) {
            // This mutates the passed callback. Reusing one callback across requests of different
            // types overwrites its valueClass.
            callback.setValueClass(valueClass);
            this.callback = callback;
            this.responseHandler = new GaltalorJsonHttpResponseHandler<>(callback, this);
            return this;
        }

        <E> Request setListCallback(ApiCallback<List<E>> callback, Class<E> listItemClass) {
            // valueClass stays null, so execute's cache check can never match a list, and
            // onSuccess takes the isList branch.
            callback.setListItemClass(listItemClass);
            this.callback = callback;
            this.callback.isList = true;

            this.responseHandler = new GaltalorJsonHttpResponseHandler<>(callback, this);
            return this;
        }

        /**
         * Sets the callback if the response is simply to be translated as a bitmap.
         * <p>
         * This is only to be used when building a request to retrieve an image from a remote server.
         * Otherwise, use {@link #setCallback(ApiCallback, Class)}
         *
         * @param callback the callback to attach to this request
         * @param valueClass the class to use to parse JSON response and deliver to callback
         * @return the request
         */
        <E> Request setImageCallback(final ApiCallback<E> callback, Class<E> valueClass) {
            callback.setValueClass(valueClass);
            this.callback = callback;
            String[] allowedTypes = new String[] { "image/jpeg", "image/png" };
            // The handler only accepts JPEG and PNG content types. Image responses are never
            // written to the cache.
            this.responseHandler = new BinaryHttpResponseHandler(allowedTypes) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    // Only a 200 with a non-empty body reaches the callback. Other success
                    // statuses or an empty body produce no callback at all.
                    if (statusCode == 200 && binaryData != null && binaryData.length > 0) {
                        GaltalorLog.verbose("ApiCore", "received image of size " + binaryData.length);

                        // the decoding returns null if it cannot understand the image, which is
                        // reported as an error.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);

                        if (bitmap != null) {
                            callback.deliver(bitmap);
                        } else {
                            callback.onResult(null, new GaltalorError("error.business", "could not decode image"));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    // Every failure, network errors included, is reported as
                    // ERROR_SERVER_UNAVAILABLE.
                    callback.onError(GaltalorError.ERROR_SERVER_UNAVAILABLE);
                }
            };
            return this;
        }
        // endregion

        // region parameters
        Request withAuth() {
            this.authenticated = true;
            return this;
        }

        /**
         * Adds a string parameter to the request.
         *
         * @param key the parameter name to add to request
         * @param value the parameter value to add to request
         * @return this request for chaining configuration
         */
        Request addParam(@NonNull String key, @NonNull String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Allows adding a file in the request.
         *
         * @param paramName the param name to add to request
         * @param file the file to add to request params
         * @return this request for chaining configuration
         */
        Request addFile(@NonNull String paramName, @NonNull File file) {
            try {
                // A missing file is only printed, so the request is still sent without this
                // parameter.
                params.put(paramName, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        Request setParams(@NonNull RequestParams params) {
            // This replaces everything added so far; addParam and addFile calls made afterwards go
            // into the new object.
            this.params = params;
            return this;
        }
        // endregion

        // region configuration
        /**
         * Helper to define the base url of this client in order to override the
         * {@link Galtalor.Environment#getApiBaseUrl()}.
         *
         * @param baseUrl the url to use as base for the request
         * @return this object for chaining configuration calls
         */
        Request setBaseUrl(String baseUrl) {
            // When this stays null, execute fills in the environment's API base URL.
            this.baseUrl = baseUrl;
            return this;
        }

        Request withSecondaryClient() {
            // The secondary client is the shared SyncHttpClient, so the request and its callback
            // complete on the calling thread before execute returns.
            this.useSecondaryClient = true;
            return this;
        }

        /**
         * Declares the attempt on token refresh to be already performed so that it is not re-executed
         * when dealing with 401 error codes.
         *
         * This method is helpful to let know a request to not perform the refresh of token if it already
         * returns a 401.
         *
         * @return this object for chaining configuration calls
         */
        Request withoutTokenRefresh() {
            this.tokenRefreshAttempted = true;
            return this;
        }

        Request setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }
        // endregion

        /**
         * This method performs some checks and, depending on the results, it may return early and directly
         * feed the callback.
         * Otherwise, the request will be forwarded to the corresponding http method.
         */
        void execute() {

            //region Verifications
            // First we check if this request uses the a cache key. In that case, we check if there is
            // a value in the cache that can be returned without having to execute the request
            if (!TextUtils.isEmpty(cacheKey)) {
                // The cache is checked before any token test, so a hit is delivered even for an
                // expired token. A callback must be set whenever a cache key is set.
                Object cached = Galtalor.getApiCore().getCached(cacheKey);

                if (callback.isInstanceOfValueClass(cached)) {
                    // Delivery here happens synchronously inside execute, before any network
                    // activity.
                    callback.deliver(cached);
                    return;
                }
            }

            // Default response handler when no callback was set
            if (this.responseHandler == null) {
                this.responseHandler = new GaltalorJsonHttpResponseHandler<>(this);
            }

            // Define base url depending on the environment
            if (baseUrl == null) {
                // The base URL is stored on the request, so a retry after refresh reuses the URL
                // resolved on the first run.
                baseUrl = Galtalor.getEnvironment().getApiUrl();
            }

            // An authenticated request with no access token fails immediately, whether or not a
            // refresh token exists.
            if (authenticated && Galtalor.getTokenStore().isAccessTokenEmpty(Galtalor.getContext())) {
                GaltalorLog.warn("Galtalor", "No token nor refresh token found when trying to call API.");
                callback.onError(GaltalorError.ERROR_UNAUTHORIZED);
                return;
            }

            // If the current token is expired, we immediately check if we have a refresh token and
            // ask for a new token.
            // We don't need to try executing the request because when the token expires it's useless
            // to try executing the request without refresh token (we will do this at 401 though).
            if (authenticated && Galtalor.getTokenStore().isTokenExpired(Galtalor.getContext()) && !Galtalor.getTokenStore().isRefreshTokenEmpty(Galtalor.getContext())) {
                GaltalorLog.debug("Galtalor", "Access token has expired.");
                // in the unlikely case when the refresh token fails,
                // we do not enter in an infinite loop of refresh-refresh-refresh...
                if (!tokenRefreshAttempted) {
                    // The flag is set before refreshing, so if the token still looks expired on
                    // the retry, the else branch reports ERROR_UNAUTHORIZED instead of looping.
                    tokenRefreshAttempted = true;
                    Galtalor.getApiCore().refreshTokenAndRetry(this);
                } else {
                    callback.onError(GaltalorError.ERROR_UNAUTHORIZED);
                }

                return;
            }
            //endregion

            //region Request execution
            AsyncHttpClient client;
            if (useSecondaryClient) {
                // Both clients belong to the shared ApiCore from Galtalor, not to whichever instance
                // built this request.
                client = Galtalor.getApiCore().getSyncClient();
            } else {
                client = Galtalor.getApiCore();
            }

            switch (method) {
                case 10: {
                    GaltalorLog.debug("Galtalor", "API GET " + baseUrl + endpoint);
                    GaltalorLog.debug("Galtalor", "API GET PARAMS " + params);
                    client.get(buildUrl(), params, responseHandler);
                    break;
                }
                case 20: {
                    // form parameters carry credentials and are not logged
                    GaltalorLog.debug("Galtalor", "API POST " + baseUrl + endpoint);
                    client.post(buildUrl(), params, responseHandler);
                    break;
                }
                case 30: {
                    GaltalorLog.debug("Galtalor", "API POST " + baseUrl + endpoint);
                    // The parameters are sent as a JSON body instead of form encoding; the same
                    // applies to PUT.
                    params.setUseJsonStreamer(true);
                    GaltalorLog.debug("Galtalor", "API JSON POST PARAMS " + params);
                    client.post(buildUrl(), params, responseHandler);
                    break;
                }
                case 40: {
                    GaltalorLog.debug("Galtalor", "API PUT " + baseUrl + endpoint);
                    params.setUseJsonStreamer(true);
                    GaltalorLog.debug("Galtalor", "API PUT PARAMS " + params);
                    client.put(buildUrl(), params, responseHandler);
                    break;
                }
                default:
                    break;
            }
            //endregion
        }

        /**
         * Builds the resource url associated to the current request by considering whether the client
         * needs to be authenticated or not.
         * @return the url to be used in this request
         */
        private String buildUrl() {
            if (this.authenticated) {
                // The token travels as a query parameter and is read when the URL is built, so a
                // retry after refresh picks up the new token. For example, "/v3/user" becomes
                // baseUrl + "/v3/user?access_token=<token>", and an endpoint that already has "?"
                // gets "&" instead.
                String accessTokenParam = "access_token=" + Galtalor.getTokenStore().getAccessToken(Galtalor.getContext());
                return baseUrl + endpoint + (endpoint.contains("?") ? "&" : "?") + accessTokenParam;
            } else {
                return baseUrl + endpoint;
            }
        }
    }
    //endregion
}
