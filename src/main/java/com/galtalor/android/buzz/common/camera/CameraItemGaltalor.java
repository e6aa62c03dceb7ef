/*
 * Camera entry backed by a Galtalor SDK video device, plus static helpers that fetch snapshots and
 * store them as thumbnail files. The device starts null and is bound by CameraListHelper. Without
 * it, status checks return false, region reads return an empty list, and update calls do nothing.
 * refreshAllThumbnails asks each bound Galtalor item for a snapshot, writes each returned bitmap
 * to that device's file, and runs the optional runnable after each write. Both the displayed date
 * and the freshness test come from that file's last-modified time.
 */
package com.galtalor.android.buzz.common.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.mss.sdk.GaltalorError;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Camera handled through the Galtalor SDK. Thumbnails are cached in the app cache dir under a name
 * built from the device id.
 */
public class CameraItemGaltalor extends CameraItem {

    @Nullable
    public GaltalorVideoDevice camera;

    CameraItemGaltalor(@NonNull DeviceSite device) {
        super(device);
    }

    public String getThumbnailDate() {
        return formatThumbnailDate(ApplicationBuzz.getContext(), device.device_id);
    }

    public boolean isThumbnailReady() {
        return isThumbnailFresh(ApplicationBuzz.getContext(), device.device_id);
    }

    public String getThumbnailPath() {
        return getThumbnailFile(ApplicationBuzz.getContext(), device.device_id).getPath();
    }

    public boolean isDataLoaded() {
        return camera != null;
    }

    /**
     * ONLINE and PRIVACY both count as online. A camera in PRIVACY is therefore online, but
     * isShutterOn returns false for it.
     */
    public boolean isOnline() {
        return camera != null
                && (camera.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.ONLINE
                || camera.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY);
    }

    public boolean isShutterOn() {
        // Every state except PRIVACY counts as shutter on, even states that isOnline rejects.
        return camera != null && camera.getCameraStatus() != GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY;
    }

    public void updateSensitivity(int sensi, GaltalorVideoDevice.SensitivityChangeCallback callback) {
        if (camera != null) {
            // The level is sent as its decimal text, so 3 becomes "3". With no bound device, the
            // callback is never called.
            camera.changeCameraSensitivity("" + sensi, callback);
        }
    }

    public void updateRegions(final ArrayList<ArrayList<Boolean>> regions, final GaltalorVideoDevice.UpdateDetectionRegioncCallback callback) {
        if (camera != null) {
            // The local regions are replaced only after the SDK reports success, and only then is
            // the caller's callback run. A failure is passed through unchanged.
            camera.updateDetectionRegions(regions, new GaltalorVideoDevice.UpdateDetectionRegioncCallback() {
                @Override
                public void onRegionsUpdateSuccess() {
                    camera.setDetectionRegions(regions);
                    callback.onRegionsUpdateSuccess();
                }

                @Override
                public void onRegionsUpdateFailure(GaltalorError galtalorError) {
                    callback.onRegionsUpdateFailure(galtalorError);
                }
            });
        }
    }

    public ArrayList<ArrayList<Boolean>> getDetectionRegions() {
        // A new empty list is returned when no device is bound.
        return camera != null ? camera.getDetectionRegions() : new ArrayList<ArrayList<Boolean>>();
    }

    //  --- thumbnails ---

    public static void refreshAllThumbnails(@Nullable Runnable runnable) {
        refreshAllThumbnails(runnable, false);
    }

    public static void refreshAllThumbnails(@Nullable Runnable runnable, final boolean forceRefresh) {
        CameraItem[] items = ApplicationBuzz.getCameraListHelper().getCameraItems();
        // Holding the runnable weakly means pending snapshot callbacks don't keep it alive. If it
        // has been collected when a snapshot arrives, the file is still written but nothing runs.
        final WeakReference<Runnable> runnableRef = new WeakReference<>(runnable);

        // Arcsoft items and Galtalor items that have no bound device are skipped.
        for (CameraItem item : items) {
            if (item instanceof CameraItemGaltalor) {
                CameraItemGaltalor camItem = (CameraItemGaltalor) item;
                final GaltalorVideoDevice device = camItem.camera;

                if (device != null) {
                    requestSnapshot(device, runnableRef, forceRefresh);
                }
            }
        }
    }

    private static void requestSnapshot(@NonNull final GaltalorVideoDevice device, final WeakReference<Runnable> runnableRef, final boolean forceRefresh) {
        Log.d("Buzz/CameraItemGaltalor", "Get snapshot " + device.getDeviceId());

        // The preview and the final result are handled the same way. When both carry a bitmap, the
        // same file is written twice and the runnable runs twice for that device.
        device.getSnapshot(new GaltalorVideoDevice.GetSnapshotCallback() {
            @Override
            public boolean shouldRefreshSnapshot() {
                // forceRefresh reaches the SDK only through this callback's answer.
                return forceRefresh;
            }

            @Override
            public void onPreviewResult(GaltalorError error, Bitmap snapshot) {
                Log.d("Buzz/CameraItemGaltalor", "Get snapshot preview " + error + " " + snapshot);

                if (snapshot != null) {
                    File file = getThumbnailFile(ApplicationBuzz.getContext(), device.getDeviceId());
                    saveBitmap(snapshot, file);

                    Runnable runnable = runnableRef.get();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onSnapshotResult(GaltalorError error, Bitmap snapshot) {
                Log.d("Buzz/CameraItemGaltalor", "Get snapshot result " + error + " " + snapshot);

                if (snapshot != null) {
                    File file = getThumbnailFile(ApplicationBuzz.getContext(), device.getDeviceId());
                    saveBitmap(snapshot, file);

                    Runnable runnable = runnableRef.get();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

        });
    }

    private static File getThumbnailFile(Context context, String deviceId) {
        // A device id of "42" maps to MFX42.jpg in the cache dir.
        return new File(context.getCacheDir(), "MFX" + deviceId + ".jpg");
    }

    private static String formatThumbnailDate(Context context, String deviceId) {

        File file = getThumbnailFile(context, deviceId);

        TimeZone timeZone = CameraPlayerFacade.getHost().getUserTimezone();
        Locale userLocale = CameraPlayerFacade.getHost().getUserLocale();
        SimpleDateFormat format;

        // The pattern follows the device's 24-hour setting, while the time zone and locale come
        // from the CameraPlayerFacade host.
        if (DateFormat.is24HourFormat(context)) {
            format = new SimpleDateFormat("d MMMM yyyy HH:mm:ss", userLocale);
        } else {
            format = new SimpleDateFormat("d MMMM yyyy hh:mm:ss a", userLocale);
        }
        format.setTimeZone(timeZone);

        long lastModifiedTime = file.lastModified();
        // File.lastModified returns 0 for a missing file, so the current time is shown instead.
        if (lastModifiedTime == 0) {
            lastModifiedTime = new Date().getTime();
        }

        Date date = new Date(lastModifiedTime);
        return format.format(date);
    }

    private static boolean isThumbnailFresh(Context context, String deviceId) {

        // 14400000 ms is 4 × 3600 × 1000. A file that is missing, empty or unreadable is also
        // treated as not fresh.
        File file = getThumbnailFile(context, deviceId);

        // thumbnail expires after 4 hours
        return file.isFile()
                && file.exists()
                && file.length() > 0
                && file.canRead()
                && (System.currentTimeMillis() - file.lastModified()) < 14400000L;
    }

    private static void saveBitmap(Bitmap bitmap, File file) {

        try {
            OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            // Writes the bitmap as PNG data. For this lossless format, the quality argument of 100
            // has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

        } catch (IOException e) {
            // A write failure is only logged. The caller still runs its runnable afterwards.
            Log.e("Buzz/CameraItemGaltalor", "Error write bitmap file " + file.getName());
        }
    }


}
