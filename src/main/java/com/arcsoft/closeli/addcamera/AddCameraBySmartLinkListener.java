/*
 * Passes every P2P camera message, with its type and payload, to
 * AddCameraBySmartLinkTask.handleCameraMessage; online and offline events are dropped.
 */
package com.arcsoft.closeli.addcamera;

import com.arcsoft.closeli.p2p.OnCameraMessageListener;

/**
 * handle add camera result
 */
class AddCameraBySmartLinkListener implements OnCameraMessageListener {

    final AddCameraBySmartLinkTask task;

    AddCameraBySmartLinkListener(AddCameraBySmartLinkTask task) {
        this.task = task;
    }

    @Override
    public void onCameraOnline(String id) {

    }

    @Override
    public void onCameraOffline(String id) {

    }

    @Override
    public void onCameraMessage(MessageType type, Object info) {
        task.handleCameraMessage(type, info);
    }
}
