// Stand-in for the camera SDK's result class (the maker's library is not available).
package com.arcsoft.closeli.esd;

import com.arcsoft.closeli.model.CameraInfo;

import java.util.List;

public class GetCameraListResult {
    private final int code;
    private final List<CameraInfo> cameras;

    public GetCameraListResult(int code, List<CameraInfo> cameras) {
        this.code = code;
        this.cameras = cameras;
    }

    public int getCode() {
        return code;
    }

    /** Null unless getCode() is 0. */
    public List<CameraInfo> getCameraList() {
        return cameras;
    }
}
