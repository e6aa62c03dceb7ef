/*
 * Plain holder of a device kind, filled by its JSON helper; toString prints both strings and shows
 * null for any that is missing.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Kind of a device: its definition id (mss_plug, mss_camera, ...) and its type (box, camera,
 * remote, allinone, ...).
 */
@JsonType
public class DeviceDefinition {
    @JsonField(fieldName = "device_definition_id")
    public String device_definition_id;
    @JsonField(fieldName = "type")
    public String type;

    @Override
    public String toString() {
        return "DeviceDefinition : " + device_definition_id + " " + type;
    }
}
