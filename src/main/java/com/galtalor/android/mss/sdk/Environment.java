/*
 * Describes one backend: each subclass returns its API, SSO, websocket and video URLs plus the API
 * host and scope, while all environments share the same OAuth redirect URI.
 */
package com.galtalor.android.mss.sdk;

/**
 * Endpoints of one backend environment. Subclasses give the URLs.
 */
public abstract class Environment {

    abstract String getApiUrl();

    abstract String getSsoUrl();

    abstract String getApiHost();

    abstract String getApiScope();

    abstract String getWebsocketUrl();

    abstract String getVideoUrl();

    /** The OAuth web login redirects here with "code" or "error"; WebLoginActivity catches it. */
    String getRedirectUri() { return "galtalorsdk://oauth/redirect"; }
}
