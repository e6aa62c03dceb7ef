/*
 * Holds a device's global settings block, with one field per JSON key of the same name.
 * DeviceSettingsGlobal__JsonHelper fills these fields and writes them back.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

@JsonType
public class DeviceSettingsGlobal {
    /**
     * Primitive flags stay false when their key is absent, and the writer always emits them.
     */
    @JsonField(fieldName = "hdvideo_enabled")
    public boolean hdvideo_enabled;
    @JsonField(fieldName = "wifi_ssid")
    public String wifi_ssid;
    @JsonField(fieldName = "night_mode_enabled")
    public boolean night_mode_enabled;
    /**
     * Each region is filled by DeviceSettingsBooleanArray__JsonHelper. Only array elements
     * survive parsing.
     */
    @JsonField(fieldName = "detection_regions")
    public List<DeviceSettingsBooleanArray> detection_regions;
    @JsonField(fieldName = "user_id")
    public String user_id;
    @JsonField(fieldName = "light_enabled")
    public boolean light_enabled;
    @JsonField(fieldName = "auto_protect_enabled")
    public boolean auto_protect_enabled;
    @JsonField(fieldName = "prealarm_enabled")
    public boolean prealarm_enabled;
    @JsonField(fieldName = "sensitivity")
    public String sensitivity;
    @JsonField(fieldName = "sound_enabled")
    public boolean sound_enabled;
    @JsonField(fieldName = "led_enabled")
    public boolean led_enabled;
    @JsonField(fieldName = "detection_enabled")
    public boolean detection_enabled = false;
    @JsonField(fieldName = "night_vision")
    public String night_vision;
    /**
     * Stays "" when the key is absent. A JSON null sets it to null, and the writer then leaves the
     * key out.
     */
    @JsonField(fieldName = "sensitivity_level")
    public String sensitivity_level = "";
    @JsonField(fieldName = "video_mode")
    public String video_mode;
    /**
     * Boxed so that it can hold null: an absent key leaves it null and the writer omits it. The
     * parser reads a present JSON null as false.
     */
    @JsonField(fieldName = "smoke_alarm_listening_enabled")
    public Boolean smoke_alarm_listening_enabled;
    @JsonField(fieldName = "support_type")
    public String support_type;

}
