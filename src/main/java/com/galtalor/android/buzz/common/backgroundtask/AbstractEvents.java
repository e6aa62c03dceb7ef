/*
 * Plain marker classes posted as events. Only OnErrorApi carries data: the cause code, the error
 * JSON text and the content from a failed API call.
 */
package com.galtalor.android.buzz.common.backgroundtask;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * Base EventBus events of the background update helpers: start, success, error, and an error
 * returned by the API with its details.
 */
public class AbstractEvents {

    public static class OnStart {
    }

    public static class OnSuccess {
    }

    public static class OnError {
    }

    /**
     * Extends OnError, so code that handles OnError also accepts API errors.
     */
    public static class OnErrorApi extends OnError {
        public final int cause;
        @Nullable
        public final String json_error;
        @Nullable
        public final JSONObject content;

        public OnErrorApi(int cause, @Nullable String json_error, @Nullable JSONObject content) {
            this.cause = cause;
            this.json_error = json_error;
            this.content = content;
        }
    }
}
