/*
 * Holds one device's reported state (link and Wi-Fi quality, battery, power mode, temperature, mfa
 * results and reachability timestamps) as public fields that the annotations bind to JSON names,
 * with a helper class doing the parsing and writing. isOnline derives reachability from the two
 * timestamp strings, and copyStatusFromWebsocket merges part of another instance into this one.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
@SuppressWarnings({"unused"})
public class DeviceStatus {
    @JsonField(fieldName = "rlink_quality")
    public int rlink_quality;
    @JsonField(fieldName = "rlink_quality_percent")
    public int rlink_quality_percent;
    @JsonField(fieldName = "wifi_level_percent")
    public int wifi_level_percent;
    @JsonField(fieldName = "battery_level")
    public int battery_level;
    @JsonField(fieldName = "battery_level_state")
    public String battery_level_state;
    @JsonField(fieldName = "mounted_at")
    public String mounted_at;
    @JsonField(fieldName = "last_offline_at")
    public String last_offline_at; // Last time the device was not reachable
    @JsonField(fieldName = "last_online_at")
    public String last_online_at; // Last time the device was reachable

    @JsonField(fieldName = "power_mode")
    public String power_mode;
    @JsonField(fieldName = "temperature")
    public float temperature;
    @JsonField(fieldName = "mfa_last_test_at")
    public String mfa_last_test_at;
    @JsonField(fieldName = "mfa_quality_percent")
    public int mfa_quality_percent;
    @JsonField(fieldName = "last_status_at")
    public String last_status_at;
    @JsonField(fieldName = "recalibration_required")
    public boolean recalibration_required;
    @JsonField(fieldName = "device_lost")
    public boolean device_lost;

    @Override
    public String toString() {
        return "DeviceStatus : " + last_offline_at + " " + last_offline_at + " " + battery_level + " " + wifi_level_percent;
    }

    // True when only an online time exists, or when both exist and the online string sorts at or
    // after the offline one ignoring case. Equal strings count as online, and two nulls give
    // false. The comparison is textual, so it follows time order only while both timestamps share
    // one fixed-width format.
    public boolean isOnline() {
        return (last_offline_at == null && last_online_at != null) ||
                (last_online_at != null && last_online_at.compareToIgnoreCase(last_offline_at)>=0);
    }

    // Overwrites nine fields from the given status. battery_level_state, temperature, both mfa
    // fields and both online and offline timestamps keep their current values. The argument must
    // be non-null.
    public void copyStatusFromWebsocket(DeviceStatus websocketStatus) {
        rlink_quality            = websocketStatus.rlink_quality;
        rlink_quality_percent    = websocketStatus.rlink_quality_percent;
        wifi_level_percent       = websocketStatus.wifi_level_percent;
        battery_level            = websocketStatus.battery_level;
        power_mode               = websocketStatus.power_mode;
        recalibration_required   = websocketStatus.recalibration_required;
        device_lost              = websocketStatus.device_lost;
        last_status_at           = websocketStatus.last_status_at;
        mounted_at               = websocketStatus.mounted_at;
    }
}
