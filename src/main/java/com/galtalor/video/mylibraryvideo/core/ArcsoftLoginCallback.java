/*
 * onAttempt reports each login try's code, with 0 meaning success; onSuccess or onFailure gives
 * the outcome.
 */
package com.galtalor.video.mylibraryvideo.core;

public interface ArcsoftLoginCallback {

    void onSuccess();
    void onFailure();
    void onAttempt(String short_site_id, String token, int result);
}
