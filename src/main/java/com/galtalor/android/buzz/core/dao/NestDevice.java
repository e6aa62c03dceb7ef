/*
 * Holds one device's name, read from and written to JSON under the key device_name.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class NestDevice {
    @JsonField(fieldName = "device_name")
    public String device_name;
}
