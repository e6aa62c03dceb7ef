package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonType
public class DeviceSiteList {
    @JsonField(fieldName = "items")
    public List<DeviceSite> devices = new ArrayList<>();

    /**
     * Keeps only the items that have a settings.global block.
     */
    public void removeInvalidDevices(JSONObject results) throws JSONException {
        // Rewrites results in place. Throws JSONException when "items" is missing or an item is
        // not an object.
        JSONArray array = results.getJSONArray("items");
        JSONArray validArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // A "settings" value that is not an object makes getJSONObject throw instead of
            // dropping the item.
            if (jsonObject.has("settings") && jsonObject.getJSONObject("settings").has("global")) {
                validArray.put(jsonObject);
            }
        }
        results.put("items", validArray);
    }

    /**
     * Sets smoke_alarm_listening_enabled back to null on the parsed devices whose raw
     * settings.global holds null for it, since the parser reads null as false.
     * Stops at the first item that cannot be read.
     *
     * @param results
     * @throws JSONException
     */
    public void nullifySmokeSetting(JSONObject results) throws JSONException {
        Map<String, DeviceSite> devicesMap = new HashMap<>();
        for (DeviceSite device : devices) {
            // With duplicate device_id values, the last device wins.
            devicesMap.put(device.device_id, device);
        }
        JSONArray array = results.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String device_id = jsonObject.getString("device_id");
                JSONObject globalObject = jsonObject.getJSONObject("settings").getJSONObject("global");
                // isNull is true for an explicit null and also for a missing key. Either way, the
                // parsed false is turned back into null.
                if (globalObject.isNull("smoke_alarm_listening_enabled")) {
                    // Throws NullPointerException if no parsed device has this id, or its settings
                    // or global is null.
                    devicesMap.get(device_id).settings.global.smoke_alarm_listening_enabled = null;
                }
            } catch (JSONException e) {
                // The first unreadable item ends the loop. Later items keep their parsed false.
                break;
            }
        }
    }
}
