// Stand-in for the camera SDK's P2P listener (the maker's library is not available).
package com.arcsoft.closeli.p2p;

public interface OnCameraMessageListener {

    /** Kinds of camera message: a camera joined the account, failed to, moved its shutter, or sent another value. */
    enum MessageType { AddNewCamera, AddNewCameraError, MechanicalShutter, CameraMessage }

    void onCameraOnline(String srcId);

    void onCameraOffline(String srcId);

    void onCameraMessage(MessageType type, Object info);
}
