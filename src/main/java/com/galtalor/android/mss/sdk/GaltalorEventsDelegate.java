/*
 * The SDK calls this interface with site and device ids when privacy, a device setting or a
 * camera's state changes. deviceSettingChange passes the value as a plain Object, which the
 * implementation must cast according to the setting code.
 */
package com.galtalor.android.mss.sdk;

/**
 * Receives device events the SDK learns from the websocket (see Galtalor.setDelegate).
 */
public interface GaltalorEventsDelegate {
    /** A camera shutter of the site opened or closed. */
    void privacyHasChanged(String siteId);

    /**
     * A device setting changed: 900 sound recording (Boolean), 901 HD video (Boolean), 902 video
     * mode (String).
     */
    void deviceSettingChange(String siteId, String deviceId, int setting, Object value);

    void cameraStatusHasChanged(String siteId, String deviceId, GaltalorVideoDevice.GaltalorVideoDeviceState state);
}
