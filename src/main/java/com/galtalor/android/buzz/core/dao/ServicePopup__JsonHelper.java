/*
 * Turns a JSON object into a ServicePopup and back, and all three fields are optional strings.
 * Parsing reads one token stream from front to back: the string overload starts it, the stream
 * overload loops over the keys, and processSingleField stores each known value. Serializing writes
 * message, btn_ok and btn_cancel in that order and drops any that are null, so an empty popup
 * becomes {}.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of ServicePopup. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class ServicePopup__JsonHelper
{
  public static ServicePopup parseFromJson(JsonParser jp) throws IOException {
    ServicePopup instance = new ServicePopup();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass starts on a field name and the loop ends on the closing brace, so an empty object
    // {} gives a popup with all fields null.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(ServicePopup instance, String fieldName, JsonParser jp) throws IOException {
    if ("message".equals(fieldName)) {
      // A non-string scalar is kept as its text, so the number 5 becomes "5".
      instance.message = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("btn_ok".equals(fieldName)) {
      instance.btn_ok = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("btn_cancel".equals(fieldName)) {
      instance.btn_cancel = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static ServicePopup parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    // An empty or blank string has no first token, so the stream overload sees no opening brace
    // and returns null.
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, ServicePopup object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.message != null) {
      jgen.writeStringField("message", object.message);
    }
    if (object.btn_ok != null) {
      jgen.writeStringField("btn_ok", object.btn_ok);
    }
    if (object.btn_cancel != null) {
      jgen.writeStringField("btn_cancel", object.btn_cancel);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(ServicePopup object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffer into sw; reading sw before this could return partial
    // text.
    jgen.close();
    return sw.toString();
  }
}
