package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Common parent of the API's user objects; its mapper receives the keys the subclasses leave.
 */
@JsonObject
public abstract class GaltalorAbstractUser {
}
