package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SotelContact. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SotelContact__JsonHelper
{
  public static SotelContact parseFromJson(JsonParser jp) throws IOException {
    SotelContact instance = new SotelContact();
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
    if ("user_id".equals(fieldName)) {
      instance.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("first_name".equals(fieldName)) {
      instance.first_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("last_name".equals(fieldName)) {
      instance.last_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("phone".equals(fieldName)) {
      instance.phone = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("email".equals(fieldName)) {
      instance.email = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("pass_code".equals(fieldName)) {
      instance.pass_code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("duress_code".equals(fieldName)) {
      instance.duress_code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  public static SotelContact parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SotelContact object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.user_id != null) {
      jgen.writeStringField("user_id", object.user_id);
    }
    if (object.first_name != null) {
      jgen.writeStringField("first_name", object.first_name);
    }
    if (object.last_name != null) {
      jgen.writeStringField("last_name", object.last_name);
    }
    if (object.phone != null) {
      jgen.writeStringField("phone", object.phone);
    }
    if (object.email != null) {
      jgen.writeStringField("email", object.email);
    }
    if (object.pass_code != null) {
      jgen.writeStringField("pass_code", object.pass_code);
    }
    if (object.duress_code != null) {
      jgen.writeStringField("duress_code", object.duress_code);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SotelContact object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
