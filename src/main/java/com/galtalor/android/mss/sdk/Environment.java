package com.galtalor.android.mss.sdk;

/**
 * Endpoints of one backend environment. Subclasses give the URLs; the names the request code uses
 * map onto them here.
 */
public abstract class Environment {

    abstract String getApiUrl();

    abstract String getSsoUrl();

    abstract String getApiHost();

    abstract String getApiScope();

    abstract String getWebsocketUrl();

    abstract String getVideoUrl();

    String getApiBaseUrl() { return getApiUrl(); }

    String getAuthBaseUrl() { return getSsoUrl(); }

    String getScope() { return getApiScope(); }

    String getWebSocketUrl() { return getWebsocketUrl(); }

    /** Timeline, HLS and push-to-talk calls go to the video host. */
    String getCameraApiUrl() { return getVideoUrl(); }

    /** The OAuth web login redirects here with "code" or "error"; WebLoginActivity catches it. */
    String getRedirectUri() { return "galtalorsdk://oauth/redirect"; }
}
