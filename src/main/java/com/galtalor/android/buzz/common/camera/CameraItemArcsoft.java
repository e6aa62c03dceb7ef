/*
 * Camera entry backed by Arcsoft camera info and keyed by src_id. The info starts null and is
 * filled in later by CameraListHelper. Until then, the status methods return false and the label
 * comes from the device. Thumbnail date, path and cache validity are looked up through
 * CameraListManager by src_id.
 */
package com.galtalor.android.buzz.common.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arcsoft.closeli.model.CameraInfo;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;

import java.io.File;

public class CameraItemArcsoft extends CameraItem {

    @NonNull
    public final String src_id;

    /**
     * Stays null if no camera in the Arcsoft list has a matching src_id.
     */
    @Nullable
    public CameraInfo camera;

    CameraItemArcsoft(@NonNull DeviceSite device, @NonNull String src_id) {
        super(device);
        this.src_id = src_id;
        this.camera = null;
    }

    public String getLabel() {
        return camera != null ? camera.getName() : super.getLabel();
    }

    public String getThumbnailDate() {
        return CameraListManager.getThumbnailDate(ApplicationBuzz.getContext(), src_id);
    }

    public boolean isThumbnailReady() {
        Context context = ApplicationBuzz.getContext();
        File thumbnail = CameraListManager.getThumbnailPath(context, src_id);
        // Ready only when the cache reports it is valid and a thumbnail file path exists.
        return CameraListManager.hasCameraThumbnailCacheValid(context, src_id) && thumbnail != null;
    }

    public String getThumbnailPath() {
        File thumbnail = CameraListManager.getThumbnailPath(ApplicationBuzz.getContext(), src_id);
        // Returns an empty string rather than null when there is no thumbnail file.
        return thumbnail != null ? thumbnail.getPath() : "";
    }

    public boolean isDataLoaded() {
        return camera != null;
    }

    public boolean isOnline() {
        return camera != null && camera.isOnline();
    }

    public boolean isShutterOn() {
        return camera != null && camera.isShutterOn();
    }

}
