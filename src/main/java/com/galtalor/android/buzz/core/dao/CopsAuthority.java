/*
 * A description string and a phone string for one authority, converted by
 * CopsAuthority__JsonHelper and used in CopsAuthorityList and CopsContacts.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * A police or fire authority near the site.
 */
@JsonType
public class CopsAuthority {
    @JsonField(fieldName = "description")
    public String description;
    @JsonField(fieldName = "phone")
    public String phone;
}
