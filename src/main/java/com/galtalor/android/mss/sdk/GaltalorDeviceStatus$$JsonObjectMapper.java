/*
 * Converts GaltalorDeviceStatus to and from a flat JSON object of battery, link quality, shutter,
 * power, temperature and timestamp fields. parse walks the fields, and parseField assigns each one
 * it knows. Five timestamp fields pass through the shared ISO8601Converter in both directions.
 * serialize writes number and boolean fields on every call and leaves out string fields that are
 * null.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorDeviceStatus$$JsonObjectMapper extends JsonMapper<GaltalorDeviceStatus> {
  /**
   * A single converter instance serves every parse and serialize call of this mapper.
   */
  protected static final ISO8601Converter iso8601Converter = new ISO8601Converter();

  @Override
  public GaltalorDeviceStatus parse(JsonParser parser) throws IOException {
    GaltalorDeviceStatus instance = new GaltalorDeviceStatus();
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object, such as a JSON null in a device's status field, returns null; skipChildren
      // leaves a scalar token where it is.
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      // Skips the value of any unrecognised field that is an object or array, so the loop resumes
      // at the next field name.
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorDeviceStatus instance, String fieldName, JsonParser parser) throws IOException {
    if ("battery_level".equals(fieldName)) {
      // getValueAsInt turns a JSON null or an unconvertible value into 0 and a numeric string such
      // as "80" into 80. A stored 0 therefore does not prove the device sent 0.
      instance.batteryLevel = parser.getValueAsInt();
    } else if ("battery_level_state".equals(fieldName)) {
      instance.batteryLevelState = parser.getValueAsString(null);
    } else if ("device_lost".equals(fieldName)) {
      instance.deviceLost = parser.getValueAsBoolean();
    } else if ("last_offline_at".equals(fieldName)) {
      // Timestamps go through ISO8601Converter instead of being stored as text, unlike
      // last_status_at below, which keeps the raw string.
      instance.lastOfflineAt = iso8601Converter.parse(parser);
    } else if ("last_online_at".equals(fieldName)) {
      instance.lastOnlineAt = iso8601Converter.parse(parser);
    } else if ("last_shutter_closed_at".equals(fieldName)) {
      instance.lastShutterClosedAt = iso8601Converter.parse(parser);
    } else if ("last_shutter_opened_at".equals(fieldName)) {
      instance.lastShutterOpenedAt = iso8601Converter.parse(parser);
    } else if ("last_status_at".equals(fieldName)) {
      instance.lastStatusAt = parser.getValueAsString(null);
    } else if ("mfa_last_test_at".equals(fieldName)) {
      instance.mfaLastTestAt = iso8601Converter.parse(parser);
    } else if ("mfa_quality_percent".equals(fieldName)) {
      instance.mfaQualityPercent = parser.getValueAsInt();
    } else if ("power_mode".equals(fieldName)) {
      instance.powerMode = parser.getValueAsString(null);
    } else if ("recalibration_required".equals(fieldName)) {
      instance.recalibrationRequired = parser.getValueAsBoolean();
    } else if ("rlink_quality".equals(fieldName)) {
      instance.rlinkQuality = parser.getValueAsInt();
    } else if ("rlink_quality_percent".equals(fieldName)) {
      instance.rlinkQualityPercent = parser.getValueAsInt();
    } else if ("shutter_state".equals(fieldName)) {
      instance.shutterState = parser.getValueAsString(null);
    } else if ("temperature".equals(fieldName)) {
      // The double is narrowed to float, so a reading such as 21.123456789 is kept as about
      // 21.123457.
      instance.temperature = (float) parser.getValueAsDouble();
    } else if ("wifi_level_percent".equals(fieldName)) {
      instance.wifiLevelPercent = parser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GaltalorDeviceStatus object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    generator.writeNumberField("battery_level", object.batteryLevel);
    if (object.batteryLevelState != null) {
      generator.writeStringField("battery_level_state", object.batteryLevelState);
    }
    generator.writeBooleanField("device_lost", object.deviceLost);
    iso8601Converter.serialize(object.lastOfflineAt, "last_offline_at", true, generator);
    iso8601Converter.serialize(object.lastOnlineAt, "last_online_at", true, generator);
    iso8601Converter.serialize(object.lastShutterClosedAt, "last_shutter_closed_at", true, generator);
    iso8601Converter.serialize(object.lastShutterOpenedAt, "last_shutter_opened_at", true, generator);
    if (object.lastStatusAt != null) {
      generator.writeStringField("last_status_at", object.lastStatusAt);
    }
    iso8601Converter.serialize(object.mfaLastTestAt, "mfa_last_test_at", true, generator);
    generator.writeNumberField("mfa_quality_percent", object.mfaQualityPercent);
    if (object.powerMode != null) {
      generator.writeStringField("power_mode", object.powerMode);
    }
    generator.writeBooleanField("recalibration_required", object.recalibrationRequired);
    generator.writeNumberField("rlink_quality", object.rlinkQuality);
    generator.writeNumberField("rlink_quality_percent", object.rlinkQualityPercent);
    if (object.shutterState != null) {
      generator.writeStringField("shutter_state", object.shutterState);
    }
    // Temperature is written from the float field, so the value narrowed during parse is what goes
    // out.
    generator.writeNumberField("temperature", object.temperature);
    generator.writeNumberField("wifi_level_percent", object.wifiLevelPercent);
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
