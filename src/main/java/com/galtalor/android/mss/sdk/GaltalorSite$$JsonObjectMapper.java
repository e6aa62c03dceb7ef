/*
 * Reads and writes GaltalorSite JSON with the fields "devices", "label", "site_id" and "timezone".
 * parse walks one JSON object, hands each field to parseField and skips any nested value that
 * parseField left unread. serialize writes back each non-null field, with the devices as an array.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GaltalorSite$$JsonObjectMapper extends JsonMapper<GaltalorSite> {
   /**
    * Device mapper looked up once and used for each element in both directions.
    */
   private static final JsonMapper<GaltalorDevice> COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorDevice.class);

  public GaltalorSite parse(JsonParser jsonParser) throws IOException {
    GaltalorSite object = new GaltalorSite();
    // A parser that has not started yet is moved onto its first token before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object yields null, and any array or object in its place is skipped.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Skips the value of an unknown field that is an object or array, so the next loop step
      // lands on a field name.
      jsonParser.skipChildren();
    }
    // Unlike GaltalorDevicesList, no post-parse step runs here, so a site's devices stay as plain
    // parsed GaltalorDevice objects.
    return object;
  }

  public void parseField(GaltalorSite object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("devices".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GaltalorDevice> parsedDevices = new ArrayList<GaltalorDevice>();
        // Each element's first token is reached here, and the device mapper's result, null
        // included, is added as is.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GaltalorDevice item;
          item = COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER.parse(jsonParser);

          parsedDevices.add(item);
        }
        object.devices = parsedDevices;

      } else {
        // A "devices" value that is not an array, such as JSON null, leaves the list null.
        object.devices = null;
      }

    } else if ("label".equals(fieldName)) {
      // getValueAsString turns scalars into text, so a numeric value such as 42 becomes "42", and
      // it returns null for JSON null or for an object or array.
      object.label = jsonParser.getValueAsString(null);
    } else if ("site_id".equals(fieldName)) {
      object.site_id = jsonParser.getValueAsString(null);
    } else if ("timezone".equals(fieldName)) {
      object.timezone = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(GaltalorSite object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<GaltalorDevice> devices = object.devices;
    // Null fields are left out of the output rather than written as JSON null.
    if (devices != null) {
      jsonGenerator.writeFieldName("devices");
      jsonGenerator.writeStartArray();

      for (GaltalorDevice device : devices) {
        // Null entries are skipped, so the written array can be shorter than the list.
        if (device != null) {
          COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER.serialize(device, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.label != null) {
      jsonGenerator.writeStringField("label", object.label);
    }

    if (object.site_id != null) {
      jsonGenerator.writeStringField("site_id", object.site_id);
    }

    if (object.timezone != null) {
      jsonGenerator.writeStringField("timezone", object.timezone);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
