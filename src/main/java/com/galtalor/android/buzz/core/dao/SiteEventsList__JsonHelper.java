/*
 * Reads and writes the items array of site events and passes each element to
 * SiteEvent__JsonHelper. The outer loop finds the items key, and processSingleField walks the
 * array and collects the parsed events. The generator side writes them back under the same key.
 * The Java field is named events, but the JSON key is items on both paths.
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
 * JSON reader and writer of SiteEventsList. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SiteEventsList__JsonHelper
{
  public static SiteEventsList parseFromJson(JsonParser jp) throws IOException {
    SiteEventsList instance = new SiteEventsList();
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

  public static boolean processSingleField(SiteEventsList instance, String fieldName, JsonParser jp) throws IOException {
    if ("items".equals(fieldName)) {
      ArrayList<SiteEvent> list = null;
      // Anything but an array, including JSON null, leaves list null, so events ends up null
      // rather than empty.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<SiteEvent>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // Each element starts on its own token and the event helper ends on that element's
          // closing token, so nextToken then reaches the next element or the end of the array.
          SiteEvent element = SiteEvent__JsonHelper.parseFromJson(jp);
          // Non-object elements give null and are dropped, so an array of one object, the number 3
          // and null yields one event.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.events = list;
      return true;
    }
    return false;
  }

  public static SiteEventsList parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SiteEventsList object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.events != null) {
      jgen.writeFieldName("items");
      jgen.writeStartArray();
      for (SiteEvent element : object.events) {
        // Null entries in the list are skipped, so the written array can be shorter than events.
        if (element != null) {
          SiteEvent__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SiteEventsList object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
