/*
 * Holds one partner service entry as its JSON helper reads it, with the contact data nested as a
 * CopsContacts object; toString prints it as JSON.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.io.IOException;

/**
 * The cops partner service of the site; status is e.g. incomplete, waiting, active or disabled.
 */
@JsonType
public class CopsService {
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "status")
    public String status;
    @JsonField(fieldName = "data")
    public CopsContacts data;

    @Override
    public String toString() {
        try {
            return CopsService__JsonHelper.serializeToJson(this);
        } catch (IOException e) {
            // Serialization writes only to a StringWriter, so this branch runs only if the
            // generator throws; it prints name and status but not data.
            return "CopsService : " + name + " " + status;
        }
    }
}
