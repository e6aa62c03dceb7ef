/*
 * Maps ArcsoftCameraSection to and from JSON through the Jackson streaming API, using the five
 * short keys on its fields. Parsing fills a no-argument instance, and type_event comes straight
 * from te rather than being fixed at 5. Serializing always writes the three numbers, and writes id
 * and server only when non-null.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class ArcsoftCameraSection__JsonHelper {
    /**
     * Any value other than an object is skipped and null is returned. Inside an object, each field
     * name is read, the parser is moved to the value, and processSingleField runs. skipChildren
     * then passes over nested structures, such as those under unknown keys.
     */
    public static ArcsoftCameraSection parseFromJson(JsonParser jP) throws IOException {
        ArcsoftCameraSection instance = new ArcsoftCameraSection();
        if (jP.getCurrentToken() != JsonToken.START_OBJECT) {
            jP.skipChildren();
            instance = null;
        } else {
            while (jP.nextToken() != JsonToken.END_OBJECT) {
                String singleField = jP.getCurrentName();
                jP.nextToken();
                processSingleField(instance, singleField, jP);
                jP.skipChildren();
            }
        }
        return instance;
    }

    /**
     * Separate if blocks compare the name against the five keys, so true means one of st, srv, et,
     * id or te matched.
     */
    public static boolean processSingleField(ArcsoftCameraSection instance, String fieldName, JsonParser jP) throws IOException {
        boolean handled = false;
        if ("st".equals(fieldName)) {
            // Coerced rather than strict: a numeric string like "250" yields 250, and null or
            // unconvertible input yields 0.
            Long FIELD = jP.getValueAsLong();
            instance.start_time = FIELD.longValue();
            handled = true;
        }
        if ("srv".equals(fieldName)) {
            String FIELD = null;
            // null stays null; other scalars are stored as their text, so a numeric server value
            // becomes its digits.
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.server = FIELD;
            handled = true;
        }
        if ("et".equals(fieldName)) {
            Long FIELD = jP.getValueAsLong();
            instance.end_time = FIELD.longValue();
            handled = true;
        }
        if ("id".equals(fieldName)) {
            String FIELD = null;
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.id = FIELD;
            handled = true;
        }
        if ("te".equals(fieldName)) {
            // te is kept as given, so a section serialized with 5 parses back with 5.
            Integer FIELD = jP.getValueAsInt();
            instance.type_event = FIELD.intValue();
            handled = true;
        }

        return handled;
    }

    /**
     * Advances to the first token, then defers to the stream overload, which requires
     * START_OBJECT.
     */
    public static ArcsoftCameraSection parseFromJson(String input) throws IOException {
        JsonParser jP = JsonFactoryHolder.APP_FACTORY.createParser(input);
        jP.nextToken();
        return ArcsoftCameraSection__JsonHelper.parseFromJson(jP);
    }

    /**
     * start, end and type are written even at 0, while server and id are omitted when null.
     */
    public static void serializeToJson(JsonGenerator g, ArcsoftCameraSection model, boolean includeOpenAndClose) throws IOException {
        if (includeOpenAndClose) {
            g.writeStartObject();
        }
        g.writeNumberField("st", model.start_time);
        if (model.server != null) {
            g.writeStringField("srv", model.server);
        }
        g.writeNumberField("et", model.end_time);
        if (model.id != null) {
            g.writeStringField("id", model.id);
        }
        g.writeNumberField("te", model.type_event);

        if (includeOpenAndClose) {
            g.writeEndObject();
        }
    }

    /**
     * The generator is closed before toString so its buffered output is in the StringWriter.
     */
    public static String serializeToJson(ArcsoftCameraSection model) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        ArcsoftCameraSection__JsonHelper.serializeToJson(g, model, true);
        g.close();
        return sw.toString();
    }
}
