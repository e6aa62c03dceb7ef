/*
 * One checkout option: a name, an int day count cvr_span and a list of camera id strings,
 * converted by CheckoutOption__JsonHelper. cvr_span is always written, as 0 when unset.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * An option of a checkout: its name, the recording days and the camera ids it covers.
 */
@JsonType
public class CheckoutOption {
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "cvr_span")
    public int cvr_span;
    @JsonField(fieldName = "cameras")
    public List<String> cameras;
}
