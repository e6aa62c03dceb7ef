/*
 * Converts a GaltalorAccount to and from JSON with the LoganSquare mapper API. Only the "username"
 * key is handled here, stored in login; every other key goes to the mapper for
 * GaltalorAbstractUser, so the account's inherited fields use that mapper's rules.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorAccount$$JsonObjectMapper extends JsonMapper<GaltalorAccount>
{
  private final static JsonMapper<GaltalorAbstractUser> parentObjectMapper = LoganSquare.mapperFor(GaltalorAbstractUser.class);

  @Override
  public GaltalorAccount parse(JsonParser jsonParser) throws IOException
  {
    GaltalorAccount instance = new GaltalorAccount();
    // If the parser has not started yet, it is moved onto the first token.
    if (jsonParser.getCurrentToken() == null)
    {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as null or an array, is skipped whole and gives null
    // rather than an empty account.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
    {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves to its value, and lets parseField read it. skipChildren then
    // steps over a nested object or array that parseField did not read.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT)
    {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorAccount instance, String fieldName, JsonParser jsonParser) throws IOException
  {
    if ("username".equals(fieldName))
    {
      instance.login = jsonParser.getValueAsString(null);
    }
    else
    {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GaltalorAccount object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
  {
    if (writeStartAndEnd)
    {
      jsonGenerator.writeStartObject();
    }
    if (object.login != null)
    {
      jsonGenerator.writeStringField("username", object.login);
    }
    // Passing false makes the parent write its fields inside this same object instead of opening a
    // new one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd)
    {
      jsonGenerator.writeEndObject();
    }
  }
}
