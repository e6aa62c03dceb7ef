/*
 * Gives GaltalorCamera the same JSON form as GaltalorVideoDevice. parse builds a camera instance,
 * and every field read and the whole serialized body are delegated to the parent mapper.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorCamera$$JsonObjectMapper extends JsonMapper<GaltalorCamera> {
  /**
   * The mapper adds no JSON fields of its own. Parsing and serializing delegate to the
   * GaltalorVideoDevice mapper.
   */
  private static final JsonMapper<GaltalorVideoDevice> parentObjectMapper = LoganSquare.mapperFor(GaltalorVideoDevice.class);

  @Override
  public GaltalorCamera parse(JsonParser parser) throws IOException {
    GaltalorCamera instance = new GaltalorCamera();
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    // Input that is not an object, such as a JSON null, is skipped and yields null rather than an
    // empty camera.
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      // After each field, skipChildren moves past any object or array value that parseField did
      // not consume.
      parseField(instance, fieldName, parser);
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorCamera instance, String fieldName, JsonParser parser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, parser);
  }

  @Override
  public void serialize(GaltalorCamera object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // The parent writes only fields, since its own start and end are switched off here.
    parentObjectMapper.serialize(object, generator, false);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
