/*
 * Holds the location and status strings that a checkout answers with, read and written by
 * CheckoutResponse__JsonHelper. Each is null when absent or JSON null.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Answer of a checkout. location is the payment page to open, empty when no payment step is
 * needed; status tells how the change applies (e.g. postponed_update, postponed_delete).
 */
@JsonType
public class CheckoutResponse {
    @JsonField(fieldName = "location")
    public String location;
    @JsonField(fieldName = "status")
    public String status;
}
