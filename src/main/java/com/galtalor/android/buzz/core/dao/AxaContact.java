/*
 * Holds the assistance contact as read from or written to JSON, with the profile list either taken
 * from JSON or rebuilt by setAuthorized_profiles.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the assistance service: the customer number and the phone to call.
 */
@JsonType
public class AxaContact {
    @JsonField(fieldName = "client_number")
    public String client_number;
    @JsonField(fieldName = "emergency_phone")
    public String emergency_phone;
    /** Community profiles (neighbor, family) allowed to use the service too. */
    @JsonField(fieldName = "authorized_profiles")
    public List<String> authorized_profiles;

    /**
     * Always replaces the list with a new one in the order neighbor then family; with both false
     * it is empty rather than null, so it is written as [] instead of left out.
     */
    public void setAuthorized_profiles(boolean neighbor, boolean family) {
        authorized_profiles = new ArrayList<>();
        if (neighbor) {
            authorized_profiles.add("neighbor");
        }
        if (family) {
            authorized_profiles.add("family");
        }
    }
}
