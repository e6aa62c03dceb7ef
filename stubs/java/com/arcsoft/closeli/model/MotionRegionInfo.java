// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** A motion detection zone in grid cells; enable is 1 or 0. */
public class MotionRegionInfo {
    private final int id, left, top, right, bottom, sensitivity, enable;

    public MotionRegionInfo(int id, int left, int top, int right, int bottom, int sensitivity, int enable) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.sensitivity = sensitivity;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getEnable() {
        return enable;
    }
}
