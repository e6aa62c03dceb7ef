/*
 * Reads and writes NestStructure: two string fields and two lists of NestDevice, each device
 * parsed and written through NestDevice__JsonHelper. parseFromJson creates the instance with its
 * empty default lists. processSingleField overwrites only the keys present, and skipChildren steps
 * over the rest. The thermostats and protects branches are identical apart from the field they
 * fill.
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
 * JSON reader and writer of NestStructure. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class NestStructure__JsonHelper
{
  public static NestStructure parseFromJson(JsonParser jp) throws IOException {
    NestStructure instance = new NestStructure();
    // Returning null here is what lets the list loops below drop non-object elements; the instance
    // created above is simply discarded.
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

  public static boolean processSingleField(NestStructure instance, String fieldName, JsonParser jp) throws IOException {
    if ("structure_id".equals(fieldName)) {
      // A string, number or boolean is stored as its text; JSON null clears the field.
      instance.structure_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("structure_name".equals(fieldName)) {
      instance.structure_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("thermostats".equals(fieldName)) {
      ArrayList<NestDevice> list = null;
      // If the value is not an array, list stays null and replaces the default empty list. So
      // "thermostats": null leaves thermostats null, while an omitted key leaves it empty.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<NestDevice>();
        // Each nextToken lands on an element's first token, and the element parser consumes up to
        // its last token. The next call therefore reaches the following element or the closing
        // bracket.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          NestDevice element = NestDevice__JsonHelper.parseFromJson(jp);
          // A null element or a non-object such as a string is dropped rather than kept as null.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.thermostats = list;
      return true;
    }
    else if ("protects".equals(fieldName)) {
      ArrayList<NestDevice> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<NestDevice>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          NestDevice element = NestDevice__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.protects = list;
      return true;
    }
    return false;
  }

  public static NestStructure parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, NestStructure object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.structure_id != null) {
      jgen.writeStringField("structure_id", object.structure_id);
    }
    if (object.structure_name != null) {
      jgen.writeStringField("structure_name", object.structure_name);
    }
    // A null list leaves out its key. Parsing then keeps the default empty list, so a null list
    // comes back empty after a round trip.
    if (object.thermostats != null) {
      jgen.writeFieldName("thermostats");
      jgen.writeStartArray();
      for (NestDevice element : object.thermostats) {
        if (element != null) {
          NestDevice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.protects != null) {
      jgen.writeFieldName("protects");
      jgen.writeStartArray();
      for (NestDevice element : object.protects) {
        if (element != null) {
          NestDevice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(NestStructure object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
