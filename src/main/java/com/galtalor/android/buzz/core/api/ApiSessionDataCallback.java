/*
 * Its only method returns nothing and declares no checked exception, so it cannot report failure.
 */
package com.galtalor.android.buzz.core.api;

/**
 * Applies the result of a successful call to the CurrentSession data, before the caller's
 * ApiCallback is told.
 */
public interface ApiSessionDataCallback<T> {
    void modifySessionData(T data);
}
