/*
 * Holds the list of feature names from the info response. Each feature query is an exact-match
 * lookup in that list. When the list is null or empty, every query answers false.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * Answer of GET /v3/info: the names of the features the API enables for this app.
 */
@JsonType
public class Info {
    @JsonField(fieldName = "features")
    public List<String> features;

    /**
     * Uses List.contains, so the match is exact and case-sensitive: "Geofencing" does not match
     * "geofencing". A null list or a null name in the list gives no match.
     */
    public boolean hasFeature(String name) {
        return features != null && features.contains(name);
    }

    public boolean hasAlexa() {
        // Each of these queries wraps hasFeature with a fixed key. Adding a query means adding
        // another key string that matches the server's name exactly.
        return hasFeature("alexa");
    }

    public boolean hasCameraPrealarm() {
        return hasFeature("camera_prealarm");
    }

    public boolean hasChangeCard() {
        return hasFeature("change_card");
    }

    public boolean hasGaltaLorAround() {
        return hasFeature("galtalor_around");
    }

    public boolean hasGeofencing() {
        return hasFeature("geofencing");
    }

    public boolean hasGlobalTesting() {
        return hasFeature("global_testing");
    }

    public boolean hasMotionRegions() {
        return hasFeature("motion_regions");
    }

    public boolean hasNightMode() {
        return hasFeature("night_mode");
    }

    public boolean hasOutdoorSiren() {
        return hasFeature("outdoor_siren");
    }

    public boolean hasPIRInstall() {
        return hasFeature("pir_install");
    }

    public boolean hasServices() {
        return hasFeature("services");
    }

    public boolean hasTagPrealarm() {
        return hasFeature("tag_prealarm");
    }
}
