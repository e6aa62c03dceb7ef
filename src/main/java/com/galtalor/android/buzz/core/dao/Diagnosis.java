/*
 * Holds a site's diagnosis flags, status and message. The string-to-string map supplies the values
 * for the message placeholders. The flags stay false when absent from the JSON.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.Map;

/**
 * Diagnosis state of a site. main_message is a dictionary key whose %vars% come from
 * main_message_vars.
 */
@JsonType
public class Diagnosis {
    @JsonField(fieldName = "device_diagnosis_available")
    public boolean device_diagnosis_available;
    @JsonField(fieldName = "device_diagnosis_expired")
    public boolean device_diagnosis_expired;
    /** e.g. "device-warning" */
    @JsonField(fieldName = "main_status")
    public String main_status;
    @JsonField(fieldName = "main_message")
    public String main_message;
    @JsonField(fieldName = "main_message_vars")
    public Map<String, String> main_message_vars;
}
