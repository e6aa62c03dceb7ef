/*
 * Data holder for one history entry, filled from JSON by SiteEvent__JsonHelper except for
 * message_vars, which has no JsonField annotation and is neither read nor written by that helper.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.HashMap;

/**
 * One entry of the site history. message_key is a dictionary key; its %vars% are filled into
 * message_vars from the raw response by SiteEventsManager.enrichEventsWithArguments.
 */
@JsonType
public class SiteEvent {
    @JsonField(fieldName = "message_key")
    public String message_key;
    @JsonField(fieldName = "message_type")
    public String message_type;
    @JsonField(fieldName = "occurred_at")
    public String occurred_at;
    @JsonField(fieldName = "origin")
    public SiteEventOrigin origin;

    /**
     * Starts empty on every instance, so callers can put entries into it without a null check.
     */
    public HashMap<String, String> message_vars = new HashMap<String, String>();

    /**
     * True for events raised by the GaltalorAround (MFA) detection.
     */
    public boolean isEventFromMFA() {
        return origin != null && "mfa".equals(origin.detection);
    }
}
