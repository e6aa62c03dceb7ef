/*
 * Represents a camera whose video mode is reduced to HD or SD and stored as the static boolean
 * VideoModeConfig.VideoModeFlags.hd, which every instance shares. setCameraVideoMode maps the
 * requested mode to that boolean and registers a pending device.setting.change command with a
 * 30000 ms timeout. It then sends the boolean through CameraApi, and the flag changes only when
 * the command completes.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.json.JSONObject;

/**
 * Object that represents an Camera in Galtalor SDK.
 *
 */
@JsonObject
public class GaltalorCamera extends GaltalorVideoDevice {
    GaltalorCamera() {}

    GaltalorCamera(final GaltalorDevice galtalorDevice) {
        super();
        copy(galtalorDevice);
    }


    /**
     * @return The Camera current HD video definition.
     */
    @Override
    public String getVideoMode() {
        // Only two labels come back. After a successful change to "FHD" the flag is true and this
        // returns "HD", not "FHD".
        return VideoModeConfig.VideoModeFlags.hd ? "HD" : "SD";
    }

    @Override
    public void setCameraVideoMode(@NonNull String videoModeConfig, VideoModeChangeCallback videoModeChangeCallback) {

        // The match is case-sensitive: "FHD" and "HD" give true, while "SD", "hd" or any other
        // string give false.
        boolean hdVideoEnabled = videoModeConfig.equals("FHD") || videoModeConfig.equals("HD");

        final CommandManager.PendingCommand pendingCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, "device.setting.change", new CommandManager.CommandCallback() {
            @Override
            public void onComplete(JSONObject commandResult) {
                VideoModeConfig.VideoModeFlags.hd = hdVideoEnabled;
                videoModeChangeCallback.onVideoModeChangeSuccess();
            }

            @Override
            public void onTimeout() {
                videoModeChangeCallback.onVideoModeChangeFailure(GaltalorError.ERROR_COMMAND_TIMEOUT);
            }
        }, 30000L);

        CameraApi.setHdVideoEnabled(siteId, deviceId, hdVideoEnabled, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                if (result == null || error != null) {
                    // Remove command from manager
                    pendingCommand.removeFromManager();

                    // Propagate error
                    videoModeChangeCallback.onVideoModeChangeFailure(error);

                }
            }
        });
    }
}
