// Stand-in for the camera SDK's add-camera result (the maker's library is not available). Codes: 0 added, 4097 bad
// payload, 4099 timed out, 4100 no product key, 4102 not logged in, 4106 camera already installed, 4112 busy.
package com.arcsoft.closeli.addcamera;

public class AddCameraResult {
    private int code;
    private String deviceId;

    public AddCameraResult(int code, String deviceId) {
        this.code = code;
        this.deviceId = deviceId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
