// Stand-in for the camera SDK's thumbnail result (the maker's library is not available).
package com.arcsoft.closeli;

public class GetCameraThumbnailResult {
    private final boolean success;

    public GetCameraThumbnailResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
