/*
 * Plain data holder filled from JSON by AvailableService__JsonHelper; every field is public and
 * written directly, with no checks.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * An offer the site can subscribe to (GET /v3/site/{site_id}/plan/available).
 */
@JsonType
public class AvailableService {
    @JsonField(fieldName = "code")
    public String code;
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "subname")
    public String subname;
    @JsonField(fieldName = "description")
    public String description;
    @JsonField(fieldName = "comment")
    public String comment;
    @JsonField(fieldName = "currency")
    public String currency;
    /**
     * Null, not empty, when the key is absent, null or not an array; the same holds for features
     * and cvr_options.
     */
    @JsonField(fieldName = "prices")
    public List<ServicePrice> prices;
    @JsonField(fieldName = "features")
    public List<ServiceFeature> features;
    @JsonField(fieldName = "cvr_options")
    public List<ServiceCVROption> cvr_options;
    /**
     * A primitive, so it is false when the key is absent or null, and it is always written on
     * output.
     */
    @JsonField(fieldName = "display_cvr")
    public boolean display_cvr;
    @JsonField(fieldName = "popup")
    public ServicePopup popup;
    @JsonField(fieldName = "button_type")
    public String button_type;
    @JsonField(fieldName = "button_url")
    public String button_url;
    @JsonField(fieldName = "more_url")
    public String more_url;
}
