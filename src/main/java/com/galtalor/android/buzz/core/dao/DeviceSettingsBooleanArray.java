package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;

/**
 * A JSON array of booleans (one row of a camera's detection regions).
 */
@JsonType
public class DeviceSettingsBooleanArray extends ArrayList<Boolean> {
}
