/*
 * Converts between JSON and ServiceCVRPrice through a streaming Jackson parser and generator. The
 * string overload of parseFromJson opens a parser, steps to the first token and hands it to the
 * stream overload. That overload walks the object's fields and sends each one to
 * processSingleField. Writing runs the other way: the string overload wraps a StringWriter, the
 * stream overload writes the fields in a fixed order, and closing the generator flushes the text.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of ServiceCVRPrice. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class ServiceCVRPrice__JsonHelper
{
  /**
   * The parser must sit on the object's opening token, and on return it sits on the matching
   * closing token; any other value, such as an array, is skipped whole and null is returned.
   */
  public static ServiceCVRPrice parseFromJson(JsonParser jp) throws IOException {
    ServiceCVRPrice instance = new ServiceCVRPrice();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Passes over a nested object or array left unread, such as an unknown key's value, so the
      // next nextToken lands on a field name.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(ServiceCVRPrice instance, String fieldName, JsonParser jp) throws IOException {
    if ("period".equals(fieldName)) {
      instance.period = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("price".equals(fieldName)) {
      // A JSON null gives 0.0 and a numeric string such as "4.99" gives 4.99.
      instance.price = jp.getValueAsDouble();
      return true;
    }
    else if ("text".equals(fieldName)) {
      instance.text = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static ServiceCVRPrice parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, ServiceCVRPrice object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.period != null) {
      jgen.writeStringField("period", object.period);
    }
    jgen.writeNumberField("price", object.price);
    if (object.text != null) {
      jgen.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(ServiceCVRPrice object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
