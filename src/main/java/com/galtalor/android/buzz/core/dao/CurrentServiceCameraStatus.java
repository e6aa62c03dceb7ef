/*
 * Plain holder of one camera's recording entry, filled by its JSON helper; cvr_active and price
 * default to false and 0 when the JSON lacks them.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class CurrentServiceCameraStatus {
    @JsonField(fieldName = "device_id")
    public String device_id;
    @JsonField(fieldName = "camera_name")
    public String camera_name;
    @JsonField(fieldName = "cvr_active")
    public boolean cvr_active;
    @JsonField(fieldName = "price")
    public double price;

    /**
     * Not part of the JSON payload; set by the screen for the camera billed at the first-camera
     * price.
     */
    public boolean isFirstCamera = false;
}
