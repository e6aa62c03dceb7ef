/*
 * Converts Geofence to and from JSON. The two ids are strings and may be null. The coordinates,
 * radius and flags are primitives: when the JSON is null or cannot be read they become 0, 0.0 or
 * false instead of failing. On writing, the ids are left out when null, while the six primitive
 * fields are always emitted in a fixed order.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of Geofence. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Geofence__JsonHelper
{
  /**
   * Requires the parser to be on the object's opening token, and returns null for any other token.
   * It leaves the parser on the matching END_OBJECT.
   */
  public static Geofence parseFromJson(JsonParser jp) throws IOException {
    Geofence instance = new Geofence();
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

  public static boolean processSingleField(Geofence instance, String fieldName, JsonParser jp) throws IOException {
    if ("site_id".equals(fieldName)) {
      // Any scalar is kept as its text, so a numeric site_id such as 7 becomes "7".
      instance.site_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("user_id".equals(fieldName)) {
      instance.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("latitude".equals(fieldName)) {
      // getValueAsDouble parses numeric strings too, so "latitude": "48.1" gives 48.1. A null or
      // non-numeric value gives 0.0.
      instance.latitude = jp.getValueAsDouble();
      return true;
    }
    else if ("longitude".equals(fieldName)) {
      instance.longitude = jp.getValueAsDouble();
      return true;
    }
    else if ("radius".equals(fieldName)) {
      // getValueAsInt cuts a fraction, so "radius": 150.9 becomes 150; a null or unreadable value
      // gives 0.
      instance.radius = jp.getValueAsInt();
      return true;
    }
    else if ("trigger_enter".equals(fieldName)) {
      // A null trigger reads as false, and so it keeps shouldBeRegistered from returning true.
      instance.trigger_enter = jp.getValueAsBoolean();
      return true;
    }
    else if ("trigger_exit".equals(fieldName)) {
      instance.trigger_exit = jp.getValueAsBoolean();
      return true;
    }
    else if ("use_fob_monitoring".equals(fieldName)) {
      instance.use_fob_monitoring = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  /**
   * Advances once so that the first token is current before the object check; an empty string
   * yields null.
   */
  public static Geofence parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * object must not be null. When writeStartAndEnd is false, the fields are appended to an object
   * the caller has already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, Geofence object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.site_id != null) {
      jgen.writeStringField("site_id", object.site_id);
    }
    if (object.user_id != null) {
      jgen.writeStringField("user_id", object.user_id);
    }
    // Always written, even at 0.0, so a geofence without a position serializes as latitude 0 and
    // longitude 0.
    jgen.writeNumberField("latitude", object.latitude);
    jgen.writeNumberField("longitude", object.longitude);
    jgen.writeNumberField("radius", object.radius);
    jgen.writeBooleanField("trigger_enter", object.trigger_enter);
    jgen.writeBooleanField("trigger_exit", object.trigger_exit);
    jgen.writeBooleanField("use_fob_monitoring", object.use_fob_monitoring);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * Closing flushes buffered output into the StringWriter.
   */
  public static String serializeToJson(Geofence object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
