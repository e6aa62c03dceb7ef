/*
 * Describes one API request and keeps a process-wide record of when each request last succeeded.
 * The record is a static map shared by all instances and guarded by locking the map itself;
 * saveRequestTime writes it after a success, isCacheValid reads it, and clearCache empties it.
 */
package com.galtalor.android.buzz.core.api;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of the cloud API: method (0 GET, 1 POST, 2 PUT, 3 DELETE), path (or absolute URL),
 * parameters, and whether the access token is sent. The time of the last success of each
 * method + URL is kept, so callers can answer from the session while it is fresh.
 */
public class ApiRequest {

    /**
     * Keyed by method number plus the URL without token or parameters, so requests differing only
     * in params share one entry; values are System.currentTimeMillis() times.
     */
    private static final Map<String, Long> lastSuccessTimes = new HashMap<>();

    private final int method;
    private final String url;
    private final RequestParams params;
    private final boolean usingToken;
    private final boolean cacheable;

    public ApiRequest(int method, String url, boolean usingToken) {
        this(method, url, new RequestParams(), usingToken);
    }

    public ApiRequest(int method, String url, RequestParams params, boolean usingToken) {
        this(method, url, params, usingToken, true);
    }

    /**
     * cacheable false: the success time of this request is not kept.
     */
    public ApiRequest(int method, String url, RequestParams params, boolean usingToken, boolean cacheable) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.usingToken = usingToken;
        this.cacheable = cacheable;
    }

    /**
     * Forgets every success time, so the next calls go to the server.
     */
    public static void clearCache() {
        synchronized (lastSuccessTimes) {
            lastSuccessTimes.clear();
        }
    }

    /**
     * url with the access token added as the access_token query parameter.
     */
    public static String getUrlWithToken(String url, Context context) {
        String token = TokenStore.getToken(context);
        // Uses & when the URL already has a query, e.g. /v3/x?a=1 becomes
        // /v3/x?a=1&access_token=...; a missing token gives an empty value, and Uri.encode escapes
        // characters such as + or / in the token.
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + Uri.encode(token == null ? "" : token);
    }

    public int getMethod() {
        return method;
    }

    public RequestParams getParams() {
        return params;
    }

    public boolean isUsingToken() {
        return usingToken;
    }

    /**
     * The path or URL, with the access token when the request uses one.
     */
    public String getUrl(Context context) {
        return usingToken ? getUrlWithToken(url, context) : url;
    }

    private String cacheKey() {
        // Built from the stored url, so the token never enters the key and a changed token does
        // not invalidate entries.
        return method + " " + url;
    }

    public void saveRequestTime() {
        if (cacheable) {
            synchronized (lastSuccessTimes) {
                lastSuccessTimes.put(cacheKey(), System.currentTimeMillis());
            }
        }
    }

    /**
     * True when the same request succeeded less than cacheSeconds ago; 0 or less is never valid.
     */
    public boolean isCacheValid(int cacheSeconds) {
        if (cacheSeconds <= 0) {
            return false;
        }
        Long time;
        synchronized (lastSuccessTimes) {
            time = lastSuccessTimes.get(cacheKey());
        }
        // The 1000L makes the product a long, so large cacheSeconds values do not overflow int;
        // with cacheSeconds 60 a success 59 s ago is valid and one 60 s ago is not.
        return time != null && System.currentTimeMillis() - time < cacheSeconds * 1000L;
    }

    /**
     * Never shows the token.
     */
    @Override
    public String toString() {
        String[] names = {"GET", "POST", "PUT", "DELETE"};
        return (method >= 0 && method < names.length ? names[method] : "POST") + " " + url + " " + params;
    }
}
