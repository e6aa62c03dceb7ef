/*
 * Parses each profile into an empty GaltalorProfile. parse moves to the first token if needed,
 * skips the value whole, and returns a new instance only when that value was an object, and null
 * otherwise. serialize writes an empty object when asked to write the braces, and otherwise writes
 * nothing.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorProfile$$JsonObjectMapper extends JsonMapper<GaltalorProfile> {
  @Override
  public GaltalorProfile parse(JsonParser parser) throws IOException {
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    // The object's keys are not kept, so its whole content is skipped.
    boolean isObject = parser.getCurrentToken() == JsonToken.START_OBJECT;
    parser.skipChildren();
    return isObject ? new GaltalorProfile() : null;
  }

  @Override
  public void parseField(GaltalorProfile instance, String fieldName, JsonParser parser) throws IOException {
  }

  @Override
  public void serialize(GaltalorProfile object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
      generator.writeEndObject();
    }
  }
}
