/*
 * Holds the site list read from the JSON "items" array, and starts with an empty list so a
 * response without that key never leaves it null.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class GaltalorSites {

    @JsonField(name = "items")
    public List<GaltalorSite> sites;

    public GaltalorSites() {
        sites = new ArrayList<>();
    }

    /**
     * False both for a null list, which the mapper sets when "items" is not an array, and for an
     * empty one.
     */
    boolean hasSites() {
        return sites != null && sites.size() > 0;
    }
}
