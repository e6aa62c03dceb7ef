/*
 * Data holder for SiteInvitation__JsonHelper; invitation_status is kept as raw text and only
 * isAccepted interprets it.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The session user's invitation to a site: pending, accepted or declined, and who sent it.
 */
@JsonType
public class SiteInvitation {
    @JsonField(fieldName = "invitation_status")
    public String invitation_status;
    @JsonField(fieldName = "invited_by")
    public String invited_by;

    /**
     * Compares exactly, so "Accepted" or a null status gives false.
     */
    public boolean isAccepted() {
        return "accepted".equals(invitation_status);
    }
}
