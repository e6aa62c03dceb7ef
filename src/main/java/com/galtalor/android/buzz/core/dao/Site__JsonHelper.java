/*
 * Converts Site to and from JSON with the same key-by-key reader and field-by-field writer as the
 * other helpers. Nested values go to the helpers of their own types: alarm, invitation, geofence
 * and diagnosis are read and written as single objects, and profiles as a list of Profile objects.
 * Reading is driven by the parser's position, so each nested reader starts on its value's first
 * token, and the loop here moves on from wherever that reader leaves the parser.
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
 * JSON reader and writer of Site. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Site__JsonHelper
{
  public static Site parseFromJson(JsonParser jp) throws IOException {
    Site instance = new Site();
    // A Site given as something other than an object yields null, and any array in its place is
    // skipped so the enclosing parse can go on.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Keys may come in any order, and a repeated key overwrites the earlier value, since each key
    // simply assigns its field.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Keeps unknown keys from derailing the loop: an object or array under them is skipped to
      // its end, while after a scalar the call does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(Site instance, String fieldName, JsonParser jp) throws IOException {
    if ("site_id".equals(fieldName)) {
      // Text fields take the scalar's text, so a numeric site_id arrives as its decimal string;
      // JSON null gives null.
      instance.site_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("alarm".equals(fieldName)) {
      // The nested reader starts on the current value token; whatever it returns, null included,
      // replaces any earlier alarm.
      instance.alarm = Alarm__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("short_site_id".equals(fieldName)) {
      instance.short_site_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("timezone".equals(fieldName)) {
      instance.timezone = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("label".equals(fieldName)) {
      instance.label = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("invitation".equals(fieldName)) {
      // As with alarm, the invitation reader is handed the parser on the value token.
      instance.invitation = SiteInvitation__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("profiles".equals(fieldName)) {
      ArrayList<Profile> list = null;
      // A profiles value that is not an array leaves profiles null rather than empty, so code
      // reading Site has to allow for both.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<Profile>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // Each step lands on an element's first token and the Profile reader consumes it;
          // elements for which it returns null are left out, so list positions can differ from the
          // JSON array's.
          Profile element = Profile__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.profiles = list;
      return true;
    }
    else if ("token".equals(fieldName)) {
      instance.token = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("read_only".equals(fieldName)) {
      // getValueAsBoolean leaves false for null and true for a nonzero number or the string
      // "true"; a missing key keeps the default false. The same holds for every flag below.
      instance.read_only = jp.getValueAsBoolean();
      return true;
    }
    else if ("mfa_available".equals(fieldName)) {
      instance.mfa_available = jp.getValueAsBoolean();
      return true;
    }
    else if ("mfa_enabled".equals(fieldName)) {
      instance.mfa_enabled = jp.getValueAsBoolean();
      return true;
    }
    else if ("presence_enabled".equals(fieldName)) {
      instance.presence_enabled = jp.getValueAsBoolean();
      return true;
    }
    else if ("shutter_automatic_enabled".equals(fieldName)) {
      instance.shutter_automatic_enabled = jp.getValueAsBoolean();
      return true;
    }
    else if ("privacy_active".equals(fieldName)) {
      instance.privacy_active = jp.getValueAsBoolean();
      return true;
    }
    else if ("axa_it_phone_number".equals(fieldName)) {
      instance.axa_it_phone_number = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("axa_it_phone_number_displayed".equals(fieldName)) {
      instance.axa_it_phone_number_displayed = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("police_phone_number".equals(fieldName)) {
      instance.police_phone_number = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("security_level".equals(fieldName)) {
      instance.security_level = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("kids_enabled".equals(fieldName)) {
      instance.kids_enabled = jp.getValueAsBoolean();
      return true;
    }
    else if ("region".equals(fieldName)) {
      instance.region = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("country".equals(fieldName)) {
      instance.country = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("city".equals(fieldName)) {
      instance.city = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("zip_code".equals(fieldName)) {
      instance.zip_code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("address1".equals(fieldName)) {
      instance.address1 = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("address2".equals(fieldName)) {
      instance.address2 = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("complement".equals(fieldName)) {
      instance.complement = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("crosstreet".equals(fieldName)) {
      instance.crosstreet = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("alexa_state".equals(fieldName)) {
      instance.alexa_state = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("geofence".equals(fieldName)) {
      // geofence and diagnosis follow the same nested-object rule as alarm.
      instance.geofence = Geofence__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("diagnosis".equals(fieldName)) {
      instance.diagnosis = Diagnosis__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("smoke_alarm_listening_enabled".equals(fieldName)) {
      instance.smoke_alarm_listening_enabled = jp.getValueAsBoolean();
      return true;
    }
    // An unrecognised key returns false and leaves every field untouched.
    return false;
  }

  public static Site parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Primes the parser onto the first token, which the JsonParser reader checks as the object's
    // start.
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, Site object, boolean writeStartAndEnd) throws IOException {
    // With false the caller must have written the opening brace and must write the closing one
    // after this call, as when these fields are merged into a larger object.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.site_id != null) {
      jgen.writeStringField("site_id", object.site_id);
    }
    if (object.alarm != null) {
      jgen.writeFieldName("alarm");
      // Nested objects are written with writeStartAndEnd true, so each gets its own braces after
      // its key; a null nested object omits the key entirely, and that reads back as null.
      Alarm__JsonHelper.serializeToJson(jgen, object.alarm, true);
    }
    if (object.short_site_id != null) {
      jgen.writeStringField("short_site_id", object.short_site_id);
    }
    if (object.timezone != null) {
      jgen.writeStringField("timezone", object.timezone);
    }
    if (object.label != null) {
      jgen.writeStringField("label", object.label);
    }
    if (object.invitation != null) {
      jgen.writeFieldName("invitation");
      SiteInvitation__JsonHelper.serializeToJson(jgen, object.invitation, true);
    }
    // A null list omits the key while an empty list writes [], so the two stay distinct after a
    // round trip.
    if (object.profiles != null) {
      jgen.writeFieldName("profiles");
      jgen.writeStartArray();
      for (Profile element : object.profiles) {
        // Null elements are skipped, matching the reader, so a list holding nulls writes fewer
        // entries than it contains.
        if (element != null) {
          Profile__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.token != null) {
      jgen.writeStringField("token", object.token);
    }
    // Each boolean flag is always written, here and further down, so false and never-set look the
    // same in the output.
    jgen.writeBooleanField("read_only", object.read_only);
    jgen.writeBooleanField("mfa_available", object.mfa_available);
    jgen.writeBooleanField("mfa_enabled", object.mfa_enabled);
    jgen.writeBooleanField("presence_enabled", object.presence_enabled);
    jgen.writeBooleanField("shutter_automatic_enabled", object.shutter_automatic_enabled);
    jgen.writeBooleanField("privacy_active", object.privacy_active);
    if (object.axa_it_phone_number != null) {
      jgen.writeStringField("axa_it_phone_number", object.axa_it_phone_number);
    }
    if (object.axa_it_phone_number_displayed != null) {
      jgen.writeStringField("axa_it_phone_number_displayed", object.axa_it_phone_number_displayed);
    }
    if (object.police_phone_number != null) {
      jgen.writeStringField("police_phone_number", object.police_phone_number);
    }
    if (object.security_level != null) {
      jgen.writeStringField("security_level", object.security_level);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    jgen.writeBooleanField("kids_enabled", object.kids_enabled);
    if (object.region != null) {
      jgen.writeStringField("region", object.region);
    }
    if (object.country != null) {
      jgen.writeStringField("country", object.country);
    }
    if (object.city != null) {
      jgen.writeStringField("city", object.city);
    }
    if (object.zip_code != null) {
      jgen.writeStringField("zip_code", object.zip_code);
    }
    if (object.address1 != null) {
      jgen.writeStringField("address1", object.address1);
    }
    if (object.address2 != null) {
      jgen.writeStringField("address2", object.address2);
    }
    if (object.complement != null) {
      jgen.writeStringField("complement", object.complement);
    }
    if (object.crosstreet != null) {
      jgen.writeStringField("crosstreet", object.crosstreet);
    }
    if (object.alexa_state != null) {
      jgen.writeStringField("alexa_state", object.alexa_state);
    }
    if (object.geofence != null) {
      jgen.writeFieldName("geofence");
      Geofence__JsonHelper.serializeToJson(jgen, object.geofence, true);
    }
    if (object.diagnosis != null) {
      jgen.writeFieldName("diagnosis");
      Diagnosis__JsonHelper.serializeToJson(jgen, object.diagnosis, true);
    }
    // Key order in the output follows this method, not the class; the reader accepts any order.
    jgen.writeBooleanField("smoke_alarm_listening_enabled", object.smoke_alarm_listening_enabled);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(Site object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes buffered output into sw; without it the returned string may be incomplete.
    jgen.close();
    return sw.toString();
  }
}
