/*
 * Converts DeviceStatus to and from JSON one field at a time with a streaming Jackson parser and
 * generator. parseFromJson walks the object's members and hands each name and value to
 * processSingleField, which sets the matching field. serializeToJson writes the same fields back
 * and leaves out null strings. The String overloads build the parser or generator from a shared
 * factory and delegate to the stream versions.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class DeviceStatus__JsonHelper
{
  /**
   * Expects the parser to already sit on the value's first token. Anything other than an object,
   * such as a JSON null or an array, is skipped whole and yields null.
   */
  public static DeviceStatus parseFromJson(JsonParser jp) throws IOException {
    DeviceStatus instance = new DeviceStatus();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass reads a field name and steps to its value. skipChildren then jumps past any nested
    // object or array left unread, so unknown members with structured values do not throw the loop
    // out of step. For scalar values it does nothing.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  /**
   * Returns true when the name matches a known field and false otherwise, leaving the instance
   * untouched. String fields become null on a JSON null and otherwise take the token's text, so a
   * number arrives as its digits. Int and boolean fields use Jackson's lenient conversion, which
   * gives 0 or false for values it cannot convert.
   */
  public static boolean processSingleField(DeviceStatus instance, String fieldName, JsonParser jp) throws IOException {
    if ("mounted_at".equals(fieldName)) {
      instance.mounted_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("battery_level".equals(fieldName)) {
      instance.battery_level = jp.getValueAsInt();
      return true;
    }
    else if ("recalibration_required".equals(fieldName)) {
      instance.recalibration_required = jp.getValueAsBoolean();
      return true;
    }
    else if ("last_online_at".equals(fieldName)) {
      instance.last_online_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("device_lost".equals(fieldName)) {
      instance.device_lost = jp.getValueAsBoolean();
      return true;
    }
    else if ("last_offline_at".equals(fieldName)) {
      instance.last_offline_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("rlink_quality".equals(fieldName)) {
      instance.rlink_quality = jp.getValueAsInt();
      return true;
    }
    else if ("mfa_quality_percent".equals(fieldName)) {
      instance.mfa_quality_percent = jp.getValueAsInt();
      return true;
    }
    else if ("last_status_at".equals(fieldName)) {
      instance.last_status_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("power_mode".equals(fieldName)) {
      instance.power_mode = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("temperature".equals(fieldName)) {
      // The value is read as a double and narrowed, so values beyond float precision are rounded.
      instance.temperature = (float) jp.getValueAsDouble();
      return true;
    }
    else if ("rlink_quality_percent".equals(fieldName)) {
      instance.rlink_quality_percent = jp.getValueAsInt();
      return true;
    }
    else if ("battery_level_state".equals(fieldName)) {
      instance.battery_level_state = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("mfa_last_test_at".equals(fieldName)) {
      instance.mfa_last_test_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("wifi_level_percent".equals(fieldName)) {
      instance.wifi_level_percent = jp.getValueAsInt();
      return true;
    }
    return false;
  }

  /**
   * The extra nextToken moves onto the first token because the stream overload needs a current
   * token. An empty string leaves no token and so returns null.
   */
  public static DeviceStatus parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Pass writeStartAndEnd as false to add these fields to an object the caller has already opened.
   * Primitive fields are always written, and null strings are omitted, which parsing turns back
   * into null.
   */
  public static void serializeToJson(JsonGenerator jgen, DeviceStatus object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.mounted_at != null) {
      jgen.writeStringField("mounted_at", object.mounted_at);
    }
    jgen.writeNumberField("battery_level", object.battery_level);
    jgen.writeBooleanField("recalibration_required", object.recalibration_required);
    if (object.last_online_at != null) {
      jgen.writeStringField("last_online_at", object.last_online_at);
    }
    jgen.writeBooleanField("device_lost", object.device_lost);
    if (object.last_offline_at != null) {
      jgen.writeStringField("last_offline_at", object.last_offline_at);
    }
    jgen.writeNumberField("rlink_quality", object.rlink_quality);
    jgen.writeNumberField("mfa_quality_percent", object.mfa_quality_percent);
    if (object.last_status_at != null) {
      jgen.writeStringField("last_status_at", object.last_status_at);
    }
    if (object.power_mode != null) {
      jgen.writeStringField("power_mode", object.power_mode);
    }
    jgen.writeNumberField("temperature", object.temperature);
    jgen.writeNumberField("rlink_quality_percent", object.rlink_quality_percent);
    if (object.battery_level_state != null) {
      jgen.writeStringField("battery_level_state", object.battery_level_state);
    }
    if (object.mfa_last_test_at != null) {
      jgen.writeStringField("mfa_last_test_at", object.mfa_last_test_at);
    }
    jgen.writeNumberField("wifi_level_percent", object.wifi_level_percent);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(DeviceStatus object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffer into the writer. Reading the writer before this could
    // return incomplete output.
    jgen.close();
    return sw.toString();
  }
}
