/*
 * Holds one DeviceSettingsGlobal from the parsed JSON; the field is null until parsing fills it.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The "settings" of a device; only its "global" group is read.
 */
@JsonObject
public class GaltalorDeviceSettings {
    public DeviceSettingsGlobal globalSettings;
}
