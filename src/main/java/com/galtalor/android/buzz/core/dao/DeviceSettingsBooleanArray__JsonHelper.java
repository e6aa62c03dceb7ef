package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class DeviceSettingsBooleanArray__JsonHelper {
    public static DeviceSettingsBooleanArray parseFromJson(JsonParser jp) throws IOException {
        DeviceSettingsBooleanArray parsed = new DeviceSettingsBooleanArray();
        // Any value that is not an object is skipped whole and gives null, including a JSON array.
        // Callers must drop null entries.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            parsed = null;
        } else {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken();
                processSingleField(parsed, fieldName, jp);
                // Passes over any nested value the field handler did not consume, so the loop
                // stays on the next key.
                jp.skipChildren();
            }
        }
        return parsed;
    }

    public static boolean processSingleField(DeviceSettingsBooleanArray parsed, String fieldName, JsonParser jp) throws IOException {
        // No keys are recognised. Every field is skipped and the returned list stays empty.
        return false;
    }

    public static DeviceSettingsBooleanArray parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jp.nextToken();
        return parseFromJson(jp);
    }

    /**
     * Writes "{}" when includeChildren is true and nothing otherwise.
     */
    public static void serializeToJson(JsonGenerator jg, DeviceSettingsBooleanArray object, boolean includeChildren) throws IOException {
        if (includeChildren) {
            jg.writeStartObject();
        }
        if (includeChildren) {
            jg.writeEndObject();
        }
    }

    public static String serializeToJson(DeviceSettingsBooleanArray object) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jg, object, true);
        jg.close();
        return writer.toString();
    }
}
