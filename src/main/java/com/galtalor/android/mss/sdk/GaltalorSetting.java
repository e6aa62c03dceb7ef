/*
 * Describes one device setting: its key, a localized label, the value held as text, a JSON key and
 * a type tag for that text. Fields are private, have no setters and are set only by the
 * package-private constructor, so callers outside this package can read settings but not build or
 * change them.
 */
package com.galtalor.android.mss.sdk;

public class GaltalorSetting {

    public enum GaltalorDeviceSettingType {
        STRING,
        BOOLEAN,
        NUMBER
    }

    /**
     * Each key carries the property name that getPropertyName returns; for example, NightMode maps
     * to "nightModeEnabled".
     */
    public enum GaltalorDeviceSettingKey {
        Name("name"),
        UserId("userId"),
        NightMode("nightModeEnabled"),
        InstantAlarm("instantAlarmEnabled"),
        Light("lightEnabled"),
        Sound("soundEnabled"),
        AutoProtect("autoProtectEnabled"),
        Sensitivity("sensitivity"),
        Led("ledEnabled"),
        SoundRecording("soundRecordingEnabled"),
        ZoneDetection("zoneDetectionEnabled"),
        HDVideo("hdVideoEnabled");

        private String propertyName;

        GaltalorDeviceSettingKey(String prop) {
            this.propertyName = prop;
        }
    }

    /**
     * The value is always held as a string, so BOOLEAN and NUMBER settings must be parsed by
     * whoever reads them.
     */
    private String label, stringValue;
    private GaltalorDeviceSettingKey key;
    /**
     * The "" default is always replaced by the constructor argument.
     */
    private String jsonKey = "";
    private GaltalorDeviceSettingType type;

    GaltalorSetting(GaltalorDeviceSettingKey key, String label, String stringValue, String jsonKey, GaltalorDeviceSettingType type) {
        this.key = key;
        this.label = label;
        this.stringValue = stringValue;
        this.jsonKey = jsonKey;
        this.type = type;
    }

    /**
     * Setting property name
     * @return property name of the setting key
     */
    public String getPropertyName() {
        // Reads the name through the key, so a setting built with a null key throws here.
        return this.key.propertyName;
    }

    /**
     * Key of the setting
     */
    public GaltalorDeviceSettingKey getKey() {
        return key;
    }

    /**
     * Label (localized)
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Setting value as string
     */
    public String getStringValue() {
        return stringValue;
    }

    public GaltalorDeviceSettingType getType() {
        return type;
    }
}
