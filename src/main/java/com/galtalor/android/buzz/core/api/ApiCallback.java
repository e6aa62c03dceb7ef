/*
 * Delivers API results to caller code while guarding against a fragment that has gone away. The
 * call* methods run the on* methods, which check isSafe and only then run the *Safe hooks; the
 * *ThenFinish forms always report the outcome before finish. The fragment is held through a
 * WeakReference, so a pending callback does not keep it from being collected.
 */
package com.galtalor.android.buzz.core.api;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Result of an API call. ApiClient reports through the call* methods. Callers override onSuccess,
 * onFailure and onFinish, or the *Safe variants, which run only while the fragment given to the
 * constructor is still added to an activity (always when no fragment was given).
 *
 * Failure causes: 0 no connection, 1 other error (json_error holds the server's "message"),
 * 2 no stored token, 3 token rejected or refresh failed, 4 unreadable response, 5 HTTP 409.
 */
public abstract class ApiCallback<T> {

    /**
     * Null when no fragment was given, which isSafe treats as always allowed.
     */
    private final WeakReference<Fragment> fragmentRef;

    public ApiCallback() {
        this.fragmentRef = null;
    }

    public ApiCallback(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * False once the fragment given to the constructor is gone or detached.
     */
    protected boolean isSafe() {
        if (fragmentRef == null) {
            return true;
        }
        Fragment fragment = fragmentRef.get();
        // All three checks are needed: the reference may be cleared, the fragment may be removed
        // while still in memory, or it may have no activity.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    /**
     * A subclass that overrides onSuccess, onFailure or onFinish itself bypasses the isSafe check.
     */
    public void onSuccess(T response) {
        if (isSafe()) {
            onSuccessSafe(response);
        }
    }

    public void onFailure(int cause, String json_error, JSONObject content) {
        if (isSafe()) {
            onFailureSafe(cause, json_error, content);
        }
    }

    public void onFinish() {
        if (isSafe()) {
            onFinishSafe();
        }
    }

    public void onSuccessSafe(T response) {
    }

    public void onFailureSafe(int cause, String json_error, JSONObject content) {
    }

    public void onFinishSafe() {
    }

    public void callSuccess(T response) {
        onSuccess(response);
    }

    public void callFailure(int cause, String json_error, JSONObject content) {
        onFailure(cause, json_error, content);
    }

    public void callFinish() {
        onFinish();
    }

    /**
     * isSafe is checked separately for each step, so if the fragment detaches in between, success
     * may run while finish does not.
     */
    public void callSuccessThenFinish(T response) {
        callSuccess(response);
        callFinish();
    }

    public void callFailureThenFinish(int cause, String json_error, JSONObject content) {
        callFailure(cause, json_error, content);
        callFinish();
    }
}
