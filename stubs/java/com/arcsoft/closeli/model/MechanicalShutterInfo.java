// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Message of a camera whose privacy shutter moved. */
public class MechanicalShutterInfo {
    private final String srcId;
    private final boolean open;

    public MechanicalShutterInfo(String srcId, boolean open) {
        this.srcId = srcId;
        this.open = open;
    }

    public boolean isShutterOpen() {
        return open;
    }

    @Override
    public String toString() {
        return srcId + " shutter " + (open ? "open" : "closed");
    }
}
