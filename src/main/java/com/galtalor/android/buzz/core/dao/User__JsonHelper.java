/*
 * Converts User to and from JSON with Jackson's streaming API: string fields, the boolean
 * "activated" and a "sites" array read and written through Site__JsonHelper. Parsing walks the
 * object's fields and routes each one through processSingleField; writing emits the fields in a
 * fixed order. The string-based entry points build a parser or generator from
 * JsonFactoryHolder.APP_FACTORY and delegate to the stream-based ones.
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
 * JSON reader and writer of User. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class User__JsonHelper
{
  /**
   * Fields absent from the JSON keep the values a new User starts with. skipChildren after each
   * field passes over any object or array value that processSingleField did not consume, so
   * unknown nested values do not derail the loop.
   */
  public static User parseFromJson(JsonParser jp) throws IOException {
    User instance = new User();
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

  /**
   * Returns true only for the eleven names handled below. A JSON null gives a null string, and
   * other scalars are stored as their text.
   */
  public static boolean processSingleField(User instance, String fieldName, JsonParser jp) throws IOException {
    if ("user_id".equals(fieldName)) {
      instance.user_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("username".equals(fieldName)) {
      instance.username = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("firstname".equals(fieldName)) {
      instance.firstname = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("lastname".equals(fieldName)) {
      instance.lastname = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("display_name".equals(fieldName)) {
      instance.display_name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("phone".equals(fieldName)) {
      instance.phone = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("photo_id".equals(fieldName)) {
      instance.photo_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("locale".equals(fieldName)) {
      instance.locale = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("activated".equals(fieldName)) {
      // getValueAsBoolean maps JSON null and values it cannot read as true to false, so
      // "activated": null leaves false rather than an unset value.
      instance.activated = jp.getValueAsBoolean();
      return true;
    }
    else if ("alexa_selected_site_id".equals(fieldName)) {
      instance.alexa_selected_site_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("sites".equals(fieldName)) {
      // A non-array "sites" value, such as null, sets sites to null; elements that are not objects
      // are dropped instead of failing the parse.
      ArrayList<Site> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<Site>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          Site element = Site__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.sites = list;
      return true;
    }
    return false;
  }

  /**
   * nextToken moves onto the first token, which must be START_OBJECT; "[]", for example, yields
   * null instead of a User.
   */
  public static User parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Optional fields are written only when non-null, in the order below; writeStartAndEnd false
   * lets a caller add these fields to an object it has opened itself.
   */
  public static void serializeToJson(JsonGenerator jgen, User object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.user_id != null) {
      jgen.writeStringField("user_id", object.user_id);
    }
    if (object.username != null) {
      jgen.writeStringField("username", object.username);
    }
    if (object.firstname != null) {
      jgen.writeStringField("firstname", object.firstname);
    }
    if (object.lastname != null) {
      jgen.writeStringField("lastname", object.lastname);
    }
    if (object.display_name != null) {
      jgen.writeStringField("display_name", object.display_name);
    }
    if (object.phone != null) {
      jgen.writeStringField("phone", object.phone);
    }
    if (object.photo_id != null) {
      jgen.writeStringField("photo_id", object.photo_id);
    }
    if (object.locale != null) {
      jgen.writeStringField("locale", object.locale);
    }
    // activated is a primitive, so it is always written, even for a User read from JSON that never
    // had the field.
    jgen.writeBooleanField("activated", object.activated);
    if (object.alexa_selected_site_id != null) {
      jgen.writeStringField("alexa_selected_site_id", object.alexa_selected_site_id);
    }
    if (object.sites != null) {
      jgen.writeFieldName("sites");
      jgen.writeStartArray();
      for (Site element : object.sites) {
        if (element != null) {
          Site__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * The generator is closed before sw is read so that all buffered text reaches it.
   */
  public static String serializeToJson(User object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
