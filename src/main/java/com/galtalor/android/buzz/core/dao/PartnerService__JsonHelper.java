/*
 * Reads and writes PartnerService by handing each of its three keys to AxaService__JsonHelper,
 * CopsService__JsonHelper or SotelService__JsonHelper, with the parser on the value's first token.
 * On writing, this class writes each key name and lets the nested helper open and close the inner
 * object, so nested calls always pass writeStartAndEnd true.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of PartnerService. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class PartnerService__JsonHelper
{
  public static PartnerService parseFromJson(JsonParser jp) throws IOException {
    PartnerService instance = new PartnerService();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Unknown keys are ignored and their object values skipped whole, so the loop resumes at the
    // next key.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(PartnerService instance, String fieldName, JsonParser jp) throws IOException {
    if ("axa".equals(fieldName)) {
      // The nested helper's result, null included, replaces the field; a null entry is what
      // PartnerService's checks treat as absent.
      instance.axa = AxaService__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("cops".equals(fieldName)) {
      instance.cops = CopsService__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("sotel".equals(fieldName)) {
      instance.sotel = SotelService__JsonHelper.parseFromJson(jp);
      return true;
    }
    return false;
  }

  public static PartnerService parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, PartnerService object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // A null partner leaves out its key, so parsing the output back leaves that field null as
    // before.
    if (object.axa != null) {
      jgen.writeFieldName("axa");
      AxaService__JsonHelper.serializeToJson(jgen, object.axa, true);
    }
    if (object.cops != null) {
      jgen.writeFieldName("cops");
      CopsService__JsonHelper.serializeToJson(jgen, object.cops, true);
    }
    if (object.sotel != null) {
      jgen.writeFieldName("sotel");
      SotelService__JsonHelper.serializeToJson(jgen, object.sotel, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(PartnerService object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
