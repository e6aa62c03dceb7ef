/*
 * Maps the abstract video device by delegating to the GaltalorDevice mapper, which is fetched once
 * from LoganSquare into a static field. parseField hands every key to that mapper, so video
 * devices accept exactly the plain device keys. serialize writes the device fields inside this
 * mapper's own braces.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class GaltalorVideoDevice$$JsonObjectMapper extends JsonMapper<GaltalorVideoDevice> {
  private static final JsonMapper<GaltalorDevice> parentObjectMapper = LoganSquare.mapperFor(GaltalorDevice.class);

  /**
   * The class is abstract, so only the GaltalorCamera and GaltalorAllInOne mappers build
   * instances. Fields and output are those of the GaltalorDevice mapper.
   */
  @Override
  public GaltalorVideoDevice parse(JsonParser parser) throws IOException {
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    parser.skipChildren();
    return null;
  }

  @Override
  public void parseField(GaltalorVideoDevice instance, String fieldName, JsonParser parser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, parser);
  }

  @Override
  public void serialize(GaltalorVideoDevice object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // Passing false keeps the parent mapper from opening a second object inside this one.
    parentObjectMapper.serialize(object, generator, false);
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
