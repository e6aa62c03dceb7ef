/*
 * Maps ArcsoftCameraEvent to and from JSON with the short keys declared on its fields, using the
 * Jackson streaming API. Parsing fills a fresh instance made by the no-argument constructor. It
 * sets type_event from te as stored and never calls resolveEventType. Serializing always writes
 * the numeric fields, and writes string fields only when they are non-null. On input, a missing
 * string key leaves the field null and a missing numeric key leaves it 0.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class ArcsoftCameraEvent__JsonHelper {
    /**
     * Input that is not an object is skipped and returns null. Otherwise, for each field the name
     * is read, the parser moves to the value and the handler runs. skipChildren then skips any
     * nested object or array the handler did not consume, including values under unknown keys.
     */
    public static ArcsoftCameraEvent parseFromJson(JsonParser jP) throws IOException {
        ArcsoftCameraEvent instance = new ArcsoftCameraEvent();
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
     * Each key is tested by its own if, so at most one branch runs, and true comes back only for
     * the eleven known keys.
     */
    public static boolean processSingleField(ArcsoftCameraEvent instance, String fieldName, JsonParser jP) throws IOException {
        boolean handled = false;
        if ("st".equals(fieldName)) {
            // getValueAsLong coerces the token rather than failing: a numeric string such as
            // "1500" gives 1500, and a null or non-convertible value gives 0.
            Long FIELD = jP.getValueAsLong();
            instance.start_time = FIELD.longValue();
            handled = true;
        }
        if ("srv".equals(fieldName)) {
            String FIELD = null;
            // A JSON null becomes a Java null; any other scalar is taken as its text, so the
            // number 7 becomes "7".
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.server = FIELD;
            handled = true;
        }
        if ("tbp".equals(fieldName)) {
            String FIELD = null;
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.thumbnail_path = FIELD;
            handled = true;
        }
        if ("tea".equals(fieldName)) {
            String FIELD = null;
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.type_event_arcsoft = FIELD;
            handled = true;
        }
        if ("nm".equals(fieldName)) {
            String FIELD = null;
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.name = FIELD;
            handled = true;
        }
        if ("ch".equals(fieldName)) {
            Long FIELD = jP.getValueAsLong();
            instance.channel = FIELD.longValue();
            handled = true;
        }
        if ("et".equals(fieldName)) {
            Long FIELD = jP.getValueAsLong();
            instance.end_time = FIELD.longValue();
            handled = true;
        }
        if ("tbc".equals(fieldName)) {
            // Uses the same coercion as the long fields, here to int.
            Integer FIELD = jP.getValueAsInt();
            instance.thumbnail_count = FIELD.intValue();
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
        if ("tg".equals(fieldName)) {
            String FIELD = null;
            if (jP.getCurrentToken() != JsonToken.VALUE_NULL) {
                FIELD = jP.getText();
            }
            instance.tag = FIELD;
            handled = true;
        }
        if ("te".equals(fieldName)) {
            // te is taken as stored, so a serialized event keeps the code that resolveEventType
            // computed when the event was first converted.
            Integer FIELD = jP.getValueAsInt();
            instance.type_event = FIELD.intValue();
            handled = true;
        }

        return handled;
    }

    /**
     * Positions the parser on the first token before the stream overload checks for START_OBJECT.
     */
    public static ArcsoftCameraEvent parseFromJson(String input) throws IOException {
        JsonParser jP = JsonFactoryHolder.APP_FACTORY.createParser(input);
        jP.nextToken();
        return ArcsoftCameraEvent__JsonHelper.parseFromJson(jP);
    }

    /**
     * Primitive fields are written even when 0; string fields are written only when non-null. Key
     * order here differs from declaration order, and the name-based parser does not depend on it.
     */
    public static void serializeToJson(JsonGenerator g, ArcsoftCameraEvent model, boolean includeOpenAndClose) throws IOException {
        if (includeOpenAndClose) {
            g.writeStartObject();
        }

        g.writeNumberField("st", model.start_time);
        if (model.server != null) {
            g.writeStringField("srv", model.server);
        }
        if (model.thumbnail_path != null) {
            g.writeStringField("tbp", model.thumbnail_path);
        }
        if (model.type_event_arcsoft != null) {
            g.writeStringField("tea", model.type_event_arcsoft);
        }
        if (model.name != null) {
            g.writeStringField("nm", model.name);
        }
        g.writeNumberField("ch", model.channel);
        g.writeNumberField("et", model.end_time);
        g.writeNumberField("tbc", model.thumbnail_count);
        if (model.id != null) {
            g.writeStringField("id", model.id);
        }
        if (model.tag != null) {
            g.writeStringField("tg", model.tag);
        }
        g.writeNumberField("te", model.type_event);

        if (includeOpenAndClose) {
            g.writeEndObject();
        }
    }

    /**
     * The generator must be closed before the text is read, so that buffered output reaches the
     * StringWriter.
     */
    public static String serializeToJson(ArcsoftCameraEvent model) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        ArcsoftCameraEvent__JsonHelper.serializeToJson(g, model, true);
        g.close();
        return sw.toString();
    }
}
