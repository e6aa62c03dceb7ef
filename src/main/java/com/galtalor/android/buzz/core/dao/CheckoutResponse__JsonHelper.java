/*
 * Converts CheckoutResponse to and from JSON with a streaming Jackson parser and generator. The
 * string methods create a parser or writer-backed generator from JsonFactoryHolder.APP_FACTORY and
 * delegate to the stream methods. Those read or write the location and status keys in turn.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of CheckoutResponse. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CheckoutResponse__JsonHelper
{
  public static CheckoutResponse parseFromJson(JsonParser jp) throws IOException {
    CheckoutResponse instance = new CheckoutResponse();
    // Anything but an object start gives null, after skipChildren has consumed a whole array or
    // object so that the stream stays aligned.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Consumes a nested object or array left by an unknown key. Both known keys are scalars, so
      // for them this does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(CheckoutResponse instance, String fieldName, JsonParser jp) throws IOException {
    if ("location".equals(fieldName)) {
      instance.location = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("status".equals(fieldName)) {
      instance.status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static CheckoutResponse parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves the new parser onto its first token, which parseFromJson(JsonParser) expects to be
    // START_OBJECT.
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Passing false writes only the two fields, for merging into an object the caller has opened. A
   * null field is left out, not written as null.
   */
  public static void serializeToJson(JsonGenerator jgen, CheckoutResponse object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.location != null) {
      jgen.writeStringField("location", object.location);
    }
    if (object.status != null) {
      jgen.writeStringField("status", object.status);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(CheckoutResponse object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // close flushes the buffered output into sw, which must happen before it is read.
    jgen.close();
    return sw.toString();
  }
}
