/*
 * Converts GaltalorAllInOne to and from JSON by wrapping the GaltalorVideoDevice mapper. parse
 * creates the All in One instance and walks the object's fields. It hands each field to the parent
 * mapper, so both types share one JSON shape.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorAllInOne$$JsonObjectMapper extends JsonMapper<GaltalorAllInOne> {
  /**
   * The mapper adds no JSON fields of its own. Every field is read and written by the
   * GaltalorVideoDevice mapper.
   */
  private static final JsonMapper<GaltalorVideoDevice> parentObjectMapper = LoganSquare.mapperFor(GaltalorVideoDevice.class);

  @Override
  public GaltalorAllInOne parse(JsonParser parser) throws IOException {
    GaltalorAllInOne instance = new GaltalorAllInOne();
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
      // Skips any nested object or array the field left unread, so an unknown field with a
      // structured value cannot be taken for the next field name.
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorAllInOne instance, String fieldName, JsonParser parser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, parser);
  }

  @Override
  public void serialize(GaltalorAllInOne object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // Passing false stops the parent from opening an object of its own, so its fields land inside
    // the braces written here.
    parentObjectMapper.serialize(object, generator, false);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
