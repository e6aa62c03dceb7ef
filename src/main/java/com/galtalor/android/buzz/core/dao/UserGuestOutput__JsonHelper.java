/*
 * Converts UserGuestOutput to and from JSON. The String reader primes a parser and passes it to
 * the JsonParser reader, which dispatches each key to processSingleField; the String writer wraps
 * the field writer in braces and returns the text.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of UserGuestOutput. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class UserGuestOutput__JsonHelper
{
  public static UserGuestOutput parseFromJson(JsonParser jp) throws IOException {
    UserGuestOutput instance = new UserGuestOutput();
    // A non-object value gives null, and an array in its place is skipped.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips an object or array under an unknown key; after the handled text fields the parser is
      // on a scalar, so this does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(UserGuestOutput instance, String fieldName, JsonParser jp) throws IOException {
    if ("user_id".equals(fieldName)) {
      // The text of any scalar is kept, so a numeric user_id 7 arrives as "7".
      instance.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("display_name".equals(fieldName)) {
      instance.display_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("photo_id".equals(fieldName)) {
      instance.photo_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // false marks a key this type does not hold.
    return false;
  }

  public static UserGuestOutput parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, UserGuestOutput object, boolean writeStartAndEnd) throws IOException {
    // With false the caller supplies the braces, embedding these fields in its own object.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.user_id != null) {
      jgen.writeStringField("user_id", object.user_id);
    }
    if (object.display_name != null) {
      jgen.writeStringField("display_name", object.display_name);
    }
    if (object.photo_id != null) {
      jgen.writeStringField("photo_id", object.photo_id);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(UserGuestOutput object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator into sw before the text is taken.
    jgen.close();
    return sw.toString();
  }
}
