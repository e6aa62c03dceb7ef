/*
 * Holds one auto-protect flag, mapped to the JSON key auto_protect_enabled and false until set.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Settings of a device that apply while the site is disarmed.
 */
@JsonType
public class DeviceSettingsDisarmed {
    @JsonField(fieldName = "auto_protect_enabled")
    public boolean auto_protect_enabled;

    @Override
    public String toString() {
        // Gives, for example, "DeviceSettingsDisarmed : true".
        return "DeviceSettingsDisarmed : " + auto_protect_enabled;
    }
}
