// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

import com.arcsoft.closeli.Closeli;

/** A camera of the logged-in account, as the cloud listed it. */
public class CameraInfo {
    private final String srcId, name, region, thumbnailUrl;
    private final boolean online, shutterOn;
    private final int serviceId, serviceStatus;

    public CameraInfo(String srcId, String name, String region, String thumbnailUrl, boolean online, boolean shutterOn,
                      int serviceId, int serviceStatus) {
        this.srcId = srcId;
        this.name = name;
        this.region = region;
        this.thumbnailUrl = thumbnailUrl;
        this.online = online;
        this.shutterOn = shutterOn;
        this.serviceId = serviceId;
        this.serviceStatus = serviceStatus;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getThumbnailURL() {
        return thumbnailUrl;
    }

    public boolean isOnline() {
        return online;
    }

    /** True while the privacy shutter is open. */
    public boolean isShutterOn() {
        return shutterOn;
    }

    public int getServiceId() {
        return serviceId;
    }

    /** Restarts the camera; blocks until it took the command. 0 on success. */
    public int reboot() {
        return Closeli.powerCamera(srcId, true);
    }

    /** Switches the camera off; it stays offline. 0 on success. */
    public int powerOffCamera() {
        return Closeli.powerCamera(srcId, false);
    }

    /** 0 when the camera has no recording service. */
    public int getServiceStatus() {
        return serviceStatus;
    }
}
