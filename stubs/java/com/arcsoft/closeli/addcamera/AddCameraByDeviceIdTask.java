// Stand-in for the camera SDK's add-by-device-id flow (the maker's library is not available): waits, like the
// SmartLink task beside it, until the P2P link reports the camera online.
package com.arcsoft.closeli.addcamera;

import com.arcsoft.closeli.p2p.P2pManager;

public class AddCameraByDeviceIdTask {
    private final String deviceId;
    private final Object lock = new Object();
    private final AddCameraResult result = new AddCameraResult(-1, null);

    public AddCameraByDeviceIdTask(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Blocks up to 3 minutes; 0 once the camera came online, else 4099. */
    public AddCameraResult start() {
        AddCameraByDeviceIdListener listener = new AddCameraByDeviceIdListener(this);
        P2pManager.getInstance().addMessageListener(listener);
        try {
            synchronized (lock) {
                if (result.getCode() == -1) lock.wait(180000);
            }
        } catch (InterruptedException ignore) {
        }
        P2pManager.getInstance().removeMessageListener(listener);
        if (result.getCode() == -1) result.setCode(4099);
        return result;
    }

    final void handleCameraOnline(String id) {
        if (deviceId.equalsIgnoreCase(id)) {
            synchronized (lock) {
                result.setCode(0);
                result.setDeviceId(id);
                lock.notifyAll();
            }
        }
    }
}
