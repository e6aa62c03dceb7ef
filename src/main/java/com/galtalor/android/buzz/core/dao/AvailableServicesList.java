/*
 * Wraps the list found under the JSON key "items"; the field starts empty, so an absent key leaves
 * an empty list, while a null or non-array value makes getServices return null.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;

@JsonType
public class AvailableServicesList {
    @JsonField(fieldName = "items")
    public List<AvailableService> services = new ArrayList<>();

    public List<AvailableService> getServices() {
        return services;
    }
}
