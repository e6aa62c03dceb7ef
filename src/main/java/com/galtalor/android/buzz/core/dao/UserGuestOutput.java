/*
 * Three text fields read and written by UserGuestOutput__JsonHelper; each is null when its key is
 * missing or holds JSON null.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * Answer of POST /v3/user-guest: the guest user created for the site.
 */
@JsonType
public class UserGuestOutput {
    @JsonField(fieldName = "user_id")
    public String user_id;
    @JsonField(fieldName = "display_name")
    public String display_name;
    @JsonField(fieldName = "photo_id")
    public String photo_id;
}
