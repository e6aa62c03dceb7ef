/*
 * Converts CurrentServiceCVRStatus to and from JSON, field by field, over a streaming Jackson
 * parser or generator. processSingleField reads the flags, the code, the span and the cameras
 * array, and hands each camera element to the CurrentServiceCameraStatus helper. That helper
 * leaves the parser on the element's last token, so the array loop can move on. The writer emits
 * the same fields in declared order.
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
 * JSON reader and writer of CurrentServiceCVRStatus. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CurrentServiceCVRStatus__JsonHelper
{
  public static CurrentServiceCVRStatus parseFromJson(JsonParser jp) throws IOException {
    CurrentServiceCVRStatus instance = new CurrentServiceCVRStatus();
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

  public static boolean processSingleField(CurrentServiceCVRStatus instance, String fieldName, JsonParser jp) throws IOException {
    if ("available".equals(fieldName)) {
      // Jackson reads true, a nonzero integer or the text "true" as true; null, false and other
      // values give false.
      instance.available = jp.getValueAsBoolean();
      return true;
    }
    else if ("displayed".equals(fieldName)) {
      instance.displayed = jp.getValueAsBoolean();
      return true;
    }
    else if ("warning".equals(fieldName)) {
      instance.warning = jp.getValueAsBoolean();
      return true;
    }
    else if ("linked_code".equals(fieldName)) {
      instance.linked_code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("cvr_span".equals(fieldName)) {
      // A numeric string is parsed and a fraction is cut, so 7.9 gives 7; null or a value that
      // cannot be read as an int gives 0.
      instance.cvr_span = jp.getValueAsInt();
      return true;
    }
    else if ("cameras".equals(fieldName)) {
      ArrayList<CurrentServiceCameraStatus> list = null;
      // A null or non-array value leaves the list null rather than empty, while an empty array []
      // gives an empty list.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<CurrentServiceCameraStatus>();
        // Each pass moves the parser onto the next element's first token; the element parser
        // consumes the whole element, so END_ARRAY is reached only after the last one.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          CurrentServiceCameraStatus element = CurrentServiceCameraStatus__JsonHelper.parseFromJson(jp);
          // Non-object entries come back null and are dropped, so [{...}, null, 3] yields a list
          // of one camera.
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

  public static CurrentServiceCVRStatus parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, CurrentServiceCVRStatus object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Flags and cvr_span are primitives, so they are written even when never set, as false and 0.
    jgen.writeBooleanField("available", object.available);
    jgen.writeBooleanField("displayed", object.displayed);
    jgen.writeBooleanField("warning", object.warning);
    if (object.linked_code != null) {
      jgen.writeStringField("linked_code", object.linked_code);
    }
    jgen.writeNumberField("cvr_span", object.cvr_span);
    if (object.cameras != null) {
      jgen.writeFieldName("cameras");
      jgen.writeStartArray();
      for (CurrentServiceCameraStatus element : object.cameras) {
        // Null elements are skipped, so the written array can be shorter than the list.
        if (element != null) {
          CurrentServiceCameraStatus__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(CurrentServiceCVRStatus object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the buffered output into sw before it is read.
    jgen.close();
    return sw.toString();
  }
}
