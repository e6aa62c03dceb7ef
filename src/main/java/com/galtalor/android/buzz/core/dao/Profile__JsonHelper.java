/*
 * Reads and writes Profile as an object with a type string and an enabled boolean, the same two
 * keys listToJsonArray produces. It uses Jackson's streaming parser and generator instead of
 * org.json.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of Profile. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Profile__JsonHelper
{
  public static Profile parseFromJson(JsonParser jp) throws IOException {
    Profile instance = new Profile();
    // A non-object value, such as a JSON null inside a list of profiles, gives null.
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

  public static boolean processSingleField(Profile instance, String fieldName, JsonParser jp) throws IOException {
    if ("type".equals(fieldName)) {
      instance.type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("enabled".equals(fieldName)) {
      // A JSON null or false reads as false, as does a missing key; a nonzero integer reads as
      // true.
      instance.enabled = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  public static Profile parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, Profile object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // A null type is left out while enabled is always written, so new Profile(null, true) gives
    // {"enabled":true}.
    if (object.type != null) {
      jgen.writeStringField("type", object.type);
    }
    jgen.writeBooleanField("enabled", object.enabled);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(Profile object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
