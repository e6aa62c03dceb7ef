/*
 * Wraps the list of structures that JSON carries under the key items; the field starts null.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

@JsonType
public class NestStructureList {
    @JsonField(fieldName = "items")
    public List<NestStructure> structures;
}
