/*
 * Plain holder of one scheduled scenario, filled and written through its public fields by
 * SiteScenarioOutput__JsonHelper; enabled is a primitive, so it reads false whenever the JSON has
 * no enabled key.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * A calendar entry: at time ("HH:mm") on the listed days, switch to security_level.
 */
@JsonType
public class SiteScenarioOutput {
    @JsonField(fieldName = "scenario_id")
    public String scenario_id;
    @JsonField(fieldName = "time")
    public String time;
    @JsonField(fieldName = "days")
    public List<String> days;
    @JsonField(fieldName = "security_level")
    public String security_level;
    @JsonField(fieldName = "enabled")
    public boolean enabled;
    @JsonField(fieldName = "status")
    public String status;
}
