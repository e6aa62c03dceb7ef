/*
 * collectCameraData calls onNewData from its worker thread; each collect task calls onFinish when
 * it completes.
 */
package com.galtalor.video.mylibraryvideo.core;

public interface ArcsoftCollectCameraDataCallback {

    void onNewData();
    void onFinish();
}
