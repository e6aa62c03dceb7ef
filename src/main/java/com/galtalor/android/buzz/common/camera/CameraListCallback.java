/*
 * Progress events from CameraListHelper: start, each list refresh, failures, and a finish once
 * both camera backends are done.
 */
package com.galtalor.android.buzz.common.camera;

public interface CameraListCallback {
    void onCameraListStart();
    void onCameraListRefresh();
    void onCameraListFinish();
    void onCameraListFailure();
}
