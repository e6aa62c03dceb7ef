/*
 * Reads and writes the device_definition object. parse walks the object's keys, keeps only
 * device_definition_id as a string and skips every other value, nested ones included. serialize
 * writes the id only when it is non-null, with or without enclosing braces.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorDeviceDefinition$$JsonObjectMapper extends JsonMapper<GaltalorDeviceDefinition> {
  @Override
  public GaltalorDeviceDefinition parse(JsonParser parser) throws IOException {
    GaltalorDeviceDefinition instance = new GaltalorDeviceDefinition();
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    // Any non-object value, such as a JSON null or an array, is skipped whole and yields null
    // rather than an empty definition.
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      // For an object or array that parseField did not read, skipChildren passes over all of it,
      // so the next nextToken lands on the following key; on a scalar it does nothing.
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorDeviceDefinition instance, String fieldName, JsonParser parser) throws IOException {
    if ("device_definition_id".equals(fieldName)) {
      instance.device_definition_id = parser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GaltalorDeviceDefinition object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.device_definition_id != null) {
      generator.writeStringField("device_definition_id", object.device_definition_id);
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
