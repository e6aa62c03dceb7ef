/*
 * Converts SotelService to and from JSON. name and status are plain text, while data is delegated
 * to SotelContacts__JsonHelper, which in turn delegates to the contact and authority helpers, so
 * one call here reads or writes the whole tree.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SotelService. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SotelService__JsonHelper
{
  public static SotelService parseFromJson(JsonParser jp) throws IOException {
    SotelService instance = new SotelService();
    // Any non-object value yields null, and an array in its place is skipped whole.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips the value of an unknown key, so an extra key holding an object or array does not
      // throw the loop off its keys.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(SotelService instance, String fieldName, JsonParser jp) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("status".equals(fieldName)) {
      instance.status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("data".equals(fieldName)) {
      // A data value that is not an object, such as JSON null, leaves data null.
      instance.data = SotelContacts__JsonHelper.parseFromJson(jp);
      return true;
    }
    return false;
  }

  public static SotelService parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves to the first token before the JsonParser reader checks it.
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SotelService object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.status != null) {
      jgen.writeStringField("status", object.status);
    }
    // data is written as its own braced object after its key; when null, the key is left out.
    if (object.data != null) {
      jgen.writeFieldName("data");
      SotelContacts__JsonHelper.serializeToJson(jgen, object.data, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SotelService object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
