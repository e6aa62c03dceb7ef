/*
 * Reads and writes SotelContact JSON by handing each key and the whole writing step to
 * CopsContact__JsonHelper, so both types share one wire format.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SotelContact, whose fields are all those of CopsContact: they are read
 * and written by CopsContact__JsonHelper.
 */
public final class SotelContact__JsonHelper
{
  public static SotelContact parseFromJson(JsonParser jp) throws IOException {
    SotelContact instance = new SotelContact();
    // A non-object value gives null, as in the other readers.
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

  public static boolean processSingleField(SotelContact instance, String fieldName, JsonParser jp) throws IOException {
    // The instance is passed as a CopsContact, so the shared reader fills its inherited fields; a
    // key it does not know returns false.
    return CopsContact__JsonHelper.processSingleField(instance, fieldName, jp);
  }

  public static SotelContact parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SotelContact object, boolean writeStartAndEnd) throws IOException {
    // Writes exactly what a CopsContact with the same fields would produce, with no marker of the
    // subtype, so the right reader has to be chosen from context.
    CopsContact__JsonHelper.serializeToJson(jgen, object, writeStartAndEnd);
  }

  public static String serializeToJson(SotelContact object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
