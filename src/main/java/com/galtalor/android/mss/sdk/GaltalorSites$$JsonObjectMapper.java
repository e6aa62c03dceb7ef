/*
 * Converts between JSON and GaltalorSites, whose only mapped key is "items", an array of site
 * objects that are each handed to the GaltalorSite mapper. parse checks the opening token, walks
 * the object's fields through parseField, and skips whatever parseField leaves unread. serialize
 * writes the list back as an array and drops null elements.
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

public final class GaltalorSites$$JsonObjectMapper extends JsonMapper<GaltalorSites> {
  /**
   * Looked up from LoganSquare once, when the class loads, and shared by parse and serialize for
   * every element of the list.
   */
  private static final JsonMapper<GaltalorSite> COM_GALTALOR_ANDROID_MSS_SDK_MYFOXSITE__JSONOBJECTMAPPER = LoganSquare.mapperFor(GaltalorSite.class);

  @Override
  public GaltalorSites parse(JsonParser jsonParser) throws IOException {
    GaltalorSites instance = new GaltalorSites();
    // A parser that has not been advanced yet has no current token, so it is stepped once; a
    // parser already on START_OBJECT is used as it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as a bare null or an array, is skipped whole and gives
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an ignored field whose value is an object or array, this jumps to its matching end so
      // the next nextToken lands on a field name. After "items" the parser sits on END_ARRAY, so
      // this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GaltalorSites instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GaltalorSite> collection1 = new ArrayList<GaltalorSite>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_GALTALOR_ANDROID_MSS_SDK_MYFOXSITE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.sites = collection1;
      } else {
        // A non-array value such as null replaces the constructor's empty list with null, while a
        // missing "items" key keeps the empty list.
        instance.sites = null;
      }
    }
  }

  @Override
  public void serialize(GaltalorSites object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false leaves out the braces, so the fields can be written into an object the caller
    // already has open.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<GaltalorSite> lslocalSites = object.sites;
    // A null list writes no "items" key at all, and null elements are skipped, so a list [a, null,
    // b] is written with two entries.
    if (lslocalSites != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();
      for (GaltalorSite lslocalSitesElement : lslocalSites) {
        if (lslocalSitesElement != null) {
          COM_GALTALOR_ANDROID_MSS_SDK_MYFOXSITE__JSONOBJECTMAPPER.serialize(lslocalSitesElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
