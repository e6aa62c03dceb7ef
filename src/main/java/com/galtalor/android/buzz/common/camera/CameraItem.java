/*
 * Base type for one entry in the camera list. It wraps the site's DeviceSite, which is fixed once
 * the entry is built, and uses the device's label by default. Subclasses supply thumbnail and
 * status data from their camera backend.
 */
package com.galtalor.android.buzz.common.camera;

import android.support.annotation.NonNull;

import com.galtalor.android.buzz.core.dao.DeviceSite;

abstract public class CameraItem {

    @NonNull
    public final DeviceSite device;

    protected CameraItem(@NonNull DeviceSite device) {
        this.device = device;
    }

    public String getLabel() {
        return device.label;
    }

    public abstract String getThumbnailDate();
    public abstract boolean isThumbnailReady();
    public abstract String getThumbnailPath();

    public abstract boolean isDataLoaded();
    public abstract boolean isOnline();
    public abstract boolean isShutterOn();

}
