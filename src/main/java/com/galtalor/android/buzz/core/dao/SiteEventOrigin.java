/*
 * Data holder for SiteEventOrigin__JsonHelper; every field is a plain string that stays null when
 * its key is missing or JSON null, and SiteEvent.isEventFromMFA reads detection.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Who or what caused a site event: a user, or a device and its kind of detection.
 */
@JsonType
public class SiteEventOrigin {
    @JsonField(fieldName = "user_id")
    public String user_id;
    @JsonField(fieldName = "device_id")
    public String device_id;
    @JsonField(fieldName = "device_definition_id")
    public String device_definition_id;
    @JsonField(fieldName = "detection")
    public String detection;
}
