/*
 * Read and written through SotelService__JsonHelper; toString returns that JSON text, so logs show
 * the nested contacts too.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.io.IOException;

/**
 * The sotel partner service of the site; status is e.g. incomplete, waiting, active or disabled.
 */
@JsonType
public class SotelService {
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "status")
    public String status;
    @JsonField(fieldName = "data")
    public SotelContacts data;

    @Override
    public String toString() {
        try {
            return SotelService__JsonHelper.serializeToJson(this);
        } catch (IOException e) {
            // On IOException it falls back to name and status alone, so a write error does not
            // escape toString.
            return "SotelService : " + name + " " + status;
        }
    }
}
