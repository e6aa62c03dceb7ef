/*
 * Holds a photo's id, read from and written to JSON under the key photo_id.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class Photo {
    @JsonField(fieldName = "photo_id")
    public String photo_id;
}
