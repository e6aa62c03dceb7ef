/*
 * Reads and writes the origin object nested in a site event, which holds four optional strings.
 * SiteEvent__JsonHelper calls the stream overloads directly with its own parser and generator. For
 * that reason parseFromJson must leave the parser on the origin's closing brace, and
 * serializeToJson must write one complete object. The string overloads serve standalone use by
 * building their own parser, or a generator backed by a StringWriter.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SiteEventOrigin. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SiteEventOrigin__JsonHelper
{
  public static SiteEventOrigin parseFromJson(JsonParser jp) throws IOException {
    SiteEventOrigin instance = new SiteEventOrigin();
    // A JSON null origin lands here and gives null, which leaves SiteEvent.origin null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // For scalar values this call does nothing; it only matters when a key holds an object or
      // array, and then it passes over the whole content.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(SiteEventOrigin instance, String fieldName, JsonParser jp) throws IOException {
    if ("user_id".equals(fieldName)) {
      instance.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("device_id".equals(fieldName)) {
      instance.device_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("device_definition_id".equals(fieldName)) {
      instance.device_definition_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("detection".equals(fieldName)) {
      // SiteEvent.isEventFromMFA compares detection against "mfa", so its exact text matters.
      instance.detection = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // Returned for any other key; parseFromJson ignores the result and the value is skipped.
    return false;
  }

  public static SiteEventOrigin parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SiteEventOrigin object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.user_id != null) {
      jgen.writeStringField("user_id", object.user_id);
    }
    if (object.device_id != null) {
      jgen.writeStringField("device_id", object.device_id);
    }
    if (object.device_definition_id != null) {
      jgen.writeStringField("device_definition_id", object.device_definition_id);
    }
    // Null fields are dropped one by one, so an origin with only device_id set writes a single-key
    // object.
    if (object.detection != null) {
      jgen.writeStringField("detection", object.detection);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SiteEventOrigin object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
