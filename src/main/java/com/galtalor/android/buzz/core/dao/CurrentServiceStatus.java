/*
 * Plain holder of one option's state, filled by its JSON helper; CurrentService uses it for both
 * emergency and pro monitoring, and the three flags default to false when the JSON leaves them
 * out.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * State of an option of the current offer (emergency, pro monitoring). provider names the
 * partner; linked_code is the offer that brings the option.
 */
@JsonType
public class CurrentServiceStatus {
    @JsonField(fieldName = "available")
    public boolean available;
    @JsonField(fieldName = "displayed")
    public boolean displayed;
    @JsonField(fieldName = "warning")
    public boolean warning;
    @JsonField(fieldName = "provider")
    public String provider;
    @JsonField(fieldName = "linked_code")
    public String linked_code;
}
