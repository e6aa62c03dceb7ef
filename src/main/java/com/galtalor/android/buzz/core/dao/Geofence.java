/*
 * Holds one geofence as parsed from JSON, with its position, radius and flags. The coordinates and
 * radius are 0 and the flags false when absent.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The geofence of the session user on a site (radius in metres).
 */
@JsonType
public class Geofence {
    @JsonField(fieldName = "site_id")
    public String site_id;
    @JsonField(fieldName = "user_id")
    public String user_id;
    /**
     * Kept in the double precision parsed from JSON; a missing value stays 0.0.
     */
    @JsonField(fieldName = "latitude")
    public double latitude;
    @JsonField(fieldName = "longitude")
    public double longitude;
    /**
     * Whole metres only; the parser truncates any fractional value.
     */
    @JsonField(fieldName = "radius")
    public int radius;
    @JsonField(fieldName = "trigger_enter")
    public boolean trigger_enter;
    @JsonField(fieldName = "trigger_exit")
    public boolean trigger_exit;
    @JsonField(fieldName = "use_fob_monitoring")
    public boolean use_fob_monitoring;

    /**
     * A geofence is registered on the phone only when one of its triggers is on.
     */
    public boolean shouldBeRegistered() {
        // With trigger_enter false and trigger_exit true this gives true. use_fob_monitoring has
        // no effect here.
        return trigger_enter || trigger_exit;
    }
}
