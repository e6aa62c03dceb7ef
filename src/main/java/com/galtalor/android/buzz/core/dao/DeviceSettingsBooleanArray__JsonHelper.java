/*
 * Reads and writes a DeviceSettingsBooleanArray as a flat JSON array of booleans with the Jackson
 * streaming API. The parser overload expects the parser to be sitting on the array's first token,
 * and the string overload advances to that token first. The generator overload omits the brackets
 * when includeChildren is false; the string overload always writes them.
 */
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
        // Any value that is not an array is skipped whole and gives null. Callers must drop null
        // entries.
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            jp.skipChildren();
            parsed = null;
        } else {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // getValueAsBoolean converts rather than failing: null gives false and a non-zero
                // number gives true, so [true,null,1] becomes [true,false,true].
                parsed.add(jp.getValueAsBoolean());
                // Passes over a nested value, so the loop stays on the next element.
                jp.skipChildren();
            }
        }
        return parsed;
    }

    public static boolean processSingleField(DeviceSettingsBooleanArray parsed, String fieldName, JsonParser jp) throws IOException {
        // An array has no keys.
        return false;
    }

    public static DeviceSettingsBooleanArray parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves onto the first token, which parseFromJson(JsonParser) needs as its current token.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static void serializeToJson(JsonGenerator jg, DeviceSettingsBooleanArray object, boolean includeChildren) throws IOException {
        if (includeChildren) {
            jg.writeStartArray();
        }
        for (Boolean element : object) {
            jg.writeBoolean(element);
        }
        if (includeChildren) {
            jg.writeEndArray();
        }
    }

    public static String serializeToJson(DeviceSettingsBooleanArray object) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jg, object, true);
        // Closing flushes the generator's buffer into the writer, so the writer's text is complete
        // only after this.
        jg.close();
        return writer.toString();
    }
}
