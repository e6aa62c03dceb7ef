/*
 * Production endpoint set: every override returns a constant, the API URL also serves as the API
 * host, and the scope matches the other two environments.
 */
package com.galtalor.android.mss.sdk;

public class EnvironmentProd extends Environment {

    @Override
    String getApiUrl() {
        return "https://api.service.example";
    }

    @Override
    String getSsoUrl() {
        return "https://sso.service.example/oauth";
    }

    @Override
    String getApiHost() {
        return "https://api.service.example";
    }

    @Override
    String getApiScope() {
        return "api.full";
    }

    @Override
    String getWebsocketUrl() {
        return "wss://websocket.service.example/events/websocket";
    }

    @Override
    String getVideoUrl() {
        return "https://video.service.example";
    }
}
