/*
 * Converts NestDevice to and from JSON with Jackson's streaming parser and generator. The parser
 * overload starts on the object's first token and ends on its last. That lets the list loops in
 * NestStructure__JsonHelper call it one element at a time.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of NestDevice. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class NestDevice__JsonHelper
{
  public static NestDevice parseFromJson(JsonParser jp) throws IOException {
    NestDevice instance = new NestDevice();
    // Any value that is not an object, JSON null included, is skipped whole and yields null. An
    // array such as [1,2] is consumed through its closing bracket, so the caller's next token
    // comes after it.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Known fields leave the parser on their last token, so this only acts on unknown keys whose
      // values are objects or arrays, skipping them entirely.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(NestDevice instance, String fieldName, JsonParser jp) throws IOException {
    if ("device_name".equals(fieldName)) {
      instance.device_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static NestDevice parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves onto the first token, since a new parser has no current token yet.
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, NestDevice object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.device_name != null) {
      jgen.writeStringField("device_name", object.device_name);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(NestDevice object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing the generator flushes buffered output into the writer; reading sw before this could
    // return incomplete text.
    jgen.close();
    return sw.toString();
  }
}
