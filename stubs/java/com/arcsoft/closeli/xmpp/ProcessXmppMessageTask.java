// Stand-in for the camera SDK's handler of messages from a camera (the maker's library is not available): reads the
// message as a settings request and passes it on to the P2P listeners.
package com.arcsoft.closeli.xmpp;

import com.arcsoft.closeli.model.CameraMessageInfo;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.arcsoft.closeli.p2p.P2pManager;

class ProcessXmppMessageTask {
    private final String srcId;

    ProcessXmppMessageTask(String srcId) {
        this.srcId = srcId;
    }

    void processMessage(Object data) {
        XmppSettingsRequest request = new XmppSettingsRequest(srcId, String.valueOf(data));
        Object value = request.getMagicZoomInfo() != null ? request.getMagicZoomInfo()
                : request.getBatteryModeInfo() != null ? request.getBatteryModeInfo() : request.getParamValue();
        P2pManager.getInstance().deliver(OnCameraMessageListener.MessageType.CameraMessage,
                new CameraMessageInfo(srcId, value));
    }
}
