/*
 * Pre-production endpoint set: each override returns a fixed value, with the API URL and host
 * identical and the websocket on its own host over wss, as in production.
 */
package com.galtalor.android.mss.sdk;

public class EnvironmentPreProd extends Environment {

    @Override
    String getApiUrl() {
        return "https://api-preprod.service.example";
    }

    @Override
    String getSsoUrl() {
        return "https://sso-preprod.service.example/oauth";
    }

    @Override
    String getApiHost() {
        return "https://api-preprod.service.example";
    }

    @Override
    String getApiScope() {
        return "api.full";
    }

    @Override
    String getWebsocketUrl() {
        return "wss://websocket-preprod.service.example/events/websocket";
    }

    @Override
    String getVideoUrl() {
        return "https://video-preprod.service.example";
    }
}
