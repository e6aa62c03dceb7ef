/*
 * Lazily creates one process-wide session holding a single Arcsoft instance built from the
 * facade's application context, and forwards camera-name lookups to the host. Because the Arcsoft
 * instance is built on the first getInstance call, CameraPlayerFacade.setAppContext must run
 * before that call.
 */
package com.galtalor.video.mylibraryvideo.facade;

import com.galtalor.video.mylibraryvideo.core.Arcsoft;

public class CurrentCameraSession {

    private Arcsoft arcsoft;
    private static CurrentCameraSession instance;

    public static CurrentCameraSession getInstance() {
        if (instance == null) {
            instance = new CurrentCameraSession();
            instance.arcsoft = new Arcsoft(CameraPlayerFacade.getContext());
        }
        return instance;
    }

    public Arcsoft getArcsoft() {
        return arcsoft;
    }

    public String getCameraName(String srcId) {
        return CameraPlayerFacade.getHost().getCameraName(srcId);
    }
}
