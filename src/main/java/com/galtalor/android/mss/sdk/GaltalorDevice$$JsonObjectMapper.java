/*
 * Reads and writes GaltalorDevice JSON by matching each snake_case field name to a device
 * property. parse walks the object's fields one at a time and hands each to parseField. The nested
 * device_definition, settings and status objects go to their own mappers, fetched from LoganSquare
 * once when the class loads. serialize writes the same names and omits properties that hold null
 * references.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorDevice$$JsonObjectMapper extends JsonMapper<GaltalorDevice> {
  private static final JsonMapper<GaltalorDeviceStatus> DEVICE_STATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorDeviceStatus.class);
  private static final JsonMapper<GaltalorDeviceSettings> DEVICE_SETTINGS__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorDeviceSettings.class);
  private static final JsonMapper<GaltalorDeviceDefinition> DEVICE_DEFINITION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorDeviceDefinition.class);

  @Override
  public GaltalorDevice parse(JsonParser parser) throws IOException {
    GaltalorDevice instance = new GaltalorDevice();
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    // Anything other than an object, including a JSON null, is skipped and returns null, which is
    // how a nested sub-mapper call leaves its property null.
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      // A nested value already read by a sub-mapper leaves the parser on its END_OBJECT, where
      // this is a no-op. For an unrecognised field holding an object or array, it skips the whole
      // value.
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorDevice instance, String fieldName, JsonParser parser) throws IOException {
    // Field names not listed here fall through every branch and are ignored.
    if ("cvr_span".equals(fieldName)) {
      // A JSON null keeps cvrSpan null instead of 0, so serialize can later omit it. Any other
      // token goes through getValueAsInt, which gives 0 for values Jackson cannot convert.
      instance.cvrSpan = (parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getValueAsInt());
    } else if ("device_definition".equals(fieldName)) {
      instance.deviceDefinition = DEVICE_DEFINITION__JSONOBJECTMAPPER.parse(parser);
    } else if ("device_id".equals(fieldName)) {
      instance.deviceId = parser.getValueAsString(null);
    } else if ("into_subscription".equals(fieldName)) {
      // getValueAsBoolean yields false for a JSON null or an unconvertible value, so those and an
      // explicit false store the same result.
      instance.intoSubscription = parser.getValueAsBoolean();
    } else if ("label".equals(fieldName)) {
      instance.label = parser.getValueAsString(null);
    } else if ("mac".equals(fieldName)) {
      instance.mac = parser.getValueAsString(null);
    } else if ("provider_id".equals(fieldName)) {
      instance.providerId = parser.getValueAsString(null);
    } else if ("push_to_talk_available".equals(fieldName)) {
      instance.pushToTalkAvailable = parser.getValueAsBoolean();
    } else if ("settings".equals(fieldName)) {
      instance.settings = DEVICE_SETTINGS__JSONOBJECTMAPPER.parse(parser);
    } else if ("site_id".equals(fieldName)) {
      instance.siteId = parser.getValueAsString(null);
    } else if ("status".equals(fieldName)) {
      instance.status = DEVICE_STATUS__JSONOBJECTMAPPER.parse(parser);
    } else if ("update_available".equals(fieldName)) {
      instance.updateAvailable = parser.getValueAsBoolean();
    } else if ("version".equals(fieldName)) {
      instance.version = parser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GaltalorDevice object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.cvrSpan != null) {
      generator.writeNumberField("cvr_span", object.cvrSpan);
    }
    if (object.deviceDefinition != null) {
      generator.writeFieldName("device_definition");
      DEVICE_DEFINITION__JSONOBJECTMAPPER.serialize(object.deviceDefinition, generator, true);
    }
    if (object.deviceId != null) {
      generator.writeStringField("device_id", object.deviceId);
    }
    // Booleans have no null check and are written even when false, so the output always carries
    // into_subscription, push_to_talk_available and update_available.
    generator.writeBooleanField("into_subscription", object.intoSubscription);
    // label and version are written from getLabel() and getVersion(), while the other properties
    // are read straight from the fields that parseField sets.
    if (object.getLabel() != null) {
      generator.writeStringField("label", object.getLabel());
    }
    if (object.mac != null) {
      generator.writeStringField("mac", object.mac);
    }
    if (object.providerId != null) {
      generator.writeStringField("provider_id", object.providerId);
    }
    generator.writeBooleanField("push_to_talk_available", object.pushToTalkAvailable);
    if (object.settings != null) {
      generator.writeFieldName("settings");
      DEVICE_SETTINGS__JSONOBJECTMAPPER.serialize(object.settings, generator, true);
    }
    if (object.siteId != null) {
      generator.writeStringField("site_id", object.siteId);
    }
    if (object.status != null) {
      generator.writeFieldName("status");
      DEVICE_STATUS__JSONOBJECTMAPPER.serialize(object.status, generator, true);
    }
    generator.writeBooleanField("update_available", object.updateAvailable);
    if (object.getVersion() != null) {
      generator.writeStringField("version", object.getVersion());
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
