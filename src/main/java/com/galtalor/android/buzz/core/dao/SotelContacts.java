/*
 * Filled by SotelContacts__JsonHelper; each of the three fields stays null when its key is absent
 * or not an object, so each may be null on its own.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The data of the sotel service: its two contacts and the local authority to call.
 */
@JsonType
public class SotelContacts {
    @JsonField(fieldName = "contact1")
    public SotelContact contact1;
    @JsonField(fieldName = "contact2")
    public SotelContact contact2;
    @JsonField(fieldName = "authority")
    public CopsAuthority authority;
}
