/*
 * Plain data holder for ServicePrice__JsonHelper; a missing price key leaves price at 0.0, the
 * same as a real zero.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Price of an offer for one billing period ("month", "year").
 */
@JsonType
public class ServicePrice {
    @JsonField(fieldName = "period")
    public String period;
    @JsonField(fieldName = "price")
    public double price;
}
