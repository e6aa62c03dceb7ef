/*
 * LoganSquare mapper for users that reads and writes display name, username, presence and a list
 * of profiles. Every other field goes to the GaltalorAbstractUser mapper, so inherited fields are
 * filled by the parent. Parsing advances to the opening brace, hands each field's value to
 * parseField, then skips what it left unread. Serialization writes the user's own fields, then the
 * parent's into the same object, with braces written only by the outermost call.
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

public final class GaltalorUser$$JsonObjectMapper extends JsonMapper<GaltalorUser> {
    /**
     * Fields not matched below are handed to the GaltalorAbstractUser mapper.
     */
    private static final JsonMapper<GaltalorAbstractUser> parentObjectMapper = LoganSquare.mapperFor(GaltalorAbstractUser.class);
	/**
	 * Shared mapper for each profile entry, used when parsing and serializing.
	 */
	private static final JsonMapper<GaltalorProfile> profileObjectMapper = LoganSquare.mapperFor(GaltalorProfile.class);
	
	@Override
    public GaltalorUser parse(JsonParser jsonParser) throws IOException {
        GaltalorUser instance = new GaltalorUser();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

	@Override
    public void parseField(GaltalorUser instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("display_name".equals(fieldName)) {
            instance.displayName = jsonParser.getValueAsString(null);
        } else if ("username".equals(fieldName)) {
            // The JSON key username fills the email field, and serialize writes it back under the
            // same key.
            instance.email = jsonParser.getValueAsString(null);
        } else if ("is_present".equals(fieldName)) {
            instance.present = jsonParser.getValueAsString(null);
        } else if ("profiles".equals(fieldName)) {
            // Anything other than an array, including JSON null, leaves profiles null rather than
            // empty.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<GaltalorProfile> profiles = new ArrayList<GaltalorProfile>();
                // Each nextToken lands on an element, and parse consumes it through its closing
                // token, so the next step reaches the following element or the array end. A
                // non-object element such as null makes parse return null, so the list can hold
                // null entries.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    profiles.add(profileObjectMapper.parse(jsonParser));
                }
                instance.profiles = profiles;
            } else {
                instance.profiles = null;
            }
        } else {
            parentObjectMapper.parseField(instance, fieldName, jsonParser);
        }
    }

	@Override
    public void serialize(GaltalorUser object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        if (object.displayName != null) {
            jsonGenerator.writeStringField("display_name", object.displayName);
        }

        if (object.email != null) {
            jsonGenerator.writeStringField("username", object.email);
        }

        if (object.present != null) {
            jsonGenerator.writeStringField("is_present", object.present);
        }

        List<GaltalorProfile> profiles = object.profiles;
        if (profiles != null) {
            jsonGenerator.writeFieldName("profiles");
            jsonGenerator.writeStartArray();

            for (GaltalorProfile element : profiles) {
                // Null entries are dropped on write, so a list containing nulls serializes shorter
                // than it is.
                if (element != null) {
                    profileObjectMapper.serialize(element, jsonGenerator, true);
                }
            }

            jsonGenerator.writeEndArray();
        }

        // Passes false because this call already opened the object, so the parent's fields land
        // inside it after profiles.
        parentObjectMapper.serialize(object, jsonGenerator, false);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
