/*
 * Holds the four settings blocks of a device: global, and one each for the armed, partial and
 * disarmed keys. DeviceSettings__JsonHelper fills each field from the JSON key of the same name.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class DeviceSettings {
    @JsonField(fieldName = "global")
    public DeviceSettingsGlobal global;
    @JsonField(fieldName = "armed")
    public DeviceSettingsArmed armed;
    @JsonField(fieldName = "partial")
    public DeviceSettingsPartial partial;
    @JsonField(fieldName = "disarmed")
    public DeviceSettingsDisarmed disarmed;

    @Override
    public String toString() {
        return "DeviceSettings : " + this.global.toString() + " " + this.disarmed.toString() + " " + this.partial.toString() + " " + this.armed.toString();
    }
}
