/*
 * Holds a list of texts that starts empty; a JSON null or non-array value for list sets it to null
 * when parsed.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the push texts shown, kept in a local file.
 */
@JsonType
public class NotifList {
    @JsonField(fieldName = "list")
    public List<String> list = new ArrayList<>();
}
