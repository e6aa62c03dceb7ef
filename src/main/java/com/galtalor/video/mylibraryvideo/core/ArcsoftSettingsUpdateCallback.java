/*
 * updateSetting calls onSuccess on result code 0, otherwise onFailure, then onFinish either way.
 */
package com.galtalor.video.mylibraryvideo.core;

public interface ArcsoftSettingsUpdateCallback {

    void onSuccess();

    void onFailure();

    void onFinish();
}
