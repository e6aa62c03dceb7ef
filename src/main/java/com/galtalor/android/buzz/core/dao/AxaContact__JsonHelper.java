/*
 * Reads and writes AxaContact with Jackson's streaming API: two string fields and a list of
 * strings, parsed inline rather than through another helper. Unknown fields are skipped by the
 * parse loop, and null values are left out on writing.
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
 * JSON reader and writer of AxaContact. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class AxaContact__JsonHelper
{
  public static AxaContact parseFromJson(JsonParser jp) throws IOException {
    AxaContact instance = new AxaContact();
    // Any value other than an object is skipped and gives null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips the value of an unknown object or array field; after the list, the parser is already
      // on its closing bracket, so nothing more is skipped.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(AxaContact instance, String fieldName, JsonParser jp) throws IOException {
    if ("client_number".equals(fieldName)) {
      instance.client_number = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("emergency_phone".equals(fieldName)) {
      instance.emergency_phone = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("authorized_profiles".equals(fieldName)) {
      // Stays null unless the value is an array; [] gives an empty list.
      ArrayList<String> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String element = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
          // JSON nulls in the array are dropped, so ["neighbor", null, "family"] gives a list of
          // two; numbers are kept as their text.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.authorized_profiles = list;
      return true;
    }
    return false;
  }

  public static AxaContact parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, AxaContact object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.client_number != null) {
      jgen.writeStringField("client_number", object.client_number);
    }
    if (object.emergency_phone != null) {
      jgen.writeStringField("emergency_phone", object.emergency_phone);
    }
    if (object.authorized_profiles != null) {
      jgen.writeFieldName("authorized_profiles");
      jgen.writeStartArray();
      // Null entries are skipped on writing, so a list holding null writes a shorter array.
      for (String element : object.authorized_profiles) {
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

  public static String serializeToJson(AxaContact object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the buffered JSON into the StringWriter before it is read.
    jgen.close();
    return sw.toString();
  }
}
