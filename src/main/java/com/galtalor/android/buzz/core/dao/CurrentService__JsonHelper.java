/*
 * Converts CurrentService, the top of the offer tree, to and from JSON. parseFromJson walks the
 * object's fields in whatever order they arrive and hands each to processSingleField. That method
 * reads scalars itself and delegates the prices array to the ServicePrice helper, cvr_status to
 * the CurrentServiceCVRStatus helper, and both option statuses to the CurrentServiceStatus helper.
 * Each delegate returns with the parser on its value's last token, which the loop here relies on.
 * serializeToJson writes the fields back in declared order, using the same helpers for nesting.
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
 * JSON reader and writer of CurrentService. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class CurrentService__JsonHelper
{
  public static CurrentService parseFromJson(JsonParser jp) throws IOException {
    CurrentService instance = new CurrentService();
    // Called with the parser on the value's first token; a top-level null or array yields null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Consumes the subtree of an unknown object or array field, so extra fields the class does
      // not map do not derail the loop.
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(CurrentService instance, String fieldName, JsonParser jp) throws IOException {
    if ("code".equals(fieldName)) {
      instance.code = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("status".equals(fieldName)) {
      instance.status = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("price".equals(fieldName)) {
      // A JSON null or non-numeric text gives 0.0, and a numeric string such as "9.99" gives 9.99.
      instance.price = jp.getValueAsDouble();
      return true;
    }
    else if ("prices".equals(fieldName)) {
      ArrayList<ServicePrice> list = null;
      // Only an array builds a list: null leaves prices null and [] leaves it empty.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        list = new ArrayList<ServicePrice>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          ServicePrice element = ServicePrice__JsonHelper.parseFromJson(jp);
          // Entries that are not objects are dropped, so [{...}, 1] gives one price.
          if (element != null) {
            list.add(element);
          }
        }
      }
      instance.prices = list;
      return true;
    }
    else if ("currency".equals(fieldName)) {
      instance.currency = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("card_expires_at".equals(fieldName)) {
      instance.card_expires_at = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("end_term".equals(fieldName)) {
      instance.end_term = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("cvr_status".equals(fieldName)) {
      // A null or non-object value sets cvr_status to null, so a later read must allow for null.
      instance.cvr_status = CurrentServiceCVRStatus__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("emergency_status".equals(fieldName)) {
      instance.emergency_status = CurrentServiceStatus__JsonHelper.parseFromJson(jp);
      return true;
    }
    else if ("pro_monitoring_status".equals(fieldName)) {
      // The same helper serves both options, and each call builds a new instance.
      instance.pro_monitoring_status = CurrentServiceStatus__JsonHelper.parseFromJson(jp);
      return true;
    }
    return false;
  }

  public static CurrentService parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static void serializeToJson(JsonGenerator jgen, CurrentService object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.code != null) {
      jgen.writeStringField("code", object.code);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.status != null) {
      jgen.writeStringField("status", object.status);
    }
    // price is always written, so an offer parsed without one is written back with "price":0.0.
    jgen.writeNumberField("price", object.price);
    // A null list writes no prices field, while an empty list writes "prices":[].
    if (object.prices != null) {
      jgen.writeFieldName("prices");
      jgen.writeStartArray();
      for (ServicePrice element : object.prices) {
        // Null entries are skipped, so they never appear as JSON null inside the array.
        if (element != null) {
          ServicePrice__JsonHelper.serializeToJson(jgen, element, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.currency != null) {
      jgen.writeStringField("currency", object.currency);
    }
    if (object.card_expires_at != null) {
      jgen.writeStringField("card_expires_at", object.card_expires_at);
    }
    if (object.end_term != null) {
      jgen.writeStringField("end_term", object.end_term);
    }
    if (object.cvr_status != null) {
      jgen.writeFieldName("cvr_status");
      // Passing true makes the nested helper open and close its own object after the field name.
      CurrentServiceCVRStatus__JsonHelper.serializeToJson(jgen, object.cvr_status, true);
    }
    if (object.emergency_status != null) {
      jgen.writeFieldName("emergency_status");
      CurrentServiceStatus__JsonHelper.serializeToJson(jgen, object.emergency_status, true);
    }
    if (object.pro_monitoring_status != null) {
      jgen.writeFieldName("pro_monitoring_status");
      CurrentServiceStatus__JsonHelper.serializeToJson(jgen, object.pro_monitoring_status, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(CurrentService object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the buffered output into sw.
    jgen.close();
    return sw.toString();
  }
}
