/*
 * Plain data holder filled and written by ServiceCVRPrice__JsonHelper; price stays 0.0 and both
 * strings stay null when the JSON lacks those keys.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Price of a camera recording option for one period, with its display text.
 */
@JsonType
public class ServiceCVRPrice {
    @JsonField(fieldName = "period")
    public String period;
    @JsonField(fieldName = "price")
    public double price;
    @JsonField(fieldName = "text")
    public String text;
}
