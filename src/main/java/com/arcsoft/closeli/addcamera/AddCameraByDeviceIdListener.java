/*
 * Passes only camera-online events from the P2P channel to the task's handleCameraOnline; offline
 * events and other messages are received and dropped.
 */
package com.arcsoft.closeli.addcamera;

import com.arcsoft.closeli.p2p.OnCameraMessageListener;

/**
 * handle add camera result
 */
class AddCameraByDeviceIdListener implements OnCameraMessageListener {

    final AddCameraByDeviceIdTask task;

    AddCameraByDeviceIdListener(AddCameraByDeviceIdTask task) {
        this.task = task;
    }

    @Override
    public void onCameraOnline(final String id) {
        task.handleCameraOnline(id);
    }

    @Override
    public void onCameraOffline(String id) {

    }

    @Override
    public void onCameraMessage(MessageType type, Object info) {

    }
}
