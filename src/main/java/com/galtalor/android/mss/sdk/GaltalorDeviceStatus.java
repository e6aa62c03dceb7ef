/*
 * Holds a device's status as parsed JSON: levels and percentages as ints, temperature as a float
 * and times as Date objects, while lastStatusAt stays raw text. Primitive fields read 0 or false
 * when they are never set.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Date;

/**
 * The "status" of a device. Dates are read with ISO8601Converter.
 */
@JsonObject
public class GaltalorDeviceStatus {
    public int batteryLevel;
    public String batteryLevelState;
    public boolean deviceLost;
    public Date lastOfflineAt;
    public Date lastOnlineAt;
    public Date lastShutterClosedAt;
    public Date lastShutterOpenedAt;
    public String lastStatusAt;
    public Date mfaLastTestAt;
    public int mfaQualityPercent;
    public String powerMode;
    public boolean recalibrationRequired;
    public int rlinkQuality;
    public int rlinkQualityPercent;
    public String shutterState;
    public float temperature;
    public int wifiLevelPercent;
}
