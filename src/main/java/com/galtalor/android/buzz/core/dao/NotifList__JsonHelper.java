/*
 * Reads and writes NotifList as an object with one key, list, holding strings. Elements are read
 * straight from the parser's text rather than through another helper, and written with writeString
 * in list order.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * JSON reader and writer of NotifList. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class NotifList__JsonHelper
{
  public static NotifList parseFromJson(JsonParser jp) throws IOException {
    NotifList instance = new NotifList();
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

  public static boolean processSingleField(NotifList instance, String fieldName, JsonParser jp) throws IOException {
    if ("list".equals(fieldName)) {
      ArrayList<String> list = null;
      // A non-array value sets the field to null, overriding the empty default; an omitted key
      // keeps it empty.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // JSON null elements are dropped and other scalars are kept as text, so ["a", null, 3]
          // yields ["a", "3"].
          String element = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.list = list;
      return true;
    }
    return false;
  }

  public static NotifList parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, NotifList object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Null entries are skipped on writing, so ["a", null] is stored as ["a"]. A null list leaves
    // out the key and reads back as an empty list.
    if (object.list != null) {
      jgen.writeFieldName("list");
      jgen.writeStartArray();
      for (String element : object.list) {
        if (element != null) {
          jgen.writeString(element);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(NotifList object) throws IOException {
    // The whole text is built in memory, and close must come before toString so buffered output
    // reaches the writer.
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
