package com.galtalor.android.mss.sdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Constants shared with the host app.
 */
public class VideoConstants {
    /**
     * Websocket message keys the SDK handles: pending camera commands wait for them, and
     * WebSocketClient.processMessage updates devices on them. A host app that runs its own
     * websocket passes these messages to Galtalor.passWebsocketMessageToSdk.
     */
    public static final Set<String> VIDEO_WEBSOCKET_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "video.stream.ready", "snapshotready", "videoexportready", "device.setting.change",
            "camerastatus.shutter.open", "camerastatus.shutter.close")));
}
