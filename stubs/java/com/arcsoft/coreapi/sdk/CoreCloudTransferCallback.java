// Stand-in for the camera SDK's transfer progress callback (the maker's library is not available): the calls CoreCloudAPI makes.
package com.arcsoft.coreapi.sdk;

public interface CoreCloudTransferCallback {
    void onDownloadProgress(String szServerFileId, String szDir, long lFinishSize, long lSpeed);

    void onUploadProgress(String szDir, String szClientFileId, long lFinishSize, long lAllFinishSize, long lSpeed);
}
