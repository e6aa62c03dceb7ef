/*
 * Converts DeviceSite to and from JSON field by field. Text fields come straight from the token
 * text. The nested device_definition, settings and status values go through their own helpers,
 * DeviceDefinition__JsonHelper, DeviceSettings__JsonHelper and DeviceStatus__JsonHelper, each of
 * which reads one object and leaves the parser on its END_OBJECT. The three boolean flags are read
 * with lenient coercion and are always written, while every other field is written only when it is
 * not null. Writing follows a fixed key order, ending with master and into_subscription.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of DeviceSite. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class DeviceSite__JsonHelper
{
  /**
   * Must start on the object's opening token, and gives null otherwise. It ends on the object's
   * END_OBJECT so that a list loop can advance to the next element.
   */
  public static DeviceSite parseFromJson(JsonParser jp) throws IOException {
    DeviceSite instance = new DeviceSite();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      // The field name is matched against a chain of exact, case-sensitive comparisons. An
      // unmatched name returns false, and its value is skipped just below.
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(DeviceSite instance, String fieldName, JsonParser jp) throws IOException {
    if ("device_id".equals(fieldName)) {
      // getText gives the literal text of any scalar, so "device_id": 42 is stored as "42"; only
      // an explicit JSON null gives null.
      instance.device_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("box_id".equals(fieldName)) {
      instance.box_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("site_id".equals(fieldName)) {
      instance.site_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("version".equals(fieldName)) {
      instance.version = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("mac".equals(fieldName)) {
      instance.mac = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("provider_id".equals(fieldName)) {
      instance.provider_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("device_definition".equals(fieldName)) {
      // The nested helper returns null when the value is not an object, for example
      // "device_definition": null. After a non-object value such as an array it has already
      // skipped its contents.
      instance.device_definition = DeviceDefinition__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("label".equals(fieldName)) {
      instance.label = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("update_available".equals(fieldName)) {
      // getValueAsBoolean turns true into true and false, null or unreadable values into false.
      // Numbers count as true when nonzero, so "update_available": 1 reads as true.
      instance.update_available = jp.getValueAsBoolean();
      return true;
    }
    else if ("somfy_one_type".equals(fieldName)) {
      instance.somfy_one_type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("settings".equals(fieldName)) {
      // As with device_definition, a non-object value leaves settings null instead of failing the
      // parse.
      instance.settings = DeviceSettings__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("status".equals(fieldName)) {
      instance.status = DeviceStatus__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("master".equals(fieldName)) {
      instance.master = jp.getValueAsBoolean();
      return true;
    }
    else if ("into_subscription".equals(fieldName)) {
      instance.into_subscription = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  public static DeviceSite parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * object must not be null. With writeStartAndEnd false, the fields go into an object the caller
   * has already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, DeviceSite object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.device_id != null) {
      jgen.writeStringField("device_id", object.device_id);
    }
    if (object.box_id != null) {
      jgen.writeStringField("box_id", object.box_id);
    }
    if (object.site_id != null) {
      jgen.writeStringField("site_id", object.site_id);
    }
    if (object.version != null) {
      jgen.writeStringField("version", object.version);
    }
    if (object.mac != null) {
      jgen.writeStringField("mac", object.mac);
    }
    if (object.provider_id != null) {
      jgen.writeStringField("provider_id", object.provider_id);
    }
    // The nested object is written with its own braces, so writeStartAndEnd is true for the inner
    // call.
    if (object.device_definition != null) {
      jgen.writeFieldName("device_definition");
      DeviceDefinition__JsonHelper.serializeToJson(jgen, object.device_definition, true);
    }
    if (object.label != null) {
      jgen.writeStringField("label", object.label);
    }
    // Written even when false, so a default instance still outputs "update_available": false,
    // "master": false and "into_subscription": false.
    jgen.writeBooleanField("update_available", object.update_available);
    if (object.somfy_one_type != null) {
      jgen.writeStringField("somfy_one_type", object.somfy_one_type);
    }
    if (object.settings != null) {
      jgen.writeFieldName("settings");
      DeviceSettings__JsonHelper.serializeToJson(jgen, object.settings, true);
    }
    if (object.status != null) {
      jgen.writeFieldName("status");
      DeviceStatus__JsonHelper.serializeToJson(jgen, object.status, true);
    }
    jgen.writeBooleanField("master", object.master);
    jgen.writeBooleanField("into_subscription", object.into_subscription);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(DeviceSite object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes buffered output into the StringWriter; the text is read only afterwards.
    jgen.close();
    return sw.toString();
  }
}
