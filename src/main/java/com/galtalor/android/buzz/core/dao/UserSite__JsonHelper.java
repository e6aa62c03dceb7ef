/*
 * Reads and writes UserSite as JSON with Jackson's streaming API: ten string fields and a
 * "profiles" array whose elements go through Profile__JsonHelper. parseFromJson walks the object's
 * fields and hands each value to processSingleField. serializeToJson writes the fields in a fixed
 * order. The two string-based methods wrap these with a parser or generator from
 * JsonFactoryHolder.APP_FACTORY.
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
 * JSON reader and writer of UserSite. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class UserSite__JsonHelper
{
  /**
   * Requires the parser on START_OBJECT; otherwise it skips the value and returns null, which is
   * how list parsing drops non-object elements. After processSingleField, skipChildren passes over
   * an object or array value that no branch consumed, such as an unknown nested object. This keeps
   * the next nextToken on a field name or END_OBJECT.
   */
  public static UserSite parseFromJson(JsonParser jp) throws IOException {
    UserSite instance = new UserSite();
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
   * Returns false for unknown names and leaves the parser on the value for the caller to skip.
   * String fields take getText of the current scalar token, so a number such as 42 is stored as
   * "42".
   */
  public static boolean processSingleField(UserSite instance, String fieldName, JsonParser jp) throws IOException {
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
    else if ("profiles".equals(fieldName)) {
      // A non-array value sets profiles to null rather than to an empty list; null or non-object
      // elements inside the array are dropped.
      ArrayList<Profile> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<Profile>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          Profile element = Profile__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.profiles = list;
      return true;
    }
    else if ("invitation_status".equals(fieldName)) {
      instance.invitation_status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("is_present".equals(fieldName)) {
      // Kept as text like the other fields: JSON true is stored as "true" and written back as the
      // string "true", not as a boolean.
      instance.is_present = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  /**
   * For example {"user_id":"7","profiles":[]} gives a UserSite with user_id "7" and an empty
   * profiles list; the first nextToken puts the parser on START_OBJECT.
   */
  public static UserSite parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Each field is written only when non-null, in the order below; with writeStartAndEnd false the
   * caller owns the surrounding braces.
   */
  public static void serializeToJson(JsonGenerator jgen, UserSite object, boolean writeStartAndEnd) throws IOException {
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
    // An empty list is written as "profiles":[] while a null list leaves the field out, so the two
    // read back differently.
    if (object.profiles != null) {
      jgen.writeFieldName("profiles");
      jgen.writeStartArray();
      for (Profile element : object.profiles) {
        if (element != null) {
          Profile__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.invitation_status != null) {
      jgen.writeStringField("invitation_status", object.invitation_status);
    }
    if (object.is_present != null) {
      jgen.writeStringField("is_present", object.is_present);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * close comes before toString so that the generator's buffered text reaches sw.
   */
  public static String serializeToJson(UserSite object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
