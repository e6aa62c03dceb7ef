/*
 * Groups two CopsContact entries and one CopsAuthority, held as nested JSON objects under
 * contact1, contact2 and authority. Each is null when missing.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The data of the cops service: its two contacts and the local authority to call.
 */
@JsonType
public class CopsContacts {
    @JsonField(fieldName = "contact1")
    public CopsContact contact1;
    @JsonField(fieldName = "contact2")
    public CopsContact contact2;
    @JsonField(fieldName = "authority")
    public CopsAuthority authority;
}
