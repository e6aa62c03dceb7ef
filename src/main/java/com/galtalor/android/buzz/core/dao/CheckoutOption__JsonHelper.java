/*
 * Converts CheckoutOption to and from JSON with a streaming Jackson parser and generator.
 * parseFromJson walks the object's keys and passes each value to processSingleField. That method
 * reads the camera array inline, token by token. The writer emits the same keys in the same order.
 * The string methods only create the parser or generator from JsonFactoryHolder.APP_FACTORY and
 * delegate.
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
 * JSON reader and writer of CheckoutOption. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CheckoutOption__JsonHelper
{
  public static CheckoutOption parseFromJson(JsonParser jp) throws IOException {
    CheckoutOption instance = new CheckoutOption();
    // Any token other than an object start, such as a JSON null, an array or a number, gives null.
    // skipChildren consumes a whole array so that the caller stays in step.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips an object or array that processSingleField did not read, for example the value of an
      // unknown key. After the cameras array it is already on END_ARRAY and does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(CheckoutOption instance, String fieldName, JsonParser jp) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("cvr_span".equals(fieldName)) {
      // getValueAsInt parses numeric text and gives 0 for a null or non-numeric value. So
      // {"cvr_span": null} ends as 0, the same as a missing key.
      instance.cvr_span = jp.getValueAsInt();
      return true;
    }
    else if ("cameras".equals(fieldName)) {
      ArrayList<String> list = null;
      // Any value that is not an array, including null, leaves cameras null instead of empty.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String element = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
          // Null entries are dropped, so ["a", null, "b"] gives ["a", "b"].
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.cameras = list;
      return true;
    }
    return false;
  }

  public static CheckoutOption parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, CheckoutOption object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    // Written even when 0, because an int has no unset state. A missing cvr_span therefore comes
    // back as "cvr_span":0 after a round trip.
    jgen.writeNumberField("cvr_span", object.cvr_span);
    if (object.cameras != null) {
      jgen.writeFieldName("cameras");
      jgen.writeStartArray();
      for (String element : object.cameras) {
        // Null entries are skipped on writing as well. A list of only nulls is written as [].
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

  public static String serializeToJson(CheckoutOption object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
