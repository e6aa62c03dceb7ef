/*
 * LoganSquare JSON mapper for timeline sequences with four fields: delay, duration, sequence_id
 * and start_time. parse walks one object, handing each field name and value to parseField and
 * skipping whatever that leaves unread, so unknown keys are passed over. Input that is not an
 * object yields null. serialize writes only non-null fields and adds braces only when asked.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GaltalorTimelineSequence$$JsonObjectMapper extends JsonMapper<GaltalorTimelineSequence> {
    @Override
    public GaltalorTimelineSequence parse(JsonParser jsonParser) throws IOException {
        GaltalorTimelineSequence instance = new GaltalorTimelineSequence();
        // A fresh parser has no current token, so it is advanced once to reach the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // skipChildren discards a whole array or object so the parser ends past it before null
            // is returned.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value before parseField reads it.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Jumps past any nested array or object that parseField did not consume; on a scalar
            // it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(GaltalorTimelineSequence instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("delay".equals(fieldName)) {
            // JSON null leaves the boxed Integer null, not 0, so absent and explicit null read the
            // same. getValueAsInt gives 0 for other values it cannot convert.
            instance.delay = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
        } else if ("duration".equals(fieldName)) {
            instance.duration = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
        } else if ("sequence_id".equals(fieldName)) {
            // getValueAsString(null) returns null for JSON null and for arrays or objects.
            instance.sequence_id = jsonParser.getValueAsString(null);
        } else if ("start_time".equals(fieldName)) {
            instance.start_time = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
        }
    }


    @Override
    public void serialize(GaltalorTimelineSequence object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Passing false lets a caller embed these fields in an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        if (object.delay != null) {
            jsonGenerator.writeNumberField("delay", object.delay);
        }

        if (object.duration != null) {
            jsonGenerator.writeNumberField("duration", object.duration);
        }

        if (object.sequence_id != null) {
            jsonGenerator.writeStringField("sequence_id", object.sequence_id);
        }

        if (object.start_time != null) {
            jsonGenerator.writeNumberField("start_time", object.start_time);
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
