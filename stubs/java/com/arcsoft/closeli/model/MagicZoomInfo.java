// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Zoom the camera applies itself: ratio in thousandths (1000 = none), offsets in thousandths of the frame. */
public class MagicZoomInfo {
    private final int ratio, xOffset, yOffset;

    public MagicZoomInfo(int ratio, int xOffset, int yOffset) {
        this.ratio = ratio;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getRatio() {
        return ratio;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }
}
