/*
 * Converts a SiteEvent to and from JSON and hands the nested origin object to
 * SiteEventOrigin__JsonHelper on both paths. Reading streams the event's keys one by one into
 * processSingleField. The recursive origin call consumes its own tokens, so the outer loop resumes
 * on the next key. Writing emits the three strings and then origin. message_vars is outside both
 * paths, so a round trip through this helper loses it.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SiteEvent. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SiteEvent__JsonHelper
{
  public static SiteEvent parseFromJson(JsonParser jp) throws IOException {
    SiteEvent instance = new SiteEvent();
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

  public static boolean processSingleField(SiteEvent instance, String fieldName, JsonParser jp) throws IOException {
    if ("message_key".equals(fieldName)) {
      instance.message_key = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("message_type".equals(fieldName)) {
      instance.message_type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("occurred_at".equals(fieldName)) {
      // occurred_at is kept as raw text; nothing here parses it as a date.
      instance.occurred_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("origin".equals(fieldName)) {
      // The parser sits on the origin value; a JSON null or any non-object gives null, and an
      // object is read up to its closing brace, which the following skipChildren leaves alone.
      instance.origin = SiteEventOrigin__JsonHelper.parseFromJson(jp);
      return true;
    }
    return false;
  }

  public static SiteEvent parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SiteEvent object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.message_key != null) {
      jgen.writeStringField("message_key", object.message_key);
    }
    if (object.message_type != null) {
      jgen.writeStringField("message_type", object.message_type);
    }
    if (object.occurred_at != null) {
      jgen.writeStringField("occurred_at", object.occurred_at);
    }
    if (object.origin != null) {
      jgen.writeFieldName("origin");
      // true makes the nested helper write its own braces, because only the field name was written
      // above.
      SiteEventOrigin__JsonHelper.serializeToJson(jgen, object.origin, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SiteEvent object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
