/*
 * Holds only the location string of a card change answer, read and written by
 * ChangeCardResponse__JsonHelper.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * location is the page where the payment card is changed.
 */
@JsonType
public class ChangeCardResponse {
    @JsonField(fieldName = "location")
    public String location;
}
