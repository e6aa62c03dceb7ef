/*
 * Holds three partner entries, each null when absent, and derives status checks from their status
 * strings. A null entry counts as not running and not disabled, but as needing set-up. For
 * example, cops with status "waiting" is running, not disabled and not to be set up.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The partner services of a site (GET /v3/site/{site_id}/service); absent ones are null.
 */
@JsonType
public class PartnerService {
    @JsonField(fieldName = "axa")
    public AxaService axa;
    @JsonField(fieldName = "cops")
    public CopsService cops;
    @JsonField(fieldName = "sotel")
    public SotelService sotel;

    // Partner status: incomplete (not set up), waiting or error (set up, being handled by the
    // partner), enabled, or disabled by the user.
    private static boolean isSetUpAndRunning(String status) {
        return "enabled".equals(status) || "waiting".equals(status) || "error".equals(status);
    }

    public boolean isAxaSetUpAndRunning() {
        return axa != null && isSetUpAndRunning(axa.status);
    }

    public boolean isCopsSetUpAndRunning() {
        return cops != null && isSetUpAndRunning(cops.status);
    }

    public boolean isSotelSetUpAndRunning() {
        return sotel != null && isSetUpAndRunning(sotel.status);
    }

    public boolean didUserDisabledCops() {
        return cops != null && "disabled".equals(cops.status);
    }

    public boolean didUserDisabledSotel() {
        return sotel != null && "disabled".equals(sotel.status);
    }

    public boolean shouldSetUpCops() {
        // A status string outside the listed ones matches no group, so running, disabled and
        // set-up checks all return false for that partner.
        return cops == null || cops.status == null || "incomplete".equals(cops.status);
    }

    public boolean shouldSetUpSotel() {
        return sotel == null || sotel.status == null || "incomplete".equals(sotel.status);
    }
}
