/*
 * Converts one CurrentServiceCameraStatus to and from JSON. The array loop of the CVR status
 * helper calls parseFromJson(JsonParser) once per element. It must return with the parser on the
 * element's closing brace, so that loop's next step lands on the following element. The writer
 * emits the four JSON fields; isFirstCamera is neither read nor written, so a round trip leaves it
 * false.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of CurrentServiceCameraStatus. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CurrentServiceCameraStatus__JsonHelper
{
  public static CurrentServiceCameraStatus parseFromJson(JsonParser jp) throws IOException {
    CurrentServiceCameraStatus instance = new CurrentServiceCameraStatus();
    // A non-object element, such as null or a number in the cameras array, is skipped and yields
    // null, which the caller drops.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(CurrentServiceCameraStatus instance, String fieldName, JsonParser jp) throws IOException {
    if ("device_id".equals(fieldName)) {
      instance.device_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("camera_name".equals(fieldName)) {
      instance.camera_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("cvr_active".equals(fieldName)) {
      instance.cvr_active = jp.getValueAsBoolean();
      return true;
    }
    else if ("price".equals(fieldName)) {
      // A numeric string is read as a number; null or unreadable text gives 0.0.
      instance.price = jp.getValueAsDouble();
      return true;
    }
    return false;
  }

  public static CurrentServiceCameraStatus parseFromJson(String jsonString) throws IOException {
    // The String form creates its own parser and advances it once to the first token, which
    // parseFromJson(JsonParser) expects.
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, CurrentServiceCameraStatus object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.device_id != null) {
      jgen.writeStringField("device_id", object.device_id);
    }
    if (object.camera_name != null) {
      jgen.writeStringField("camera_name", object.camera_name);
    }
    jgen.writeBooleanField("cvr_active", object.cvr_active);
    // The price is always written, so a camera parsed without one is written back with 0.0.
    jgen.writeNumberField("price", object.price);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(CurrentServiceCameraStatus object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
