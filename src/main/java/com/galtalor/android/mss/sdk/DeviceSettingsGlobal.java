/*
 * Holds a device's global settings as parsed from JSON by LoganSquare. Most flags are primitive
 * booleans, which read false when they are never set. sensitivity and smokeAlarmListeningEnabled
 * are boxed types, so they stay null instead.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * The "global" settings group of a device.
 */
@JsonObject
public class DeviceSettingsGlobal {
    public boolean autoProtectEnabled;
    public boolean detectionEnabled;
    /** Rows of the camera's motion-detection grid, true where detection is on. */
    public ArrayList<ArrayList<Boolean>> detectionRegions;
    public boolean hdvideoEnabled;
    public boolean ledEnabled;
    public boolean lightEnabled;
    public boolean nightModeEnabled;
    public String nightVision;
    public boolean prealarmEnabled;
    /**
     * Sensitivity is kept in two forms: this number and the sensitivityLevel text next to it.
     */
    public Integer sensitivity;
    public String sensitivityLevel;
    public Boolean smokeAlarmListeningEnabled;
    public boolean soundEnabled;
    public boolean soundRecordingEnabled;
    public String supportType;
    public String userId;
    public String videoMode;
    public String wifiSsid;
}
