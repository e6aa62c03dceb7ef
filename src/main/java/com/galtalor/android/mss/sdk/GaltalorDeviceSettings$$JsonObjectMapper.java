/*
 * Maps GaltalorDeviceSettings to JSON whose one recognised field, global, holds a nested object
 * handled by the DeviceSettingsGlobal mapper. parse walks the fields and passes each to
 * parseField. serialize writes global only when it is set, so an unset value produces an empty
 * object.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorDeviceSettings$$JsonObjectMapper extends JsonMapper<GaltalorDeviceSettings> {
  private static final JsonMapper<DeviceSettingsGlobal> DEVICESETTINGSGLOBAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(DeviceSettingsGlobal.class);

  @Override
  public GaltalorDeviceSettings parse(JsonParser parser) throws IOException {
    GaltalorDeviceSettings instance = new GaltalorDeviceSettings();
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorDeviceSettings instance, String fieldName, JsonParser parser) throws IOException {
    // Other settings keys are ignored, and any object or array they hold is skipped by the
    // skipChildren call in parse.
    if ("global".equals(fieldName)) {
      // A global value that is not an object, such as null, makes the nested parse return null.
      instance.globalSettings = DEVICESETTINGSGLOBAL__JSONOBJECTMAPPER.parse(parser);
    }
  }

  @Override
  public void serialize(GaltalorDeviceSettings object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.globalSettings != null) {
      generator.writeFieldName("global");
      DEVICESETTINGSGLOBAL__JSONOBJECTMAPPER.serialize(object.globalSettings, generator, true);
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
