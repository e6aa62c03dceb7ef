/*
 * Holds the device definition id read from JSON; it stays null when the key is missing.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The "device_definition" of a device; its id tells which wrapper class the device gets.
 */
@JsonObject
public class GaltalorDeviceDefinition {
    public String device_definition_id;
}
