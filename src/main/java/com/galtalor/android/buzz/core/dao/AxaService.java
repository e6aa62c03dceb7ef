package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * The assistance partner service of the site.
 */
@JsonType
public class AxaService {
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "status")
    public String status;
    @JsonField(fieldName = "data")
    public AxaContact data;
}
