/*
 * Converts Checkout to and from JSON with a streaming Jackson parser and generator. Reading and
 * writing nest: each options element is passed to CheckoutOption__JsonHelper on the same parser or
 * generator, so the whole checkout travels in one token stream. The string methods create that
 * stream from JsonFactoryHolder.APP_FACTORY and delegate.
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
 * JSON reader and writer of Checkout. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Checkout__JsonHelper
{
  public static Checkout parseFromJson(JsonParser jp) throws IOException {
    Checkout instance = new Checkout();
    // A non-object token gives null. For an array or object, skipChildren first moves to its end
    // token so that the caller can advance past it.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Consumes the value of an unknown key when it is an object or array. After the options
      // array the parser is on END_ARRAY, so this does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(Checkout instance, String fieldName, JsonParser jp) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("period".equals(fieldName)) {
      instance.period = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("options".equals(fieldName)) {
      // A missing options key keeps the empty list made by the constructor. A JSON null or any
      // non-array value sets options to null, so code that adds options after parsing must allow
      // for that.
      ArrayList<CheckoutOption> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<CheckoutOption>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // Non-object elements give null and are dropped, so [{"name":"cvr"}, 5, null] yields a
          // single option.
          CheckoutOption element = CheckoutOption__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.options = list;
      return true;
    }
    return false;
  }

  public static Checkout parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, Checkout object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.period != null) {
      jgen.writeStringField("period", object.period);
    }
    // An empty list is written as "options":[]. A null list leaves the key out.
    if (object.options != null) {
      jgen.writeFieldName("options");
      jgen.writeStartArray();
      for (CheckoutOption element : object.options) {
        if (element != null) {
          // true gives each element its own braces inside the array.
          CheckoutOption__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(Checkout object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
