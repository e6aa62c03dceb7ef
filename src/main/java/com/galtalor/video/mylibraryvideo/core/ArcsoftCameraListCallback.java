/*
 * Receives refreshCameraList's outcome: onSuccess when the server fetch returns 0, otherwise
 * onFailure.
 */
package com.galtalor.video.mylibraryvideo.core;

public interface ArcsoftCameraListCallback {

    void onSuccess();
    void onFailure();
}
