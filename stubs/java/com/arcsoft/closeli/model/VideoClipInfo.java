// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** A clip the cloud cut from a camera's timeline. */
public class VideoClipInfo {
    private final String fileId, downloadUrl;

    public VideoClipInfo(String fileId, String downloadUrl) {
        this.fileId = fileId;
        this.downloadUrl = downloadUrl;
    }

    /** Decimal file id, as given out by makeTimelineClips. */
    public String getFileId() {
        return fileId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
