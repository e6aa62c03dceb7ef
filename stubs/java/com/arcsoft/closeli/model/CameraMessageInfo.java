// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Any other message a camera sends: its source and value. */
public class CameraMessageInfo {
    private final String srcId;
    private final Object value;

    public CameraMessageInfo(String srcId, Object value) {
        this.srcId = srcId;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return srcId + ": " + value;
    }
}
