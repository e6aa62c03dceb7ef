/*
 * Development endpoint set: each override returns a fixed value, the API URL and the API host are
 * the same, and the websocket uses the ws scheme on the API host with its own port.
 */
package com.galtalor.android.mss.sdk;

public class EnvironmentDev extends Environment {

    @Override
    String getApiUrl() {
        return "https://api-dev.service.example";
    }

    @Override
    String getSsoUrl() {
        return "https://sso-dev.service.example/oauth";
    }

    @Override
    String getApiHost() {
        return "https://api-dev.service.example";
    }

    @Override
    String getApiScope() {
        return "api.full";
    }

    @Override
    String getWebsocketUrl() {
        return "ws://api-dev.service.example:8001/events/websocket";
    }

    @Override
    String getVideoUrl() {
        return "https://video-dev.service.example";
    }
}
