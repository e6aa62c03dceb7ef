/*
 * Holds a site's link status, structure id and four boolean settings. The booleans default to
 * false, so a key missing from the JSON reads as false, and they are always written back.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Link state of the site with Nest ("linkable" when not linked) and its settings.
 */
@JsonType
public class NestInfo {
    @JsonField(fieldName = "status")
    public String status;
    @JsonField(fieldName = "nest_structure_id")
    public String nest_structure_id;
    @JsonField(fieldName = "allow_away")
    public boolean allow_away;
    @JsonField(fieldName = "allow_home")
    public boolean allow_home;
    @JsonField(fieldName = "enable_siren_notification")
    public boolean enable_siren_notification;
    @JsonField(fieldName = "report_into_stream")
    public boolean report_into_stream;
}
