/*
 * Reads and writes a SiteInvitation as a JSON object with two optional string keys. The string
 * reader creates a Jackson parser and advances it onto the first token. It then lets the stream
 * reader walk the object, with processSingleField storing each recognised value. The stream writer
 * emits whichever of the two strings are set, and the string writer adds the braces and collects
 * the result.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SiteInvitation. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SiteInvitation__JsonHelper
{
  public static SiteInvitation parseFromJson(JsonParser jp) throws IOException {
    SiteInvitation instance = new SiteInvitation();
    // Only an object is accepted; for a top-level array the whole array is skipped and the result
    // is null.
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

  public static boolean processSingleField(SiteInvitation instance, String fieldName, JsonParser jp) throws IOException {
    if ("invitation_status".equals(fieldName)) {
      // A JSON null and a missing key both leave null, which isAccepted treats as not accepted.
      instance.invitation_status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("invited_by".equals(fieldName)) {
      instance.invited_by = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static SiteInvitation parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SiteInvitation object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Fields are written in a fixed order, whatever order they were read in.
    if (object.invitation_status != null) {
      jgen.writeStringField("invitation_status", object.invitation_status);
    }
    if (object.invited_by != null) {
      jgen.writeStringField("invited_by", object.invited_by);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SiteInvitation object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
