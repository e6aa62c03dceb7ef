package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One entry of a user's "profiles".
 */
@JsonObject
public class GaltalorProfile {
}
