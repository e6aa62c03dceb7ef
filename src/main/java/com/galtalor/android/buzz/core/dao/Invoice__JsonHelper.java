/*
 * Converts Invoice to and from JSON. The text fields are read as token text and may be null.
 * amount, sub_total and tax are read as ints, and tax_inclusive as a boolean. These primitives
 * fall back to 0 or false instead of failing when the value is null or cannot be read. Writing
 * emits the text fields only when set and the primitives always, in a fixed order.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * JSON reader and writer of Invoice. A JSON null gives null for strings, objects, lists and boxed
 * values; those are left out when null on writing, while primitives are always written.
 */
public final class Invoice__JsonHelper
{
  /**
   * Needs the parser on the object's opening token and gives null otherwise. It finishes on the
   * object's END_OBJECT, which InvoiceList__JsonHelper relies on.
   */
  public static Invoice parseFromJson(JsonParser jp) throws IOException {
    Invoice instance = new Invoice();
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

  public static boolean processSingleField(Invoice instance, String fieldName, JsonParser jp) throws IOException {
    if ("paid_on".equals(fieldName)) {
      // Kept as the exact text sent, with no date parsing, so the format is whatever the JSON
      // carries.
      instance.paid_on = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("invoice_id".equals(fieldName)) {
      instance.invoice_id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("amount".equals(fieldName)) {
      // getValueAsInt truncates decimals, so 12.99 becomes 12. A numeric string such as "1200"
      // gives 1200, and a null or unreadable value gives 0.
      instance.amount = jp.getValueAsInt();
      return true;
    }
    else if ("invoice_url".equals(fieldName)) {
      instance.invoice_url = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("currency".equals(fieldName)) {
      instance.currency = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("sub_total".equals(fieldName)) {
      instance.sub_total = jp.getValueAsInt();
      return true;
    }
    else if ("tax_inclusive".equals(fieldName)) {
      // A null or missing flag reads as false.
      instance.tax_inclusive = jp.getValueAsBoolean();
      return true;
    }
    else if ("tax".equals(fieldName)) {
      instance.tax = jp.getValueAsInt();
      return true;
    }
    return false;
  }

  public static Invoice parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * object must not be null. When writeStartAndEnd is false, the fields go into an object the
   * caller has already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, Invoice object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.paid_on != null) {
      jgen.writeStringField("paid_on", object.paid_on);
    }
    if (object.invoice_id != null) {
      jgen.writeStringField("invoice_id", object.invoice_id);
    }
    // Always written, so an invoice with no amount in its source JSON serializes "amount": 0, not
    // an absent key.
    jgen.writeNumberField("amount", object.amount);
    if (object.invoice_url != null) {
      jgen.writeStringField("invoice_url", object.invoice_url);
    }
    if (object.currency != null) {
      jgen.writeStringField("currency", object.currency);
    }
    jgen.writeNumberField("sub_total", object.sub_total);
    jgen.writeBooleanField("tax_inclusive", object.tax_inclusive);
    jgen.writeNumberField("tax", object.tax);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  public static String serializeToJson(Invoice object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator's buffer into the StringWriter.
    jgen.close();
    return sw.toString();
  }
}
