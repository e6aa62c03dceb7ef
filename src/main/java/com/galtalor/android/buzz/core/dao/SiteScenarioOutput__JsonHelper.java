/*
 * Converts SiteScenarioOutput to and from JSON with a streaming parser and generator. The String
 * reader primes a parser and hands it to the JsonParser reader, which walks the object key by key
 * through processSingleField. The String writer runs the generator-based writer into a
 * StringWriter, so both pairs share one field mapping.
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
 * JSON reader and writer of SiteScenarioOutput. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SiteScenarioOutput__JsonHelper
{
  public static SiteScenarioOutput parseFromJson(JsonParser jp) throws IOException {
    SiteScenarioOutput instance = new SiteScenarioOutput();
    // A value that is not an object, such as an array or JSON null, is skipped whole and gives
    // null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass moves to a key, reads its name, then steps onto the value; the loop stops on this
    // object's closing brace, which is where nested callers expect the parser to be.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips the object or array under an unknown key; after a handled key the parser already
      // sits on a scalar or closing token, so this does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(SiteScenarioOutput instance, String fieldName, JsonParser jp) throws IOException {
    if ("scenario_id".equals(fieldName)) {
      // getText also returns non-string scalars as text, so 42 is stored as "42".
      instance.scenario_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("time".equals(fieldName)) {
      instance.time = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("days".equals(fieldName)) {
      ArrayList<String> list = null;
      // A days value that is not an array leaves days null; null entries are dropped, so ["mon",
      // null] becomes a one-element list.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String element = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.days = list;
      return true;
    }
    else if ("security_level".equals(fieldName)) {
      instance.security_level = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("enabled".equals(fieldName)) {
      // Null gives false; a nonzero integer or the string "true" gives true.
      instance.enabled = jp.getValueAsBoolean();
      return true;
    }
    else if ("status".equals(fieldName)) {
      instance.status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static SiteScenarioOutput parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves onto the first token, where the JsonParser reader must start.
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SiteScenarioOutput object, boolean writeStartAndEnd) throws IOException {
    // false writes only the fields, for a caller that opens and closes the enclosing object
    // itself.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.scenario_id != null) {
      jgen.writeStringField("scenario_id", object.scenario_id);
    }
    if (object.time != null) {
      jgen.writeStringField("time", object.time);
    }
    if (object.days != null) {
      jgen.writeFieldName("days");
      jgen.writeStartArray();
      for (String element : object.days) {
        if (element != null) {
          jgen.writeString(element);
        }
      }
      jgen.writeEndArray();
    }
    if (object.security_level != null) {
      jgen.writeStringField("security_level", object.security_level);
    }
    jgen.writeBooleanField("enabled", object.enabled);
    if (object.status != null) {
      jgen.writeStringField("status", object.status);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SiteScenarioOutput object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffered output into sw before it is read.
    jgen.close();
    return sw.toString();
  }
}
