/*
 * Reads a ServiceFeature from JSON and writes one back, with the same streaming Jackson parser and
 * generator as the other helpers here. Parsing visits each key of one object in turn and lets
 * processSingleField pick the target field by exact key name. Keys it does not know are passed
 * over. Writing emits group, then style and text when they are set.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of ServiceFeature. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class ServiceFeature__JsonHelper
{
  public static ServiceFeature parseFromJson(JsonParser jp) throws IOException {
    ServiceFeature instance = new ServiceFeature();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      // Moves from the field name to its value, the token processSingleField expects to read.
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(ServiceFeature instance, String fieldName, JsonParser jp) throws IOException {
    if ("group".equals(fieldName)) {
      // getValueAsInt turns a JSON null into 0 and the string "3" into 3, so group reads 0 for
      // both a missing and a null value.
      instance.group = jp.getValueAsInt();
      return true;
    }
    else if ("style".equals(fieldName)) {
      instance.style = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("text".equals(fieldName)) {
      instance.text = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // Unknown keys leave the instance untouched; the caller ignores this false and skips the
    // value.
    return false;
  }

  public static ServiceFeature parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * With writeStartAndEnd false only the fields are written, into an object the caller has already
   * opened; object must be non-null, as its fields are read directly.
   */
  public static void serializeToJson(JsonGenerator jgen, ServiceFeature object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeNumberField("group", object.group);
    if (object.style != null) {
      jgen.writeStringField("style", object.style);
    }
    if (object.text != null) {
      jgen.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(ServiceFeature object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
