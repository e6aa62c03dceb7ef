/*
 * Reads and writes Alarm with a streaming Jackson parser and generator. parseFromJson walks the
 * fields of one object and hands each to processSingleField; serializeToJson writes the three
 * string fields, either as a whole object or into one the caller has already opened.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of Alarm. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Alarm__JsonHelper
{
  public static Alarm parseFromJson(JsonParser jp) throws IOException {
    Alarm instance = new Alarm();
    // The parser must sit on the object's START_OBJECT; any other value is skipped whole and null
    // is returned.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      // Each loop step lands on a field name, then nextToken moves onto its value.
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips the nested object or array of an unknown field so the loop's next token is the
      // following field name; after a scalar it does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(Alarm instance, String fieldName, JsonParser jp) throws IOException {
    if ("alarm_type".equals(fieldName)) {
      // getText also accepts numbers and booleans, storing their text, e.g. 5 becomes "5".
      instance.alarm_type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("start_at".equals(fieldName)) {
      instance.start_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("end_at".equals(fieldName)) {
      instance.end_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // False marks a field this class does not know; parseFromJson ignores the result.
    return false;
  }

  public static Alarm parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, Alarm object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.alarm_type != null) {
      jgen.writeStringField("alarm_type", object.alarm_type);
    }
    if (object.start_at != null) {
      jgen.writeStringField("start_at", object.start_at);
    }
    if (object.end_at != null) {
      jgen.writeStringField("end_at", object.end_at);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(Alarm object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffer into the StringWriter before it is read.
    jgen.close();
    return sw.toString();
  }
}
