/*
 * Reads and writes DeviceSettingsGlobal as JSON with Jackson's streaming parser and generator,
 * mapping each snake_case key to one field and passing detection_regions through the shared
 * RegionsConverter. parse walks the members of one object and hands each value to parseField, and
 * serialize writes the same keys back. Keys that parseField does not know are ignored, so extra
 * fields in the input do not make parsing fail.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DeviceSettingsGlobal$$JsonObjectMapper extends JsonMapper<DeviceSettingsGlobal> {
  protected static final RegionsConverter COM_GALTALOR_ANDROID_MSS_SDK_REGIONSCONVERTER = new RegionsConverter();

  @Override
  public DeviceSettingsGlobal parse(JsonParser jsonParser) throws IOException {
    DeviceSettingsGlobal instance = new DeviceSettingsGlobal();
    // On a fresh parser no token has been read yet, so the first one is pulled before the object
    // check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, including a JSON null, is skipped and yields null rather than
    // an empty settings instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, which parseField reads as the current token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any array or object value that parseField left unread, such as one under an unknown
      // key, so the next nextToken lands on the following field name; on scalar values it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DeviceSettingsGlobal instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("auto_protect_enabled".equals(fieldName)) {
      // For this key and the other plain boolean keys, getValueAsBoolean reads a JSON null or a
      // non-boolean value as false.
      instance.autoProtectEnabled = jsonParser.getValueAsBoolean();
    } else if ("detection_enabled".equals(fieldName)) {
      instance.detectionEnabled = jsonParser.getValueAsBoolean();
    } else if ("detection_regions".equals(fieldName)) {
      instance.detectionRegions = COM_GALTALOR_ANDROID_MSS_SDK_REGIONSCONVERTER.parseRegions(jsonParser);
    } else if ("hdvideo_enabled".equals(fieldName)) {
      instance.hdvideoEnabled = jsonParser.getValueAsBoolean();
    } else if ("led_enabled".equals(fieldName)) {
      instance.ledEnabled = jsonParser.getValueAsBoolean();
    } else if ("light_enabled".equals(fieldName)) {
      instance.lightEnabled = jsonParser.getValueAsBoolean();
    } else if ("night_mode_enabled".equals(fieldName)) {
      instance.nightModeEnabled = jsonParser.getValueAsBoolean();
    } else if ("night_vision".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null, so the string fields stay null instead
      // of holding text.
      instance.nightVision = jsonParser.getValueAsString(null);
    } else if ("prealarm_enabled".equals(fieldName)) {
      instance.prealarmEnabled = jsonParser.getValueAsBoolean();
    } else if ("sensitivity".equals(fieldName)) {
      // The VALUE_NULL check keeps null as null: "sensitivity": null stores null, while
      // "sensitivity": 3 stores 3.
      instance.sensitivity = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null;
    } else if ("sensitivity_level".equals(fieldName)) {
      instance.sensitivityLevel = jsonParser.getValueAsString(null);
    } else if ("smoke_alarm_listening_enabled".equals(fieldName)) {
      // Uses the same null check as sensitivity, which keeps true, false and null as three
      // distinct states.
      instance.smokeAlarmListeningEnabled = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null;
    } else if ("sound_enabled".equals(fieldName)) {
      instance.soundEnabled = jsonParser.getValueAsBoolean();
    } else if ("sound_recording_enabled".equals(fieldName)) {
      instance.soundRecordingEnabled = jsonParser.getValueAsBoolean();
    } else if ("support_type".equals(fieldName)) {
      instance.supportType = jsonParser.getValueAsString(null);
    } else if ("user_id".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsString(null);
    } else if ("video_mode".equals(fieldName)) {
      instance.videoMode = jsonParser.getValueAsString(null);
    } else if ("wifi_ssid".equals(fieldName)) {
      instance.wifiSsid = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(DeviceSettingsGlobal object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the caller has already opened the object and only the fields are written into
    // it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The boolean fields read with getValueAsBoolean are written every time. The string and
    // nullable fields below are written only when non-null, so a null value is left out instead of
    // written as JSON null.
    jsonGenerator.writeBooleanField("auto_protect_enabled", object.autoProtectEnabled);
    jsonGenerator.writeBooleanField("detection_enabled", object.detectionEnabled);
    // The converter is given the key name and writes the detection_regions entry itself.
    COM_GALTALOR_ANDROID_MSS_SDK_REGIONSCONVERTER.serializeRegions(object.detectionRegions, "detection_regions", true, jsonGenerator);
    jsonGenerator.writeBooleanField("hdvideo_enabled", object.hdvideoEnabled);
    jsonGenerator.writeBooleanField("led_enabled", object.ledEnabled);
    jsonGenerator.writeBooleanField("light_enabled", object.lightEnabled);
    jsonGenerator.writeBooleanField("night_mode_enabled", object.nightModeEnabled);
    if (object.nightVision != null) {
      jsonGenerator.writeStringField("night_vision", object.nightVision);
    }
    jsonGenerator.writeBooleanField("prealarm_enabled", object.prealarmEnabled);
    if (object.sensitivity != null) {
      jsonGenerator.writeNumberField("sensitivity", object.sensitivity);
    }
    if (object.sensitivityLevel != null) {
      jsonGenerator.writeStringField("sensitivity_level", object.sensitivityLevel);
    }
    if (object.smokeAlarmListeningEnabled != null) {
      // Written only when set, so parsing this output back gives null again through the VALUE_NULL
      // check in parseField.
      jsonGenerator.writeBooleanField("smoke_alarm_listening_enabled", object.smokeAlarmListeningEnabled);
    }
    jsonGenerator.writeBooleanField("sound_enabled", object.soundEnabled);
    jsonGenerator.writeBooleanField("sound_recording_enabled", object.soundRecordingEnabled);
    if (object.supportType != null) {
      jsonGenerator.writeStringField("support_type", object.supportType);
    }
    if (object.userId != null) {
      jsonGenerator.writeStringField("user_id", object.userId);
    }
    if (object.videoMode != null) {
      jsonGenerator.writeStringField("video_mode", object.videoMode);
    }
    if (object.wifiSsid != null) {
      jsonGenerator.writeStringField("wifi_ssid", object.wifiSsid);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
