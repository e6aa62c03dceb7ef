/*
 * Maps the abstract user type for LoganSquare. parse never builds an instance: it moves to the
 * first token if needed, skips that value and its children, and returns null. serialize writes an
 * empty object when asked to write the start and end, and otherwise writes nothing.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class GaltalorAbstractUser$$JsonObjectMapper extends JsonMapper<GaltalorAbstractUser> {
  /**
   * The class is abstract, so only the subclass mappers build instances; they pass their unknown
   * keys to parseField, which keeps none.
   */
  @Override
  public GaltalorAbstractUser parse(JsonParser parser) throws IOException {
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    parser.skipChildren();
    return null;
  }

  @Override
  public void parseField(GaltalorAbstractUser instance, String fieldName, JsonParser parser) throws IOException {
  }

  @Override
  public void serialize(GaltalorAbstractUser object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
      generator.writeEndObject();
    }
  }
}
