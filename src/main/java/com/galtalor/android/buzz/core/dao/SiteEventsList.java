/*
 * Wraps the history list, read from the JSON key items; events stays null when that key is absent.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

@JsonType
public class SiteEventsList {
    @JsonField(fieldName = "items")
    public List<SiteEvent> events;
}
