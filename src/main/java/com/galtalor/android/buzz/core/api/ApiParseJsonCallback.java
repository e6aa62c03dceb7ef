/*
 * Implementations may throw IOException when the JSON cannot be turned into a T.
 */
package com.galtalor.android.buzz.core.api;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Turns the JSON answer of a call into the object given to the caller's ApiCallback.
 */
public interface ApiParseJsonCallback<T> {
    T parse(JSONObject response) throws IOException;
}
