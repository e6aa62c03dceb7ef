/*
 * Holds one site user as parsed JSON: display name, e-mail, presence as text and a list of
 * profiles, which is null until parsing sets it.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * A user of a site.
 */
@JsonObject
public class GaltalorUser extends GaltalorAbstractUser {
    public String displayName;
    /** The "username", which is the user's e-mail. */
    public String email;
    /** "is_present" as sent, e.g. "true". */
    public String present;
    public List<GaltalorProfile> profiles;
}
