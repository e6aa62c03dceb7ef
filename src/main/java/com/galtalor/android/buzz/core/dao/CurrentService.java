/*
 * Plain holder of the whole current offer, filled by its JSON helper. It has identity and state as
 * strings, a single price beside a list of ServicePrice entries, and nested status objects for
 * camera recording and for the emergency and pro monitoring options.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * The site's current offer (GET /v3/site/{site_id}/plan/current).
 */
@JsonType
public class CurrentService {
    @JsonField(fieldName = "code")
    public String code;
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "status")
    public String status;
    /**
     * Primitive, so a missing field reads as 0 and is always written back.
     */
    @JsonField(fieldName = "price")
    public double price;
    @JsonField(fieldName = "prices")
    public List<ServicePrice> prices;
    @JsonField(fieldName = "currency")
    public String currency;
    @JsonField(fieldName = "card_expires_at")
    public String card_expires_at;
    @JsonField(fieldName = "end_term")
    public String end_term;
    @JsonField(fieldName = "cvr_status")
    public CurrentServiceCVRStatus cvr_status;
    @JsonField(fieldName = "emergency_status")
    public CurrentServiceStatus emergency_status;
    @JsonField(fieldName = "pro_monitoring_status")
    public CurrentServiceStatus pro_monitoring_status;
}
