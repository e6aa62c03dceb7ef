/*
 * onQrCodeGenerated fires once the code is displayed; result 4106 maps to
 * onCameraAllreadyInstalledError, other non-zero codes to onFailure.
 */
package com.galtalor.video.mylibraryvideo.core;

import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;

public interface ArcsoftQrcodeCallback {

    void onQrCodeGenerated(AddCameraByQrCodeTask.IAddCameraByQrCodeController addCameraByQrCodeController);
    void onFailure();
    void onCameraAllreadyInstalledError();
}
