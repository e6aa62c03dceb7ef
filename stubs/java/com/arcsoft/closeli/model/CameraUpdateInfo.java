// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

public class CameraUpdateInfo {
    private final String srcId, appVersion, firmwareVersion;

    public CameraUpdateInfo(String srcId, String appVersion, String firmwareVersion) {
        this.srcId = srcId;
        this.appVersion = appVersion;
        this.firmwareVersion = firmwareVersion;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getCurrentAppVersion() {
        return appVersion;
    }

    public String getCurrentFirmwareVersion() {
        return firmwareVersion;
    }
}
