/*
 * Plain data holder read and written by ServiceFeature__JsonHelper; group stays 0 and style and
 * text stay null when the JSON lacks them.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * A line of an offer's feature list; style tells how the line is drawn.
 */
@JsonType
public class ServiceFeature {
    @JsonField(fieldName = "group")
    public int group;
    @JsonField(fieldName = "style")
    public String style;
    @JsonField(fieldName = "text")
    public String text;
}
