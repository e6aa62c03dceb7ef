/*
 * Parses and writes GaltalorTimelineEvent as one flat JSON object of string, integer and boolean
 * fields. parse checks the opening token, moves to each field's value and lets parseField store
 * it; unknown keys are ignored, and nested values under them are skipped. serialize writes only
 * the fields that are non-null, so a field that was null or absent is left out, not written as
 * null.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes GaltalorTimelineEvent using JSON keys that equal the field names exactly.
 */
public final class GaltalorTimelineEvent$$JsonObjectMapper extends JsonMapper<GaltalorTimelineEvent> {
  /**
   * The same token walk as the other mappers: the parser is advanced once if fresh, each field
   * name is read, then the parser steps to the value before parseField sees it.
   */
  @Override
  public GaltalorTimelineEvent parse(JsonParser jsonParser) throws IOException {
    GaltalorTimelineEvent instance = new GaltalorTimelineEvent();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as null or a number, is skipped and gives null instead of an
    // empty event.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Jumps past an object or array value that parseField did not consume, so the loop resumes
      // at the next field name; for scalar values it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorTimelineEvent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("camera_event_u_u_i_d".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null and for object or array values, and
      // gives the text for other scalars, so a number 5 is stored as "5".
      instance.camera_event_u_u_i_d = jsonParser.getValueAsString(null);
    } else if ("camera_id".equals(fieldName)) {
      instance.camera_id = jsonParser.getValueAsString(null);
    } else if ("device_id".equals(fieldName)) {
      instance.device_id = jsonParser.getValueAsString(null);
    } else if ("end_at".equals(fieldName)) {
      // A JSON null keeps the field null. Any other token goes through getValueAsInt, which yields
      // 0 when it cannot convert, so "abc" becomes 0 while the string "12" becomes 12.
      instance.end_at = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("event".equals(fieldName)) {
      instance.event = jsonParser.getValueAsString(null);
    } else if ("has_media".equals(fieldName)) {
      // The same null handling applies here; other tokens go through getValueAsBoolean, so a
      // non-zero integer reads as true.
      instance.has_media = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    } else if ("message_type".equals(fieldName)) {
      instance.message_type = jsonParser.getValueAsString(null);
    } else if ("occurred_at".equals(fieldName)) {
      instance.occurred_at = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("security_level".equals(fieldName)) {
      instance.security_level = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("site_id".equals(fieldName)) {
      instance.site_id = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GaltalorTimelineEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false leaves out the braces, so these fields can be written inside an object the
    // caller opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.camera_event_u_u_i_d != null) {
      jsonGenerator.writeStringField("camera_event_u_u_i_d", object.camera_event_u_u_i_d);
    }
    if (object.camera_id != null) {
      jsonGenerator.writeStringField("camera_id", object.camera_id);
    }
    if (object.device_id != null) {
      jsonGenerator.writeStringField("device_id", object.device_id);
    }
    // Integer and Boolean fields are unboxed only after their null check; numbers are written as
    // JSON integers.
    if (object.end_at != null) {
      jsonGenerator.writeNumberField("end_at", object.end_at.intValue());
    }
    if (object.event != null) {
      jsonGenerator.writeStringField("event", object.event);
    }
    if (object.has_media != null) {
      jsonGenerator.writeBooleanField("has_media", object.has_media);
    }
    if (object.message_type != null) {
      jsonGenerator.writeStringField("message_type", object.message_type);
    }
    if (object.occurred_at != null) {
      jsonGenerator.writeNumberField("occurred_at", object.occurred_at.intValue());
    }
    if (object.security_level != null) {
      jsonGenerator.writeNumberField("security_level", object.security_level.intValue());
    }
    if (object.site_id != null) {
      jsonGenerator.writeStringField("site_id", object.site_id);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
