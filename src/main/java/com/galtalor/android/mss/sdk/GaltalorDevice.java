/*
 * Holds a site device's fields as parsed from JSON, plus a time zone set afterwards. copy moves
 * every field, timeZone included, from a parsed instance into another object, so a wrapper built
 * later carries the same data. Any field added here must also be added to copy. Each call to
 * getAllStatuses or getAllSettings returns a new list, so callers can add to it without affecting
 * other callers.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.StringRes;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A device of a site, as read from the API. Video devices are re-wrapped as GaltalorCamera or
 * GaltalorAllInOne after parsing (see GaltalorDevicesList).
 */
@JsonObject
public class GaltalorDevice {
    public Integer cvrSpan;
    public GaltalorDeviceDefinition deviceDefinition;
    public String deviceId;
    public boolean intoSubscription;
    public String label;
    public String mac;
    public String providerId;
    public boolean pushToTalkAvailable;
    public GaltalorDeviceSettings settings;
    public String siteId;
    public GaltalorDeviceStatus status;
    public boolean updateAvailable;
    public String version;
    /** Not in the JSON: set from the site's time zone by GaltalorSite.getDevices. */
    TimeZone timeZone;

    /**
     * Package-private, so only code in this package creates devices directly.
     */
    GaltalorDevice() {}

    /** Takes over every value of the parsed device this object wraps. */
    void copy(GaltalorDevice d) {
        // Copies references, not contents, so the settings, status and deviceDefinition objects
        // end up shared by both devices.
        cvrSpan = d.cvrSpan;
        deviceDefinition = d.deviceDefinition;
        deviceId = d.deviceId;
        intoSubscription = d.intoSubscription;
        label = d.label;
        mac = d.mac;
        providerId = d.providerId;
        pushToTalkAvailable = d.pushToTalkAvailable;
        settings = d.settings;
        siteId = d.siteId;
        status = d.status;
        updateAvailable = d.updateAvailable;
        version = d.version;
        timeZone = d.timeZone;
    }

    public String getDeviceId() { return deviceId; }

    public String getSiteId() { return siteId; }

    public String getLabel() { return label; }

    public String getVersion() { return version; }

    public TimeZone getTimeZone() { return timeZone; }

    /** The string resource's text, or defaultLabel when resId is 0. */
    String getLabel(@StringRes int resId, String defaultLabel) {
        // Galtalor.getContext() is consulted only when resId is nonzero; for example, getLabel(0,
        // "Camera") returns "Camera" without touching any context.
        return resId != 0 ? Galtalor.getContext().getString(resId) : defaultLabel;
    }

    /** A plain device has no status entries of its own; video devices add theirs. */
    public List<GaltalorStatus> getAllStatuses() { return new ArrayList<>(); }

    /** A plain device has no setting entries of its own; video devices add theirs. */
    public List<GaltalorSetting> getAllSettings() { return new ArrayList<>(); }
}
