/*
 * Maps DeviceSettings to and from a JSON object by sending each of its four keys to the helper for
 * that block's type. parseFromJson loops over the object's keys and puts the parser on each
 * value's first token before a block helper reads it. A block helper returns null for a value that
 * is not an object. serializeToJson writes only the blocks that are not null, each inside its own
 * braces.
 */
package com.galtalor.android.buzz.core.dao;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class DeviceSettings__JsonHelper {
    public static DeviceSettings parseFromJson(JsonParser jp) throws IOException {
        DeviceSettings parsed = new DeviceSettings();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            parsed = null;
        } else {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken();
                processSingleField(parsed, fieldName, jp);
                // A block helper such as DeviceSettingsGlobal__JsonHelper ends on the block's
                // closing token, where skipChildren does nothing. For an unknown key whose value
                // is an object or array, skipChildren passes over the whole value.
                jp.skipChildren();
            }
        }
        return parsed;
    }

    public static boolean processSingleField(DeviceSettings parsed, String fieldName, JsonParser jp) throws IOException {
        // If a key appears twice, the last value wins, because each occurrence overwrites the
        // field.
        if ("disarmed".equals(fieldName)) {
            parsed.disarmed = DeviceSettingsDisarmed__JsonHelper.parseFromJson(jp);
            return true;
        } else if ("armed".equals(fieldName)) {
            parsed.armed = DeviceSettingsArmed__JsonHelper.parseFromJson(jp);
            return true;
        } else if ("global".equals(fieldName)) {
            parsed.global = DeviceSettingsGlobal__JsonHelper.parseFromJson(jp);
            return true;
        } else if ("partial".equals(fieldName)) {
            parsed.partial = DeviceSettingsPartial__JsonHelper.parseFromJson(jp);
            return true;
        } else {
            return false;
        }
    }

    public static DeviceSettings parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves onto the first token so that the streaming overload finds START_OBJECT as its
        // current token.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static void serializeToJson(JsonGenerator jg, DeviceSettings object, boolean includeChildren) throws IOException {
        if (includeChildren) {
            // With includeChildren false, only the fields are written, so a caller can place them
            // inside an object it has already opened.
            jg.writeStartObject();
        }
        if (object.disarmed != null) {
            jg.writeFieldName("disarmed");
            DeviceSettingsDisarmed__JsonHelper.serializeToJson(jg, object.disarmed, true);
        }
        if (object.armed != null) {
            jg.writeFieldName("armed");
            DeviceSettingsArmed__JsonHelper.serializeToJson(jg, object.armed, true);
        }
        if (object.global != null) {
            jg.writeFieldName("global");
            DeviceSettingsGlobal__JsonHelper.serializeToJson(jg, object.global, true);
        }
        if (object.partial != null) {
            jg.writeFieldName("partial");
            DeviceSettingsPartial__JsonHelper.serializeToJson(jg, object.partial, true);
        }
        if (includeChildren) {
            jg.writeEndObject();
        }
    }

    public static String serializeToJson(DeviceSettings object) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jg, object, true);
        jg.close();
        return writer.toString();
    }
}
