/*
 * Converts CurrentServiceStatus to and from JSON; CurrentService's helper calls it once for
 * emergency_status and once for pro_monitoring_status. parseFromJson steps through the object's
 * fields and hands each value token to processSingleField, which sets three flags and two strings.
 * serializeToJson writes the same five fields.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of CurrentServiceStatus. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CurrentServiceStatus__JsonHelper
{
  public static CurrentServiceStatus parseFromJson(JsonParser jp) throws IOException {
    CurrentServiceStatus instance = new CurrentServiceStatus();
    // A null or non-object value gives a null option rather than an object with default flags.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips the subtree of an unknown object or array field; after a scalar it does nothing, so
      // the next nextToken reaches the following field name.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(CurrentServiceStatus instance, String fieldName, JsonParser jp) throws IOException {
    if ("available".equals(fieldName)) {
      // False comes back for null or for anything that cannot be read as a boolean, so a missing
      // flag and a false flag look the same.
      instance.available = jp.getValueAsBoolean();
      return true;
    }
    else if ("displayed".equals(fieldName)) {
      instance.displayed = jp.getValueAsBoolean();
      return true;
    }
    else if ("warning".equals(fieldName)) {
      instance.warning = jp.getValueAsBoolean();
      return true;
    }
    else if ("provider".equals(fieldName)) {
      // getText on a number gives its text, so "provider": 5 becomes "5".
      instance.provider = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("linked_code".equals(fieldName)) {
      instance.linked_code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static CurrentServiceStatus parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, CurrentServiceStatus object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Every written object carries all three flags, so an option read without them is written back
    // with explicit false values.
    jgen.writeBooleanField("available", object.available);
    jgen.writeBooleanField("displayed", object.displayed);
    jgen.writeBooleanField("warning", object.warning);
    if (object.provider != null) {
      jgen.writeStringField("provider", object.provider);
    }
    if (object.linked_code != null) {
      jgen.writeStringField("linked_code", object.linked_code);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(CurrentServiceStatus object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
