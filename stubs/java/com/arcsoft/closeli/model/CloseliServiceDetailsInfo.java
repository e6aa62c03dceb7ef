// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

import com.arcsoft.esd.ServiceInfo;

import java.util.List;

/** Recording services a camera is subscribed to. */
public class CloseliServiceDetailsInfo {
    private final List<ServiceInfo> services;

    public CloseliServiceDetailsInfo(List<ServiceInfo> services) {
        this.services = services;
    }

    public List<ServiceInfo> getServiceDetailsList() {
        return services;
    }
}
