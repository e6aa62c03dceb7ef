package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;

/**
 * Its JSON helper treats this type as an object with no fields. List elements are therefore
 * neither read nor written.
 */
@JsonType
public class DeviceSettingsBooleanArray extends ArrayList<Boolean> {
}
