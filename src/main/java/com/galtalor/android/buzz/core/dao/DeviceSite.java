/*
 * Holds one device of a site as parsed from JSON, including its settings, definition and status,
 * plus two flags kept only in memory. The condition methods read from status and
 * device_definition, so those objects must be set before calling them. Equality compares only
 * device_id. toString returns the JSON form and falls back to a plain list of fields when
 * serialization throws.
 */
package com.galtalor.android.buzz.core.dao;

import android.text.TextUtils;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.io.IOException;
import java.util.Comparator;

@JsonType
public class DeviceSite {
    /**
     * To sort list by label
     */
    public static final Comparator<DeviceSite> ALPHABETICAL_COMPARATOR = new Comparator<DeviceSite>() {
        public int compare(DeviceSite left, DeviceSite right) {
            // Orders by String.compareTo on label, which is case-sensitive, so "Zone" sorts before
            // "attic".
            return left.label.compareTo(right.label);
        }
    };

    @JsonField(fieldName = "device_id")
    public String device_id;
    @JsonField(fieldName = "box_id")
    public String box_id;
    @JsonField(fieldName = "site_id")
    public String site_id;
    @JsonField(fieldName = "version")
    public String version;
    @JsonField(fieldName = "mac")
    public String mac;
    @JsonField(fieldName = "provider_id")
    public String provider_id;
    @JsonField(fieldName = "device_definition")
    public DeviceDefinition device_definition;
    @JsonField(fieldName = "label")
    public String label;
    @JsonField(fieldName = "update_available")
    public boolean update_available;
    @JsonField(fieldName = "somfy_one_type")
    public String somfy_one_type;

    @JsonField(fieldName = "settings")
    public DeviceSettings settings;
    @JsonField(fieldName = "status")
    public DeviceStatus status;
    @JsonField(fieldName = "master")
    public boolean master;
    @JsonField(fieldName = "into_subscription")
    public boolean into_subscription = false;

    /**
     * Not part of the JSON payload; whether testing was started for this device
     */
    private boolean testingStarted = false;
    /**
     * Not part of the JSON payload; whether the device status was updated
     */
    private boolean statusUpdated = false;

    public String toString() {
        try {
            return DeviceSite__JsonHelper.serializeToJson(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Device Site : " + this.device_id + " " + this.box_id + " " + this.site_id + " " + this.version + " " + this.mac + " " +
                this.provider_id + " " + this.label + " " + this.device_definition.toString() + " " + this.status.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Two devices with the same device_id are equal even when their other fields differ. A
        // null argument, or one that is not a DeviceSite, gives false.
        return o instanceof DeviceSite && device_id.equals(((DeviceSite) o).device_id);
    }

    public boolean isLowBattery() {
        // A battery_level of exactly 25 counts as low, while the signal and wifi checks below
        // treat 25 as acceptable.
        return status.battery_level <= 25;
    }

    public boolean isPoorSignal() {
        return status.rlink_quality_percent < 25;
    }

    public boolean isPoorWifi() {
        return status.wifi_level_percent < 25;
    }

    public boolean isLost() {
        return status.device_lost;
    }

    public boolean isRecalibrationRequired() {
        return status.recalibration_required;
    }

    public boolean isUsingBattery() {
        // TextUtils.equals accepts a null power_mode and then returns false.
        return TextUtils.equals(status.power_mode, "battery");
    }

    public void setTestingStarted(boolean testingStarted) {
        this.testingStarted = testingStarted;
    }

    public boolean isTestingStarted() {
        return testingStarted;
    }

    public void setStatusUpdated(boolean statusUpdated) {
        this.statusUpdated = statusUpdated;
    }

    public boolean isNotMounted() {
        // True only for the outdoor siren definition, and only when mounted_at is null or empty.
        return device_definition.device_definition_id.equals("mss_outdoor_siren") && TextUtils.isEmpty(status.mounted_at);
    }

    public boolean isStatusUpdated() {
        // Devices of type "remote" always count as updated, whatever the in-memory flag says.
        return device_definition.type.equals("remote") || statusUpdated;
    }

    public boolean isGaltalorCamera() {
        // Either of two definition ids counts as this camera.
        return device_definition.device_definition_id.equals("mss_camera_galtalor_1") || device_definition.device_definition_id.equals("mss_aio_1");
    }
}
