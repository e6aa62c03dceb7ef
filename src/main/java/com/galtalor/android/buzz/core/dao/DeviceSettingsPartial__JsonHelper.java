/*
 * Converts DeviceSettingsPartial to and from JSON with a streaming parser and generator. Reading
 * goes from parseFromJson(String) to parseFromJson(JsonParser), which feeds each field name to
 * processSingleField. Writing goes from serializeToJson(DeviceSettingsPartial) to the stream form,
 * and the string form collects the output.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of DeviceSettingsPartial. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class DeviceSettingsPartial__JsonHelper
{
  /**
   * Anything but an object at the current token gives null. A missing field leaves the flag false,
   * so "{}" yields an instance with auto_protect_enabled false.
   */
  public static DeviceSettingsPartial parseFromJson(JsonParser jp) throws IOException {
    DeviceSettingsPartial instance = new DeviceSettingsPartial();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      // The true or false result, which tells whether the name was known, is not used here;
      // unknown names fall through to skipChildren.
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(DeviceSettingsPartial instance, String fieldName, JsonParser jp) throws IOException {
    if ("auto_protect_enabled".equals(fieldName)) {
      instance.auto_protect_enabled = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  public static DeviceSettingsPartial parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // A new parser has no current token, so this advance is needed before the object check. An
    // empty string leaves no token, which yields null.
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * object must not be null. When writeStartAndEnd is false, only the field is written, into an
   * object the caller has already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, DeviceSettingsPartial object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeBooleanField("auto_protect_enabled", object.auto_protect_enabled);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(DeviceSettingsPartial object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffered output into the StringWriter; reading sw before
    // this could miss text.
    jgen.close();
    return sw.toString();
  }
}
