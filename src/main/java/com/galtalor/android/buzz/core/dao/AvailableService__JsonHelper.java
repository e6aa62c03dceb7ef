/*
 * Converts AvailableService to and from JSON with Jackson's streaming API. Parsing walks one
 * object field by field; strings are set directly, the three lists are filled by calling the
 * element helpers once per array item, and popup is handed to its own helper. Writing mirrors
 * this, delegating each list element and popup to the same helpers, so both sides must change
 * together when a field is added.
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
 * JSON reader and writer of AvailableService. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class AvailableService__JsonHelper
{
  public static AvailableService parseFromJson(JsonParser jp) throws IOException {
    AvailableService instance = new AvailableService();
    // Only an object can be read; for any other value the whole value is skipped and null is
    // returned, which list callers use to drop bad items.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass: field name, move to the value, store it, then skip whatever nested value the
    // field handler left unread.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // For a known list the parser already stands on the closing bracket, so this does nothing;
      // for an unknown object or array field it skips the whole value, keeping the loop on field
      // names.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(AvailableService instance, String fieldName, JsonParser jp) throws IOException {
    if ("code".equals(fieldName)) {
      // A JSON null gives null; any other scalar is stored as its text, e.g. 3 gives "3".
      instance.code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("subname".equals(fieldName)) {
      instance.subname = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("description".equals(fieldName)) {
      instance.description = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("comment".equals(fieldName)) {
      instance.comment = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("currency".equals(fieldName)) {
      instance.currency = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("prices".equals(fieldName)) {
      // Stays null unless the value is an array, so null, a string or an object for prices leaves
      // the field null, while [] gives an empty list.
      ArrayList<ServicePrice> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServicePrice>();
        // Each nextToken puts the parser on the first token of the next item, which the element
        // helper consumes; the loop ends on the array's closing bracket.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServicePrice element = ServicePrice__JsonHelper.parseFromJson(jp);
          // Null results from the element helper are dropped, so the list can be shorter than the
          // JSON array.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.prices = list;
      return true;
    }
    else if ("features".equals(fieldName)) {
      ArrayList<ServiceFeature> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServiceFeature>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServiceFeature element = ServiceFeature__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.features = list;
      return true;
    }
    else if ("cvr_options".equals(fieldName)) {
      ArrayList<ServiceCVROption> list = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServiceCVROption>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServiceCVROption element = ServiceCVROption__JsonHelper.parseFromJson(jp);
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.cvr_options = list;
      return true;
    }
    else if ("display_cvr".equals(fieldName)) {
      // Jackson's getValueAsBoolean gives true for JSON true, a non-zero integer or the string
      // "true", and false for anything else, including null.
      instance.display_cvr = jp.getValueAsBoolean();
      return true;
    }
    else if ("popup".equals(fieldName)) {
      // Called with the parser on the popup value; whatever the helper returns, including null,
      // replaces the field.
      instance.popup = ServicePopup__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("button_type".equals(fieldName)) {
      instance.button_type = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("button_url".equals(fieldName)) {
      instance.button_url = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("more_url".equals(fieldName)) {
      instance.more_url = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // Unknown field names reach here; the caller then skips their value.
    return false;
  }

  public static AvailableService parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, AvailableService object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.code != null) {
      jgen.writeStringField("code", object.code);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.subname != null) {
      jgen.writeStringField("subname", object.subname);
    }
    if (object.description != null) {
      jgen.writeStringField("description", object.description);
    }
    if (object.comment != null) {
      jgen.writeStringField("comment", object.comment);
    }
    if (object.currency != null) {
      jgen.writeStringField("currency", object.currency);
    }
    // A null list is left out, an empty list is written as [], and null elements are skipped, so a
    // list holding nulls writes a shorter array.
    if (object.prices != null) {
      jgen.writeFieldName("prices");
      jgen.writeStartArray();
      for (ServicePrice element : object.prices) {
        if (element != null) {
          ServicePrice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.features != null) {
      jgen.writeFieldName("features");
      jgen.writeStartArray();
      for (ServiceFeature element : object.features) {
        if (element != null) {
          ServiceFeature__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.cvr_options != null) {
      jgen.writeFieldName("cvr_options");
      jgen.writeStartArray();
      for (ServiceCVROption element : object.cvr_options) {
        if (element != null) {
          ServiceCVROption__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    // Always written, so parsing JSON without display_cvr and writing it back adds "display_cvr":
    // false.
    jgen.writeBooleanField("display_cvr", object.display_cvr);
    if (object.popup != null) {
      jgen.writeFieldName("popup");
      // The field name comes first, then the helper opens and closes the nested object itself
      // because writeStartAndEnd is true.
      ServicePopup__JsonHelper.serializeToJson(jgen, object.popup, true);
    }
    if (object.button_type != null) {
      jgen.writeStringField("button_type", object.button_type);
    }
    if (object.button_url != null) {
      jgen.writeStringField("button_url", object.button_url);
    }
    if (object.more_url != null) {
      jgen.writeStringField("more_url", object.more_url);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(AvailableService object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    // Reading the StringWriter only after close ensures the generator's buffered output has been
    // flushed into it.
    return sw.toString();
  }
}
