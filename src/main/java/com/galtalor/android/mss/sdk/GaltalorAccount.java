package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The account of the logged user (GET /v3/user).
 */
@JsonObject
public class GaltalorAccount extends GaltalorAbstractUser {
    /** The "username" of the account. */
    public String login;
}
