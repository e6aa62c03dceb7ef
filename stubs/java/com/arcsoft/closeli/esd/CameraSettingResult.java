// Stand-in for the camera SDK's result class (the maker's library is not available).
package com.arcsoft.closeli.esd;

public class CameraSettingResult {
    private final int code;

    public CameraSettingResult(int code) {
        this.code = code;
    }

    /** 0 when the camera took the setting. */
    public int getCode() {
        return code;
    }
}
