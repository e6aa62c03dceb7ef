/*
 * Plain holder wrapping one DeviceDefinition under the "device" key, filled and written by its
 * JSON helper.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * A kind of device that can be installed on the site.
 */
@JsonType
public class DeviceCompatibility {
    @JsonField(fieldName = "device")
    public DeviceDefinition device;
}
