/*
 * Holds a structure's id, name and two device lists. Both lists start empty, so an absent key
 * leaves an empty list. A JSON null or non-array value replaces the list with null when parsed.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;

/**
 * A Nest home with its thermostats and smoke detectors.
 */
@JsonType
public class NestStructure {
    @JsonField(fieldName = "structure_id")
    public String structure_id;
    @JsonField(fieldName = "structure_name")
    public String structure_name;
    @JsonField(fieldName = "thermostats")
    public List<NestDevice> thermostats = new ArrayList<>();
    @JsonField(fieldName = "protects")
    public List<NestDevice> protects = new ArrayList<>();
}
