/*
 * Converts ArcsoftCameraSectionList between JSON and objects with Jackson's streaming parser and
 * generator. Each array element goes to ArcsoftCameraSection__JsonHelper. The String overloads
 * build their parser or generator from JsonFactoryHolder.APP_FACTORY and then call the
 * stream-based methods.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class ArcsoftCameraSectionList__JsonHelper {
    /**
     * Returns null, after skipping the value, unless the current token is START_OBJECT. For each
     * field it reads the name, advances to the value and hands it to processSingleField.
     * skipChildren then moves past any object or array left unread, so the next iteration lands on
     * a field name.
     */
    public static ArcsoftCameraSectionList parseFromJson(JsonParser jP) throws IOException {
        ArcsoftCameraSectionList instance = new ArcsoftCameraSectionList();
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
     * Handles only the list key and returns false for anything else. A value that is not an array,
     * such as null, leaves list null. Array entries that are not objects parse to null and are
     * left out, so [5, {...}] gives a one-element list.
     */
    public static boolean processSingleField(ArcsoftCameraSectionList instance, String fieldName, JsonParser jP) throws IOException {
        boolean handled = false;
        if ("list".equals(fieldName)) {
            List<ArcsoftCameraSection> FIELD = null;
            if (jP.getCurrentToken() == JsonToken.START_ARRAY) {
                FIELD = new ArrayList<>();
                while (jP.nextToken() != JsonToken.END_ARRAY) {
                    ArcsoftCameraSection temp = ArcsoftCameraSection__JsonHelper.parseFromJson(jP);
                    if (temp != null) {
                        FIELD.add(temp);
                    }
                }
            }
            instance.list = FIELD;
            handled = true;
        }
        return handled;
    }

    /**
     * The first nextToken is needed because a fresh parser has no current token yet.
     */
    public static ArcsoftCameraSectionList parseFromJson(String input) throws IOException {
        JsonParser jP = JsonFactoryHolder.APP_FACTORY.createParser(input);
        jP.nextToken();
        return ArcsoftCameraSectionList__JsonHelper.parseFromJson(jP);
    }

    /**
     * With includeOpenAndClose false, only the list field is emitted, inside an object the caller
     * opened. A null list writes nothing, and null entries are left out of the array.
     */
    public static void serializeToJson(JsonGenerator g, ArcsoftCameraSectionList model, boolean includeOpenAndClose) throws IOException {
        if (includeOpenAndClose) {
            g.writeStartObject();
        }
        if (model.list != null) {
            g.writeFieldName("list");
            g.writeStartArray();
            for (ArcsoftCameraSection item : model.list) {
                if (item != null) {
                    ArcsoftCameraSection__JsonHelper.serializeToJson(g, item, true);
                }
            }
            g.writeEndArray();
        }

        if (includeOpenAndClose) {
            g.writeEndObject();
        }
    }

    /**
     * close flushes the generator into the StringWriter; without it the returned text could be
     * incomplete.
     */
    public static String serializeToJson(ArcsoftCameraSectionList model) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        ArcsoftCameraSectionList__JsonHelper.serializeToJson(g, model, true);
        g.close();
        return sw.toString();
    }
}
