/*
 * Converts Diagnosis to and from JSON. The flags and strings are read one token each.
 * main_message_vars is rebuilt by walking its object key by key into a HashMap, and is written
 * back the same way. Unlike the list helpers, null map values are kept on both sides. The two
 * booleans are always written, while the strings and the map are written only when set.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON reader and writer of Diagnosis. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Diagnosis__JsonHelper
{
  /**
   * Gives null unless the current token opens an object, and leaves the parser on that object's
   * END_OBJECT.
   */
  public static Diagnosis parseFromJson(JsonParser jp) throws IOException {
    Diagnosis instance = new Diagnosis();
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

  public static boolean processSingleField(Diagnosis instance, String fieldName, JsonParser jp) throws IOException {
    if ("device_diagnosis_available".equals(fieldName)) {
      // A missing, null or unreadable flag reads as false through getValueAsBoolean.
      instance.device_diagnosis_available = jp.getValueAsBoolean();
      return true;
    }
    else if ("device_diagnosis_expired".equals(fieldName)) {
      instance.device_diagnosis_expired = jp.getValueAsBoolean();
      return true;
    }
    else if ("main_status".equals(fieldName)) {
      instance.main_status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("main_message".equals(fieldName)) {
      instance.main_message = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("main_message_vars".equals(fieldName)) {
      HashMap<String, String> map = null;
      // Only an object value builds a map. "main_message_vars": null or an array leaves the field
      // null, and an empty object gives an empty map.
      if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
        map = new HashMap<String, String>();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          // On a field-name token getText returns the name itself, which becomes the key. A
          // repeated key overwrites the earlier value.
          String key = jp.getText();
          jp.nextToken();
          // An explicit JSON null is stored as a null value under its key instead of being
          // dropped, so {"n": null} gives a map with one entry.
          map.put(key, jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
          // Moves past a nested object or array value so that the next nextToken lands on the
          // following key, not inside the nested value.
          jp.skipChildren();
        }
      }
      // Replaces any map from an earlier "main_message_vars" key in the same object.
      instance.main_message_vars = map;
      return true;
    }
    return false;
  }

  public static Diagnosis parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, Diagnosis object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeBooleanField("device_diagnosis_available", object.device_diagnosis_available);
    jgen.writeBooleanField("device_diagnosis_expired", object.device_diagnosis_expired);
    if (object.main_status != null) {
      jgen.writeStringField("main_status", object.main_status);
    }
    if (object.main_message != null) {
      jgen.writeStringField("main_message", object.main_message);
    }
    // A null map writes no key; an empty map writes "main_message_vars": {}.
    if (object.main_message_vars != null) {
      jgen.writeFieldName("main_message_vars");
      jgen.writeStartObject();
      // Entries come out in HashMap iteration order, which need not match the order in which they
      // were read.
      for (Map.Entry<String, String> entry : object.main_message_vars.entrySet()) {
        jgen.writeFieldName(entry.getKey());
        // Null values are written as JSON null, so they survive a round trip.
        if (entry.getValue() == null) {
          jgen.writeNull();
        } else {
          jgen.writeString(entry.getValue());
        }
      }
      jgen.writeEndObject();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * Closing flushes the generator into the StringWriter before the text is taken.
   */
  public static String serializeToJson(Diagnosis object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
