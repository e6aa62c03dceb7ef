/*
 * Reads and writes AvailableServicesList, whose single JSON field "items" maps to the services
 * list; each array item is parsed or written through AvailableService__JsonHelper, and unknown
 * top-level fields are skipped.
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
 * JSON reader and writer of AvailableServicesList. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class AvailableServicesList__JsonHelper
{
  public static AvailableServicesList parseFromJson(JsonParser jp) throws IOException {
    AvailableServicesList instance = new AvailableServicesList();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // One pass per field; the skipChildren after each skips the value of an unknown object or
    // array field.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(AvailableServicesList instance, String fieldName, JsonParser jp) throws IOException {
    if ("items".equals(fieldName)) {
      // Example: {"items": [{...}, 5, {...}]} gives two services, because 5 is not an object, so
      // AvailableService__JsonHelper returns null for it and it is dropped.
      ArrayList<AvailableService> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<AvailableService>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          AvailableService element = AvailableService__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      // Replaces the initial empty list; a null or non-array "items" leaves null here.
      instance.services = list;
      return true;
    }
    return false;
  }

  public static AvailableServicesList parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, AvailableServicesList object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // The Java field is services but the JSON key stays "items", matching the parser; a null list
    // writes no key at all.
    if (object.services != null) {
      jgen.writeFieldName("items");
      jgen.writeStartArray();
      for (AvailableService element : object.services) {
        if (element != null) {
          AvailableService__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(AvailableServicesList object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
