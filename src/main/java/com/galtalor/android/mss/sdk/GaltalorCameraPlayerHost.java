/*
 * Callbacks a camera player's host supplies: show an upsell, give the current video device and
 * manager (both nullable), and give the locale.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

public interface GaltalorCameraPlayerHost {
    void presentUpsell();

    @Nullable GaltalorVideoDevice getCamera();

    @Nullable
    CameraManagerFragment getManager();

    @NonNull Locale getLocale();
}
