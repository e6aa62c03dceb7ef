/*
 * Plain holder of a single armed-mode flag, filled by its JSON helper, which leaves it false when
 * the field is absent or null; toString prints the flag.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Settings of a device that apply while the site is armed.
 */
@JsonType
public class DeviceSettingsArmed {
    @JsonField(fieldName = "auto_protect_enabled")
    public boolean auto_protect_enabled;

    @Override
    public String toString() {
        return "DeviceSettingsArmed : " + auto_protect_enabled;
    }
}
