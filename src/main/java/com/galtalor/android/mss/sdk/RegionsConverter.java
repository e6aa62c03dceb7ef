/*
 * Turns a JSON array of arrays into an ArrayList of ArrayLists for LoganSquare. It returns an
 * empty list instead of throwing when parsing fails, and writing the value back emits nothing.
 */
package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class RegionsConverter implements TypeConverter {
    @Override
    public Object parse(JsonParser jsonParser) throws IOException {
        return parseRegions(jsonParser);
    }

    @Override
    public void serialize(Object object, String fieldName, boolean writeFieldNameForObject, com.fasterxml.jackson.core.JsonGenerator jsonGenerator) throws IOException {
        serializeRegions((ArrayList<ArrayList<Boolean>>)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public ArrayList<ArrayList<Boolean>> parseRegions(JsonParser parser) throws IOException {
        ArrayList<ArrayList<Boolean>> calendars;

        try {
            calendars  = new ArrayList<>();

            // Each inner list is added just as the generic ArrayList mapper returns it, so its
            // element types come from the JSON values.
            List<ArrayList>  list = LoganSquare.mapperFor(ArrayList.class).parseList(parser);
            for (int iCalendar = 0; iCalendar < list.size(); iCalendar++) {
                calendars.add(iCalendar, list.get(iCalendar));
            }
        }catch (Exception e)
        {
            // Any exception during parsing discards partial results, so callers always get a
            // non-null list.
            calendars = new ArrayList<>();
        }
        return calendars;
    }

    // Serialization is not supported.
    public void serializeRegions(ArrayList<ArrayList<Boolean>> object, String fieldName, boolean writeFieldNameForObject, com.fasterxml.jackson.core.JsonGenerator jsonGenerator) throws IOException {
        return;
    }
}
