/*
 * Declares no constructor, so ApiCallback's no-fragment constructor runs and every success,
 * failure and finish call is passed on; onProgress does nothing unless overridden.
 */
package com.galtalor.android.buzz.core.api;

/**
 * Result of a file download: onSuccess receives the written File, onFailure the HTTP status, and
 * onProgress the downloaded fraction from 0 to 1.
 */
public abstract class FileCallback extends ApiCallback<Object> {

    public void onProgress(float progress) {
    }
}
