/*
 * Converts DeviceSiteList, a wrapper around a list of DeviceSite held under the JSON key "items",
 * to and from JSON. Reading walks the wrapper object and hands each array element to
 * DeviceSite__JsonHelper.parseFromJson. Writing loops back through
 * DeviceSite__JsonHelper.serializeToJson for each element. Both sides rely on the element helper
 * leaving the parser or generator just after one complete object.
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
 * JSON reader and writer of DeviceSiteList. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class DeviceSiteList__JsonHelper
{
  /**
   * Returns null unless the current token opens an object. The field "items" is the only one read;
   * every other field is skipped.
   */
  public static DeviceSiteList parseFromJson(JsonParser jp) throws IOException {
    DeviceSiteList instance = new DeviceSiteList();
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

  public static boolean processSingleField(DeviceSiteList instance, String fieldName, JsonParser jp) throws IOException {
    if ("items".equals(fieldName)) {
      ArrayList<DeviceSite> list = null;
      // Only a real array builds a list. An empty array gives an empty list, while a null, string
      // or object value leaves devices null; an object value is then skipped by the caller's
      // skipChildren.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<DeviceSite>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // Each element starts at its own token. Non-object elements make the element helper
          // return null and are dropped, so [{...}, null, 5] gives a list of one.
          DeviceSite element = DeviceSite__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      // Assigned even when the list is null, so a later "items" key replaces an earlier one.
      instance.devices = list;
      return true;
    }
    return false;
  }

  public static DeviceSiteList parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, DeviceSiteList object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // A null list writes no "items" key at all, while an empty list writes "items": [].
    if (object.devices != null) {
      jgen.writeFieldName("items");
      jgen.writeStartArray();
      for (DeviceSite element : object.devices) {
        // Null entries are left out, so a list of [a, null, b] is written as a two-element array.
        if (element != null) {
          DeviceSite__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(DeviceSiteList object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    // Closing flushes the buffered text into the StringWriter before it is read.
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
