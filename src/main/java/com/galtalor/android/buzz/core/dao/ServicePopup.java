/*
 * Plain data holder for ServicePopup__JsonHelper; each of the three strings is null when its key
 * is missing or set to JSON null.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Confirmation shown before an offer's action, with its button labels.
 */
@JsonType
public class ServicePopup {
    @JsonField(fieldName = "message")
    public String message;
    @JsonField(fieldName = "btn_ok")
    public String btn_ok;
    @JsonField(fieldName = "btn_cancel")
    public String btn_cancel;
}
