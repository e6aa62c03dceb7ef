/*
 * Converts the contact bundle to and from JSON by delegating each member: both contacts go through
 * SotelContact__JsonHelper and the authority through CopsAuthority__JsonHelper, while this class
 * handles only the surrounding object and the key names.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of SotelContacts. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class SotelContacts__JsonHelper
{
  public static SotelContacts parseFromJson(JsonParser jp) throws IOException {
    SotelContacts instance = new SotelContacts();
    // A non-object value, JSON null included, gives null, and any array in its place is skipped.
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

  public static boolean processSingleField(SotelContacts instance, String fieldName, JsonParser jp) throws IOException {
    if ("contact1".equals(fieldName)) {
      // contact1 and contact2 share one reader; a repeated key replaces the earlier contact.
      instance.contact1 = SotelContact__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("contact2".equals(fieldName)) {
      instance.contact2 = SotelContact__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("authority".equals(fieldName)) {
      instance.authority = CopsAuthority__JsonHelper.parseFromJson(jp);
      return true;
    }
    // false marks an unknown key, whose value parseFromJson then skips.
    return false;
  }

  public static SotelContacts parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, SotelContacts object, boolean writeStartAndEnd) throws IOException {
    // With false only the fields are written, leaving the braces to a caller that embeds them in a
    // larger object.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // A missing contact omits its key, so a bundle holding only contact2 writes no contact1 and
    // reads back with contact1 null.
    if (object.contact1 != null) {
      jgen.writeFieldName("contact1");
      SotelContact__JsonHelper.serializeToJson(jgen, object.contact1, true);
    }
    if (object.contact2 != null) {
      jgen.writeFieldName("contact2");
      SotelContact__JsonHelper.serializeToJson(jgen, object.contact2, true);
    }
    if (object.authority != null) {
      jgen.writeFieldName("authority");
      CopsAuthority__JsonHelper.serializeToJson(jgen, object.authority, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(SotelContacts object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
