/*
 * Reads and writes NestInfo field by field. parseFromJson walks the object's keys and hands each
 * value to processSingleField, whose if-chain matches the six keys and ignores the rest.
 * serializeToJson writes the two strings only when set and the four booleans always. The string
 * overload starts a parser on the text and moves it onto the first token before delegating.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of NestInfo. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class NestInfo__JsonHelper
{
  public static NestInfo parseFromJson(JsonParser jp) throws IOException {
    NestInfo instance = new NestInfo();
    // A top-level value that is not an object, such as null or 5, gives null instead of an
    // instance.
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

  public static boolean processSingleField(NestInfo instance, String fieldName, JsonParser jp) throws IOException {
    if ("status".equals(fieldName)) {
      // A non-null scalar is kept as its text, so a number 7 becomes "7".
      instance.status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("nest_structure_id".equals(fieldName)) {
      instance.nest_structure_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("allow_away".equals(fieldName)) {
      // Jackson's coercion applies: true gives true, false or null give false, and an integer
      // gives true when nonzero, so 1 gives true and 0 gives false.
      instance.allow_away = jp.getValueAsBoolean();
      return true;
    }
    else if ("allow_home".equals(fieldName)) {
      instance.allow_home = jp.getValueAsBoolean();
      return true;
    }
    else if ("enable_siren_notification".equals(fieldName)) {
      instance.enable_siren_notification = jp.getValueAsBoolean();
      return true;
    }
    else if ("report_into_stream".equals(fieldName)) {
      instance.report_into_stream = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  public static NestInfo parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * With writeStartAndEnd false only the fields are written, so a caller that has already opened
   * an object can add them to it; object must not be null.
   */
  public static void serializeToJson(JsonGenerator jgen, NestInfo object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.status != null) {
      jgen.writeStringField("status", object.status);
    }
    if (object.nest_structure_id != null) {
      jgen.writeStringField("nest_structure_id", object.nest_structure_id);
    }
    // Primitives have no absent state, so an unset flag is written as false and reads back the
    // same.
    jgen.writeBooleanField("allow_away", object.allow_away);
    jgen.writeBooleanField("allow_home", object.allow_home);
    jgen.writeBooleanField("enable_siren_notification", object.enable_siren_notification);
    jgen.writeBooleanField("report_into_stream", object.report_into_stream);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(NestInfo object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
