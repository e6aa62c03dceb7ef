/*
 * Maps DeviceSettingsGlobal to and from a JSON object with Jackson streaming calls. parseFromJson
 * walks the object's keys, moves onto each value and passes it to processSingleField. That method
 * sets the matching field, or returns false for an unknown key. Detection regions are handed on to
 * DeviceSettingsBooleanArray__JsonHelper. serializeToJson writes every primitive flag but only the
 * reference fields that are not null, so a round trip drops JSON nulls instead of writing them
 * back.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class DeviceSettingsGlobal__JsonHelper {
    public static DeviceSettingsGlobal parseFromJson(JsonParser jp) throws IOException {
        DeviceSettingsGlobal parsed = new DeviceSettingsGlobal();
        // Any value that is not an object, null included, is skipped whole and yields null instead
        // of an empty settings object.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            parsed = null;
        } else {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                // The current token is the field name. nextToken then moves onto its value, which
                // is the position processSingleField expects.
                String fieldName = jp.getCurrentName();
                jp.nextToken();
                processSingleField(parsed, fieldName, jp);
                // A nested value that processSingleField ignored leaves the parser on its START
                // token, and skipChildren jumps past it. A value that was read ends on its END
                // token or is a scalar, and then skipChildren does nothing. Either way the next
                // nextToken reaches the next key.
                jp.skipChildren();
            }
        }
        return parsed;
    }

    /**
     * Returns true when the key is recognised and its field has been set. Unknown keys leave
     * parsed unchanged.
     */
    public static boolean processSingleField(DeviceSettingsGlobal parsed, String fieldName, JsonParser jp) throws IOException {
        ArrayList arrayList = null;
        String str = null;
        if ("sound_enabled".equals(fieldName)) {
            // getValueAsBoolean never fails on a mismatched type: the string "true" gives true, an
            // integer gives true when non-zero, and null or an object gives false.
            parsed.sound_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("wifi_ssid".equals(fieldName)) {
            // A JSON null maps to a Java null. Any other scalar is stored as its text, so the
            // number 42 becomes "42".
            parsed.wifi_ssid = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else if ("led_enabled".equals(fieldName)) {
            parsed.led_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("night_vision".equals(fieldName)) {
            parsed.night_vision = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else if ("hdvideo_enabled".equals(fieldName)) {
            parsed.hdvideo_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("night_mode_enabled".equals(fieldName)) {
            parsed.night_mode_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("light_enabled".equals(fieldName)) {
            parsed.light_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("auto_protect_enabled".equals(fieldName)) {
            parsed.auto_protect_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("video_mode".equals(fieldName)) {
            parsed.video_mode = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else if ("prealarm_enabled".equals(fieldName)) {
            parsed.prealarm_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("detection_enabled".equals(fieldName)) {
            parsed.detection_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("detection_regions".equals(fieldName)) {
            // A value that is not an array, including null, leaves the field null. Non-array
            // elements are dropped: [[true,false],{}] yields a list with one element.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // The parser is on each element's first token. The helper either reads an
                    // array up to its END_ARRAY or skips a non-array value, so the next nextToken
                    // reaches the following element.
                    DeviceSettingsBooleanArray instance = DeviceSettingsBooleanArray__JsonHelper.parseFromJson(jp);
                    if (instance != null) {
                        arrayList.add(instance);
                    }
                }
            }
            parsed.detection_regions = arrayList;
            return true;
        } else if ("user_id".equals(fieldName)) {
            parsed.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else if ("sensitivity_level".equals(fieldName)) {
            // A JSON null replaces the "" default with null.
            parsed.sensitivity_level = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else if ("smoke_alarm_listening_enabled".equals(fieldName)) {
            // A present null reads as false, so after parsing the boxed field is never null for a
            // present key. DeviceSiteList.nullifySmokeSetting sets it back to null afterwards.
            parsed.smoke_alarm_listening_enabled = jp.getValueAsBoolean();
            return true;
        } else if ("support_type".equals(fieldName)) {
            parsed.support_type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        } else {
            if ("sensitivity".equals(fieldName)) {
                if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                    str = jp.getText();
                }
                parsed.sensitivity = str;
                return true;
            }
            // Unknown keys are reported but not stored, and the caller skips their value.
            return false;
        }
    }

    public static DeviceSettingsGlobal parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static void serializeToJson(JsonGenerator jg, DeviceSettingsGlobal object, boolean includeChildren) throws IOException {
        if (includeChildren) {
            jg.writeStartObject();
        }
        // Primitive flags are always written, so an absent key that was read as false comes back
        // out as an explicit false.
        jg.writeBooleanField("sound_enabled", object.sound_enabled);
        if (object.wifi_ssid != null) {
            jg.writeStringField("wifi_ssid", object.wifi_ssid);
        }
        jg.writeBooleanField("led_enabled", object.led_enabled);
        if (object.night_vision != null) {
            jg.writeStringField("night_vision", object.night_vision);
        }
        jg.writeBooleanField("hdvideo_enabled", object.hdvideo_enabled);
        jg.writeBooleanField("night_mode_enabled", object.night_mode_enabled);
        jg.writeBooleanField("light_enabled", object.light_enabled);
        jg.writeBooleanField("auto_protect_enabled", object.auto_protect_enabled);
        if (object.video_mode != null) {
            jg.writeStringField("video_mode", object.video_mode);
        }
        jg.writeBooleanField("prealarm_enabled", object.prealarm_enabled);
        jg.writeBooleanField("detection_enabled", object.detection_enabled);
        // A null list leaves the key out, while an empty list writes [].
        if (object.detection_regions != null) {
            jg.writeFieldName("detection_regions");
            jg.writeStartArray();
            // Null elements are skipped.
            for (DeviceSettingsBooleanArray element : object.detection_regions) {
                if (element != null) {
                    DeviceSettingsBooleanArray__JsonHelper.serializeToJson(jg, element, true);
                }
            }
            jg.writeEndArray();
        }
        if (object.user_id != null) {
            jg.writeStringField("user_id", object.user_id);
        }
        if (object.sensitivity_level != null) {
            jg.writeStringField("sensitivity_level", object.sensitivity_level);
        }
        if (object.smoke_alarm_listening_enabled != null) {
            // Written only when set, so a null field is left out rather than written as JSON null.
            jg.writeBooleanField("smoke_alarm_listening_enabled", object.smoke_alarm_listening_enabled);
        }
        if (object.support_type != null) {
            jg.writeStringField("support_type", object.support_type);
        }
        if (object.sensitivity != null) {
            jg.writeStringField("sensitivity", object.sensitivity);
        }
        if (includeChildren) {
            jg.writeEndObject();
        }
    }

    /**
     * Closing the generator flushes its buffered output before the writer is read.
     */
    public static String serializeToJson(DeviceSettingsGlobal object) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jg, object, true);
        jg.close();
        return writer.toString();
    }
}
