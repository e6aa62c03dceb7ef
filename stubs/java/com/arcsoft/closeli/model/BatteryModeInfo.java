// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Battery state a camera reported. */
public class BatteryModeInfo {
    public final String srcId;
    public final boolean batteryMode;
    public final int batteryValue;

    public BatteryModeInfo(String srcId, boolean batteryMode, int batteryValue) {
        this.srcId = srcId;
        this.batteryMode = batteryMode;
        this.batteryValue = batteryValue;
    }
}
