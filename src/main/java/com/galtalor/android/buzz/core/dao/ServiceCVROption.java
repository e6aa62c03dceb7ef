/*
 * Holds a span value and two lists of ServiceCVRPrice. cvr_span defaults to 0 and the lists to
 * null, so absent keys keep those values.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;

/**
 * A camera recording option: days kept (cvr_span), price of the first camera and of each other.
 */
@JsonType
public class ServiceCVROption {
    @JsonField(fieldName = "cvr_span")
    public int cvr_span;
    @JsonField(fieldName = "first_camera_prices")
    public ArrayList<ServiceCVRPrice> first_camera_prices;
    @JsonField(fieldName = "other_camera_prices")
    public ArrayList<ServiceCVRPrice> other_camera_prices;
}
