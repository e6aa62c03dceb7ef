/*
 * Converts DeviceCompatibility to and from JSON by handling its single device field and passing
 * the nested object to the DeviceDefinition helper. DeviceCompatibilityList's helper calls
 * parseFromJson(JsonParser) once per array element and relies on it returning at that element's
 * closing brace.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of DeviceCompatibility. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class DeviceCompatibility__JsonHelper
{
  public static DeviceCompatibility parseFromJson(JsonParser jp) throws IOException {
    DeviceCompatibility instance = new DeviceCompatibility();
    // A non-object element yields null here, which the list helper drops.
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

  public static boolean processSingleField(DeviceCompatibility instance, String fieldName, JsonParser jp) throws IOException {
    if ("device".equals(fieldName)) {
      // A null or non-object device value leaves device null but still returns the wrapper, so an
      // entry can exist without a definition.
      instance.device = DeviceDefinition__JsonHelper.parseFromJson(jp);
      return true;
    }
    return false;
  }

  public static DeviceCompatibility parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, DeviceCompatibility object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // With no device, the output is an empty object {}.
    if (object.device != null) {
      jgen.writeFieldName("device");
      DeviceDefinition__JsonHelper.serializeToJson(jgen, object.device, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(DeviceCompatibility object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
