/*
 * Calls a JSON web service through loopj HTTP clients, using OAuth-style password and
 * refresh-token grants. callApi passes a request to newApiRequest, which fails at once when a
 * needed token is absent, refreshes first when the stored token has expired, and otherwise sends
 * the request through sendRequest on the async or sync client. createTokenHandler turns each HTTP
 * outcome into an ApiCallback success or a numeric failure cause. When a token call is rejected,
 * refreshToken posts a refresh grant and reissues the request with refreshing disabled, so one
 * callApi triggers at most one refresh. Tokens live in TokenStore, and a parsed result can be
 * written into the current session before the caller hears of success.
 */
package com.galtalor.android.buzz.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.session.CurrentSession;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to call API services.
 */
class ApiClient {

    /**
     * Static, so every instance shares both clients; each constructor call replaces them, and the
     * settings of the latest ApiClient apply to all instances.
     */
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * Used to read and write TokenStore and to build request URLs.
     */
    protected final Context mContext;

    ApiClient(Context context) {
        mContext = context;

        // Create the AsyncHttpClient that will serve all requests to webservice
        asyncClient = new AsyncHttpClient();
        // Two retries, with 5000 ms passed as the library's timeout argument; the sync client
        // below gets the same values.
        asyncClient.setMaxRetriesAndTimeout(2, 5000);

        syncClient= new SyncHttpClient();
        syncClient.setMaxRetriesAndTimeout(2, 5000);

        Log.d("Buzz/ApiClient", "Loaded ApiClient");
    }

    /**
     * Posts a password grant straight to the token endpoint, bypassing newApiRequest, so there is
     * no token check or refresh. The handler saves the returned tokens, and if the store is still
     * empty afterwards the callback gets cause 1 instead of success.
     */
    public void generateToken(String login, String password, final ApiCallback<JSONObject> callback) {
        RequestParams params = new RequestParams();
        params.add("client_id", Config.CLIENT_ID);
        params.add("client_secret", Config.CLIENT_SECRET_API);
        params.add("grant_type", "password");
        params.add("username", login);
        params.add("password", password);

        asyncClient.post(Config.SSO_URL + "/oauth/v2/token", params, createTokenHandler(callback, true));
    }

    // =========================================================================
    // * calling APIs
    // =========================================================================
    protected <T> void callApi(ApiRequest request, final ApiCallback<T> callback) {
        // Each shorter overload funnels into the five-argument form, with asyncCall true and null
        // for any callback not given.
        callApi(request, callback, null,null,true);
    }

    protected <T> void callApi(ApiRequest request, final ApiCallback<T> callback,
                               final ApiSessionDataCallback<T> cache_callback) {
        callApi(request, callback, null, cache_callback,true);
    }

    protected <T> void callApi(ApiRequest request, final ApiCallback<T> callback, final ApiParseJsonCallback<T> parseCallback) {
        callApi(request, callback, parseCallback, null, true);
    }

    protected <T> void callApi(ApiRequest request, final ApiCallback<T> callback, final ApiParseJsonCallback<T> parseCallback,
                               final ApiSessionDataCallback<T> cache_callback) {
        callApi(request, callback, parseCallback, cache_callback, true);
    }

    /**
     * Adapts the raw JSON callback of newApiRequest to the caller's typed callback. allowRefresh
     * starts true, which allows one token refresh for this call.
     */
    protected <T> void callApi(ApiRequest request, final ApiCallback<T> callback, final ApiParseJsonCallback<T> parseCallback,
                               final ApiSessionDataCallback<T> cache_callback, boolean asyncCall) {
        newApiRequest(request, new ApiCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                if(parseCallback != null) {
                    try {

                        // A parse that throws IOException becomes failure cause 4 with an empty
                        // error string, and neither the session cache nor success is touched.
                        T parsed_object = parseCallback.parse(object);

                        // The session is only modified while a user is logged in, and before
                        // callSuccess, so the caller already sees the updated session data.
                        if(CurrentSession.getSessionUser() != null && cache_callback != null)
                            cache_callback.modifySessionData(parsed_object);
                        callback.callSuccess(parsed_object);

                    } catch (IOException e) {
                        Log.e("Buzz/ApiClient", "JSON parse failed - "+ object.toString());
                        callback.callFailure(4, "", null);
                    }
                } else {

                    // With no parser the raw JSONObject is passed through an unchecked cast, so T
                    // must be JSONObject or a supertype of it.
                    if(CurrentSession.getSessionUser() != null && cache_callback != null)
                        cache_callback.modifySessionData((T)object);
                    callback.callSuccess((T)object);
                }

            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                callback.callFailure(cause, json_error, content);
            }

            // Finish reaches this adapter through the ThenFinish calls of newApiRequest, once the
            // request and any retry are over.
            @Override
            public void onFinish() {
                callback.callFinish();
            }
        }, true, asyncCall);
    }

    // =========================================================================
    // * callApi calls newApiRequest, which creates a token handler and
    //   refreshes the token through refreshToken if needed.
    // =========================================================================

    private void newApiRequest(final ApiRequest request, final ApiCallback<JSONObject> callback, final boolean allowRefresh, final boolean asyncCall) {

        Log.d("Buzz/ApiClient", "newApiRequest (" + allowRefresh + ") " + request);

        // check if a token is needed and available
        if (request.isUsingToken() && TokenStore.isTokensEmpty(mContext)) {

            // Cause 2 means a token is required but none is stored; no network call is made.
            callback.callFailureThenFinish(2, "", null);

        } else if (request.isUsingToken() && TokenStore.isTokenExpired(mContext) && allowRefresh) {

            // Expired token with refresh still allowed: refresh first, and refreshToken then
            // reissues this request with allowRefresh false.
            refreshToken(request, callback, asyncCall);

        } else {

            // saveTokens is false, so ordinary API responses are never written to TokenStore.
            JsonHttpResponseHandler responseHandler = createTokenHandler(new ApiCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) {

                    Log.d("Buzz/ApiClient", "newApiRequest onSuccess");

                    // notify the request obj that its call has been successful
                    request.saveRequestTime();

                    // finish ok & we give the response
                    callback.callSuccessThenFinish(object);
                }

                @Override
                public void onFailure(int cause, String json_error, JSONObject content) {

                    Log.d("Buzz/ApiClient", "newApiRequest onFailure");

                    // if the token was rejected, let's try another call to retrieve a new token.
                    boolean requestExpired = (cause == 3 || json_error.equals("invalid_grant") || json_error.equals("galtalor_token_invalid"));

                    // A rejection is cause 3 (HTTP 401) or a server message naming an invalid
                    // grant or token. For example, a 400 reply whose body message is
                    // "invalid_grant" arrives as cause 1 with that json_error and still triggers a
                    // refresh when allowed.
                    if (request.isUsingToken() && requestExpired && allowRefresh) {

                        // The reissued call has allowRefresh false, so a second rejection falls
                        // through to the else branch and is forwarded.
                        refreshToken(request, callback, asyncCall); // recursion here

                    } else {

                        // nothing to do, forward error & finish.
                        callback.callFailureThenFinish(cause, json_error, content);
                    }

                }

                // Left empty so the first attempt's HTTP finish does not finish the caller before
                // a refresh-and-retry completes; finish goes out only through the ThenFinish
                // calls.
                @Override
                public void onFinish() {
                }
            }, false);

            if(asyncCall) {
                sendAsync(request, responseHandler);
            } else {
                sendSync(request, responseHandler);
            }
        }
    }

    private void sendAsync(ApiRequest request, JsonHttpResponseHandler responseHandler) {
        sendRequest(request, responseHandler, asyncClient);
    }

    private void sendSync(ApiRequest request, JsonHttpResponseHandler responseHandler) {
        sendRequest(request, responseHandler, syncClient);
    }

    /**
     * The URL is Config.BASE_URL followed by the request's relative path.
     */
    private void sendRequest(ApiRequest request, JsonHttpResponseHandler responseHandler, AsyncHttpClient client) {

        String url = Config.BASE_URL + request.getUrl(mContext);

        Log.d("Buzz/ApiClient", "sendRequest " + url);

        // 0 = GET, 2 = PUT, 3 = DELETE, anything else = POST
        switch (request.getMethod()) {
            case 0:
                client.get(url, request.getParams(), responseHandler);
                break;
            case 2:
                client.put(url, request.getParams(), responseHandler);
                break;
            case 3:
                // DELETE is sent without the request parameters.
                client.delete(url, responseHandler);
                break;
            default:
                client.post(url, request.getParams(), responseHandler);
        }
    }

    /**
     * Checks only that tokens exist; an expired token is not refreshed here. The URL from getUrl
     * is used as is, without the BASE_URL prefix that sendRequest adds.
     */
    protected void downloadFile(final ApiRequest request, final File target, final FileCallback callback) {

        // check if a token is needed and available
        if (request.isUsingToken() && TokenStore.isTokensEmpty(mContext)) {

            callback.callFailureThenFinish(2, "", null);

        } else {

            String url = request.getUrl(mContext);

            asyncClient.get(url, new FileAsyncHttpResponseHandler(target) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    callback.callFailureThenFinish(statusCode, null, null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    callback.callSuccessThenFinish(file);
                }

                // Progress is normalized to a value between 0 and 1.
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);

                    // For example, 512 of 1024 bytes gives 0.5. A negative total still yields a
                    // positive ratio, and a zero total with bytes written gives infinity; Math.min
                    // caps both at 1.
                    float abs = Math.abs(bytesWritten / (float) (totalSize));
                    abs = Math.min(abs, 1);

                    callback.onProgress(abs);
                }
            });
        }
    }

    /**
     * Posts the request and accepts only image/png bodies; the handler routes other content types
     * to its onFailure. There is no token check, and the callback's plain onSuccess and onFailure
     * are called, so no finish notification is sent.
     */
    protected void downloadImage(final ApiRequest request, final ApiCallback<Bitmap> apiCallback) {

        String[] allowedTypes = new String[] { "image/png" };
        String url = request.getUrl(mContext);
        Log.d("Buzz/ApiClient", "sendRequest " + url);

        asyncClient.post(mContext, url, request.getParams(), new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                // Needs status 200 and a non-empty body. If BitmapFactory cannot decode the bytes
                // it returns null, which is reported as a failure with the same status.
                if (statusCode == 200 && binaryData != null && binaryData.length > 0) {

                    Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                    if (bitmap != null) {
                        apiCallback.onSuccess(bitmap);
                    } else {
                        apiCallback.onFailure(statusCode, null, null);
                    }
                } else {
                    apiCallback.onFailure(statusCode, null, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                apiCallback.onFailure(statusCode, null, null);
            }
        });
    }

    // =========================================================================
    // * Token methods
    // =========================================================================
    public void refreshTokenSynchronously( final ApiCallback<JSONObject> callback) {
        // Blocks the calling thread on the sync client; the new tokens are saved by the token
        // handler.
        postRefreshToken(callback, syncClient);
    }

    /**
     * With a null request or callback this only renews the stored tokens. Otherwise, on success it
     * reissues the request once with refreshing disabled.
     */
    protected void refreshToken(@Nullable final ApiRequest request, @Nullable final ApiCallback<JSONObject> callback, final boolean asyncCall) {
        // Use asyncClient for asynchronous call
        postRefreshToken(new ApiCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                if (request != null && callback != null)
                    newApiRequest(request, callback, false, asyncCall);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                // refresh token has failed...
                if (callback != null)
                    callback.callFailureThenFinish(3, json_error, content);
            }

            // The caller's finish comes from the reissued request or from the failure branch
            // above.
            @Override
            public void onFinish() {}
        }, asyncCall ? asyncClient : syncClient);
    }

    /**
     Is posting the refresh token and calling the asynchronous or a synchronous client to perform a request.
     */
    private void postRefreshToken(final ApiCallback<JSONObject> callback, AsyncHttpClient client)
    {
        Log.d("Buzz/ApiClient", "refreshToken()");

        RequestParams params = new RequestParams();
        params.add("client_id", Config.CLIENT_ID);
        params.add("client_secret", Config.CLIENT_SECRET_API);
        params.add("grant_type", "refresh_token");
        // The refresh token is read from TokenStore at call time.
        params.add("refresh_token", TokenStore.getRefreshToken(mContext));

        client.post(Config.SSO_URL + "/oauth/v2/token", params, createTokenHandler(callback, true));
    }

    /**
     * Builds the loopj handler shared by token and API calls. saveTokens chooses whether a
     * successful JSON object is stored as new tokens.
     */
    private JsonHttpResponseHandler createTokenHandler(final ApiCallback<JSONObject> callback, final boolean saveTokens)
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // token responses are not logged as they contain the tokens
                Log.d("Buzz/ApiClient", "JsonHandler onSuccess " + (saveTokens ? "(token response)" : response.toString()));

                if (saveTokens)
                {
                    // optString yields "" and optInt yields 0 for missing keys. If the store
                    // counts as empty after this, cause 1 is sent and success is skipped.
                    TokenStore.setTokens(response.optString("access_token"), response.optString("refresh_token"),
                            response.optInt("expires_in"), mContext);

                    if(TokenStore.isTokensEmpty(mContext))
                    {
                        callback.callFailure(1, "", null);
                        return;
                    }
                }
                callback.callSuccess(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.d("Buzz/ApiClient", "JsonHandler onSuccess JSONArray " + response.toString());

                // An array reply is reduced to one object: the first non-null item that parses as
                // an object is handled as the response. For example, [null, {"a":1}] gives
                // {"a":1}, [] or [null] gives {}, and [1, 2] gives cause 1.
                int numNull = 0;

                for(int i = 0 ; i < response.length() ; i++) {
                    if(response.isNull(i)) {
                        numNull++;
                        continue;
                    }
                    try {
                        onSuccess(statusCode, headers, response.getJSONObject(i));
                        // Returns after the first usable object, so later items are ignored.
                        return;
                    } catch(JSONException je) {
                        Log.e("Buzz/ApiClient", "JSONArray invalid item "+i, je);
                    }
                }

                if(numNull == response.length()) {
                    try {
                        onSuccess(statusCode, headers, new JSONObject("{}"));
                    } catch(JSONException e){
                        // will not occur
                    }
                }
                else {
                    callback.callFailure(1, "", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Log.d("Buzz/ApiClient", "JsonHandler onFailure " + statusCode);
                // Array error bodies are dropped, and the failure is handled by the JSONObject
                // branch with a null body.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("Buzz/ApiClient", "JsonHandler onFailure " + statusCode + " " + responseString + " - "+ throwable.getClass());
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                Log.d("Buzz/ApiClient", "JsonHandler onFailure " + statusCode + " " + errorResponse + " - "+ throwable.getClass());

                // Compares exact classes, so subclasses of IOException other than those listed are
                // not treated as a lost connection and fall through to the status checks.
                boolean noConnection = throwable.getCause() instanceof ConnectTimeoutException || throwable.getClass() == SocketTimeoutException.class || throwable.getClass() == IOException.class || throwable.getClass() == ConnectTimeoutException.class;

                // Failure causes: 0 no connection, 3 HTTP 401, 5 HTTP 409, and 1 for anything
                // else, with the body's "message" passed as json_error when present.
                if(noConnection) {
                    callback.callFailure(0, "", errorResponse);
                } else if (statusCode == 401) {
                    callback.callFailure(3, "", errorResponse);
                } else if (statusCode == 409){
                    callback.callFailure(5, "", errorResponse);
                } else {
                    if(errorResponse != null && errorResponse.has("message")) {
                        String message = errorResponse.optString("message", "");
                        callback.callFailure(1, message, errorResponse);
                    } else {
                        callback.callFailure(1, "", errorResponse);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The library calls this after success or failure, so the finish is forwarded
                // exactly once per HTTP exchange.
                callback.callFinish();
            }
        };
    }

}
