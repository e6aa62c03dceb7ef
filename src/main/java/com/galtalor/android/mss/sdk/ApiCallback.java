package com.galtalor.android.mss.sdk;

import android.support.annotation.Nullable;

/**
 * <p>
 * Interface definition for a callback to be invoked when the current API request is complete.
 *
 * <p>
 * <em>Example:</em>
 * <p>
 * This example illustrates how to use the callback for a basic API request and pass to the consumer the object returned.
 * <pre>
 * {@code
 * _api.myMethodReturningAnObject(new ApiCallback<MyObject>() {
 *      void onResult(MyObject response, GaltalorError error) {
 *          super.onResult(response, error);
 *
 *          if (error == null && response != null)
 *              MyCallback.this.onResult(response, error);
 *      }
 * }
 * }
 * </pre>
 * <p>
 * In this example, we request for an object of type {@code MyObject} and set it as callback to the api method.
 * We then override the method {@code ApiCallback#onResult(T response, GaltalorError error)} in order to filter
 * the errors and empty responses and pass to the consumer the object received.
 * <p>
 * Note that type of generics must match in both {@code ApiCallback<T>} and {@code callback.onResult(T response, GaltalorError error)}
 *
 *
 * @param <T> the type that matches with the generic type of the {@link com.loopj.android.http.TextHttpResponseHandler}
 *            response used in the API call
 *
 */
@SuppressWarnings("unused")
abstract class ApiCallback<T> {
    /**
     * This stays null for list callbacks; the JSON handler then parses by listItemClass and isList
     * instead.
     */
    Class<T> valueClass;
    Class listItemClass;

    /**
     * Indicates whether the value returned is a list of objects.
     * This is important to set if we want to make assumptions about the JSON we receive.
     * Examples:
     * <li> When true, we know that the JSON received corresponds to a list.
     * <li> When false, we know that the JSON should not be parsed as a list.
     * <p>
     * In other words, if this is true, onResult will be a {@link java.util.List}
     */
    boolean isList = false;

    /**
     * When data is not null <em>and</em> error is null this implies that the API call was executed
     * successfully. Otherwise the request encountered an error.
     *
     * An error from this point represents either the inability to parse the object as objectClass or
     * when GaltalorError is not null.
     *
     * @param response the object received if the callback succeeded
     * @param error when {@code response} is null, this indicates the error that occurred. Possible error codes
     *              include {@link GaltalorError#ERROR_SERVER_UNAVAILABLE}, {@link GaltalorError#ERROR_NETWORK},
     *              {@link GaltalorError#ERROR_UNAUTHORIZED}
     */
    void onResult(@Nullable T response, @Nullable GaltalorError error) {
        // Overrides call super to keep this log line, which prints both the response and the
        // error.
        GaltalorLog.debug("Galtalor", "API. response=" + response + ", error=" + error);
    }

    /**
     * Convenience method to deliver an error result to callback
     * @param error the error
     */
    final void onError(@Nullable GaltalorError error) {
        // Routed through onResult, so an override sees the pair (null, error) and needs no
        // separate error hook.
        this.onResult(null, error);
    }

    /**
     * This method is the one that delivers the value to the object's callback.
     *
     * This method works in conjunction with {@link #isInstanceOfValueClass(Object)}
     * to parse the response.
     *
     * @param value the value received from the response.
     */
    final void deliver(Object value) {
        // cast throws ClassCastException unless value is a valueClass instance. Cached values are
        // checked with isInstanceOfValueClass before they reach here.
        this.onResult(valueClass.cast(value), null);
    }

    /**
     * <p>
     * Helper method to verify that the value used in the {@code deliver} method is instance of the
     * {@link #valueClass}.
     *
     * <p>
     * When we receive a response from the API call in a callback, some processing is done over the
     * response (convert to string format, create JSON, etc). On this moment, we receive an object
     * that is not specifically typed to a class that the { @link #deliver(Object) } requires.
     *
     * <p>
     * This method is helpful to verify that the response that is created out of the callback of the
     * response has passed the syntax of the processing and thus can be used to deliver the value.
     *
     * <p>
     * This method is also useful when dealing with cache.
     *
     * @param value the object to test.
     * @return {@code true} if {@code value} is not null and is associated to the {@link #valueClass}.
     *    {@code false} otherwise.
     */
    final boolean isInstanceOfValueClass(@Nullable Object value) {
        // A null value or a value of another class both yield false. A cache hit that fails this
        // test falls through to a network request.
        return value != null && valueClass.isInstance(value);
    }

    void setValueClass(Class<T> valueClass) {
        this.valueClass = valueClass;
    }

    void setListItemClass(Class listItemClass) {
        this.listItemClass = listItemClass;
    }
}
