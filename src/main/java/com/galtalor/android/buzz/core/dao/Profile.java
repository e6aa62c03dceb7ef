/*
 * Holds a profile type and an enabled flag. These are parsed through Profile__JsonHelper and
 * turned into an org.json array for requests by listToJsonArray.
 */
package com.galtalor.android.buzz.core.dao;

import android.util.Log;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A role of a user on a site: owner, admin, guest, kid, family or neighbor.
 */
@JsonType
public class Profile {
    @JsonField(fieldName = "type")
    public String type;
    @JsonField(fieldName = "enabled")
    public boolean enabled;

    /**
     * Profile__JsonHelper creates instances with new Profile() before filling fields. Declaring
     * the two-argument constructor removes the implicit one, so this one must stay.
     */
    public Profile() {
    }

    public Profile(String type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * Builds [{"type":..,"enabled":..}, ...] as sent in the profiles request parameter.
     */
    public static JSONArray listToJsonArray(List<Profile> profiles) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array; entries keep the list's order.
        if (profiles != null) {
            for (Profile profile : profiles) {
                try {
                    JSONObject object = new JSONObject();
                    // org.json drops a key put with a null value, so a profile with a null type
                    // yields only its enabled key.
                    object.put("type", profile.type);
                    object.put("enabled", profile.enabled);
                    array.put(object);
                } catch (JSONException e) {
                    // A failing entry is logged and left out, while the rest are still added.
                    Log.e("Buzz/Profile", "listToJsonArray " + e.getMessage());
                }
            }
        }
        return array;
    }
}
