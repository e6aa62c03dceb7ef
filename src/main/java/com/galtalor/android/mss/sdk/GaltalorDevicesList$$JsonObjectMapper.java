/*
 * Reads and writes a GaltalorDevicesList whose device list sits under the JSON field "items".
 * parse walks one JSON object field by field, hands each value to parseField and then skips
 * whatever nested value was left unread. It finishes by calling wrapDevices, which swaps devices
 * of known types for their wrapper classes. parseField acts only on "items" and parses each array
 * element with the shared device mapper. serialize writes the list back as an "items" array and
 * leaves out null entries.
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

public final class GaltalorDevicesList$$JsonObjectMapper extends JsonMapper<GaltalorDevicesList> {
   /**
    * Device mapper looked up once from LoganSquare and shared by parse and serialize.
    */
   private static final JsonMapper<GaltalorDevice> COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorDevice.class);

  public GaltalorDevicesList parse(JsonParser jsonParser) throws IOException {
    GaltalorDevicesList object = new GaltalorDevicesList();
    // A fresh parser has no current token yet, so it is advanced once to sit on the opening token
    // before the check below.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as null or an array, is skipped whole and yields null
    // rather than an empty list.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name onto its value, which is where parseField expects the parser to
      // be.
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Steps over an object or array value that parseField did not read, such as an unknown
      // field, so the loop resumes at the next field name.
      jsonParser.skipChildren();
    }
    // wrapDevices runs only after every field has been read, so it sees the whole parsed list.
    object.wrapDevices();
    return object;
  }

  public void parseField(GaltalorDevicesList object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GaltalorDevice> parsedDevices = new ArrayList<GaltalorDevice>();
        // Each step lands on the first token of the next element, which the device mapper then
        // consumes. Whatever it returns, null included, is added here, and wrapDevices later drops
        // the null entries.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GaltalorDevice item;
          item = COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER.parse(jsonParser);

          parsedDevices.add(item);
        }
        object.devices = parsedDevices;

      } else {
        // An "items" value that is not an array, for example JSON null, leaves the list null.
        object.devices = null;
      }
    }
  }

  public void serialize(GaltalorDevicesList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<GaltalorDevice> devices = object.devices;
    // A null list leaves "items" out of the output instead of writing it as JSON null.
    if (devices != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();

      for (GaltalorDevice device : devices) {
        if (device != null) {
          COM_GALTALOR_ANDROID_MSS_SDK_MYFOXDEVICE__JSONOBJECTMAPPER.serialize(device, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
