/*
 * Value object whose key, label and text value are all final and set once. The constructor is
 * package-private, so only this package creates instances.
 */
package com.galtalor.android.mss.sdk;

/**
 * One read-only status line of a device: a key, a label to show and its value as text.
 */
public class GaltalorStatus {

    public enum GaltalorDeviceStatusKey {
        CURRENT_STATE,
        MAC_ADDRESS,
        WIFI_SSID,
        WIFI_LEVEL,
        SHUTTER_STATE,
        CVR_SPAN
    }

    public final GaltalorDeviceStatusKey key;
    public final String label;
    public final String value;

    GaltalorStatus(GaltalorDeviceStatusKey key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }
}
