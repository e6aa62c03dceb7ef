package com.galtalor.android.mss.sdk;

import org.json.JSONObject;

/**
 * Hands every processed websocket message to the pending camera commands: the command waiting
 * for this site, device and key completes with the message as its result.
 */
class WebSocketEventsDelegate {
    void dispatch(JSONObject payload, String siteId, String deviceId, String key) {
        Galtalor.getCommandManager().completeCommand(payload, siteId, deviceId, key);
    }
}
