/*
 * Reads and writes ServiceCVROption: one integer and two lists of ServiceCVRPrice, whose elements
 * go through ServiceCVRPrice__JsonHelper. The two list branches differ only in the field they
 * fill. Each nested call must leave the parser on the element's last token for the loop to stay in
 * step.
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
 * JSON reader and writer of ServiceCVROption. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class ServiceCVROption__JsonHelper
{
  public static ServiceCVROption parseFromJson(JsonParser jp) throws IOException {
    ServiceCVROption instance = new ServiceCVROption();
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

  public static boolean processSingleField(ServiceCVROption instance, String fieldName, JsonParser jp) throws IOException {
    if ("cvr_span".equals(fieldName)) {
      // getValueAsInt gives 0 for a JSON null, so "cvr_span": null reads the same as an omitted
      // key.
      instance.cvr_span = jp.getValueAsInt();
      return true;
    }
    else if ("first_camera_prices".equals(fieldName)) {
      ArrayList<ServiceCVRPrice> list = null;
      // Only an array builds a list. A JSON null sets the field to null, the same as an omitted
      // key, since the field starts null.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServiceCVRPrice>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServiceCVRPrice element = ServiceCVRPrice__JsonHelper.parseFromJson(jp);
          // Null results from the element helper are dropped, so the list never holds null
          // entries.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.first_camera_prices = list;
      return true;
    }
    else if ("other_camera_prices".equals(fieldName)) {
      ArrayList<ServiceCVRPrice> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServiceCVRPrice>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServiceCVRPrice element = ServiceCVRPrice__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.other_camera_prices = list;
      return true;
    }
    return false;
  }

  public static ServiceCVROption parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, ServiceCVROption object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // The span is always written, 0 included, since an int cannot mark absence.
    jgen.writeNumberField("cvr_span", object.cvr_span);
    // A null list leaves out its key and reads back null, while an empty list writes [] and reads
    // back empty, so the two stay distinct across a round trip.
    if (object.first_camera_prices != null) {
      jgen.writeFieldName("first_camera_prices");
      jgen.writeStartArray();
      for (ServiceCVRPrice element : object.first_camera_prices) {
        if (element != null) {
          ServiceCVRPrice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.other_camera_prices != null) {
      jgen.writeFieldName("other_camera_prices");
      jgen.writeStartArray();
      for (ServiceCVRPrice element : object.other_camera_prices) {
        if (element != null) {
          ServiceCVRPrice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(ServiceCVROption object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // close flushes the generator's buffer into sw; calling toString before it could miss output.
    jgen.close();
    return sw.toString();
  }
}
