/*
 * Represents an All in One device whose video mode is a free string held in the static
 * VideoModeConfig.VideoModeFlags.allInOne, which every instance shares. setCameraVideoMode
 * registers a pending device.setting.change command and then sends the change through CameraApi.
 * The flag changes and success is reported only when that command completes, while a timeout or a
 * failed request reports failure.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.json.JSONObject;

/**
 * Object that represents an All in One in Galtalor SDK.
 */
@JsonObject
public class GaltalorAllInOne extends GaltalorVideoDevice {

    GaltalorAllInOne(){}

    /**
     * Fills a new instance from an existing device through the inherited copy method.
     */
    GaltalorAllInOne(final GaltalorDevice galtalorDevice) {
        super();
        copy(galtalorDevice);
    }

    /**
     * @return The All In One current video mode configuration.
     */
    @Override
    public String getVideoMode() {
        return VideoModeConfig.VideoModeFlags.allInOne;
    }

    @Override
    public void setCameraVideoMode(@NonNull String videoModeConfig, VideoModeChangeCallback videoModeChangeCallback) {
        // The command is registered with a 30000 ms timeout before the request goes out, and its
        // callbacks capture the requested string and the caller's callback.
        final CommandManager.PendingCommand pendingCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, "device.setting.change", new CommandManager.CommandCallback() {
            @Override
            public void onComplete(JSONObject commandResult) {
                VideoModeConfig.VideoModeFlags.allInOne = videoModeConfig;
                videoModeChangeCallback.onVideoModeChangeSuccess();
            }

            @Override
            public void onTimeout() {
                videoModeChangeCallback.onVideoModeChangeFailure(GaltalorError.ERROR_COMMAND_TIMEOUT);
            }
        }, 30000L);

        // A successful reply does nothing here, because success comes only from onComplete. A
        // failed reply removes the pending command from the manager before passing the error on.
        CameraApi.setVideoMode(siteId, deviceId, videoModeConfig, new ApiCallback<JSONObject>() {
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
