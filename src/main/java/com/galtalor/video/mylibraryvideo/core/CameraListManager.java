/*
 * Keeps an in-memory list of cameras fetched from the Closeli service and downloads their
 * thumbnails into the app cache directory as files named after each camera's source id plus
 * ".jpg". Each camera is wrapped with its TCP proxy, settings, update info and CVR day count.
 * getCameraListFromServer fills the list; refreshThumbnails and refreshThumbnail then walk it on a
 * background AsyncTask, and a new refresh is ignored while the stored task is still running.
 * Static helpers read the same cache files to judge freshness and format their timestamp, and the
 * setters look a camera up by source id and patch its fields.
 */
package com.galtalor.video.mylibraryvideo.core;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.GetCameraThumbnailResult;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.esd.GetCameraListResult;
import com.arcsoft.closeli.fullrelay.TcpBufferManager;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.closeli.model.CameraUpdateInfo;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CameraListManager {
    /**
     * Shared by the background thumbnail tasks and the setters; getCameraList returns this same
     * list object rather than a copy.
     */
    private ArrayList<CameraData> cameraList = new ArrayList<>();
    /**
     * Most recently started refresh task; isRefreshing reads it to drop overlapping requests, and
     * stopRefreshThumbnails cancels and clears it.
     */
    private AsyncTask<Void, Void, Void> refreshTask;

    public ArrayList<CameraData> getCameraList() {
        return cameraList;
    }

    /**
     * Returns the service result code; the list is replaced only when the code is 0 and a list
     * came back, otherwise the previous contents stay.
     */
    public int getCameraListFromServer(Context context) {
        GetCameraListResult result = Closeli.getCameraList();

        if (result.getCode() == 0 && result.getCameraList() != null) {
            cameraList.clear();
            for (CameraInfo camera : result.getCameraList()) {
                CameraData cameraData = new CameraData();
                cameraData.cameraInfo = camera;
                // -1 marks the CVR days as unknown until setCameraCvrDays supplies a value.
                cameraData.cameraCvrDays = -1;
                // The proxy may be null, in which case fetchThumbnail falls back to the camera's
                // thumbnail URL.
                cameraData.cameraTcp = TcpBufferManager.getTcpProxy(context, camera);
                cameraList.add(cameraData);
            }
        }

        return result.getCode();
    }

    /**
     * Fetches each camera's thumbnail in list order off the main thread and calls onNewData after
     * every camera, so a UI can redraw progressively. When a refresh is already running the call
     * returns at once and the callback is never invoked.
     */
    public void refreshThumbnails(final Context context, final ThumbnailsRefreshCallback callback) {
        if (isRefreshing()) {
            return;
        }

        refreshTask = new AsyncTask<Void, Void, Void>() {
            protected Void loadThumbnails(Void... params) {
                for (CameraData camera : cameraList) {
                    // Cancellation is checked only between cameras, so a download already in
                    // progress is not skipped by this check.
                    if (isCancelled()) {
                        break;
                    }

                    fetchThumbnail(context, camera);
                    // Triggers onProgressUpdate on the main thread, which forwards to
                    // notifyNewData and the callback.
                    publishProgress();
                }
                return null;
            }

            protected void notifyNewData(Void... params) {
                callback.onNewData();
            }

            protected void onTaskFinished(Void result) {
            }

            @Override
            protected Void doInBackground(Void... params) {
                return loadThumbnails(params);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                notifyNewData(values);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onTaskFinished(aVoid);
            }
        };

        refreshTask.execute();
    }

    /**
     * Refreshes only cameras whose source id matches srcId exactly, which is case-sensitive unlike
     * getCameraData, then reports onSuccess or onError on the main thread. If skipped because a
     * refresh is running, neither callback fires.
     */
    public void refreshThumbnail(final Context context, final String srcId, final ThumbnailRefreshCallback callback) {
        if (isRefreshing()) {
            return;
        }

        refreshTask = new AsyncTask<Void, Void, Void>() {
            private GetCameraThumbnailResult thumbnailResult = null;

            protected Void loadThumbnail(Void... params) {
                for (CameraData camera : cameraList) {
                    // If no camera matches, thumbnailResult stays null and onError is reported;
                    // with several matches the last result wins.
                    if (TextUtils.equals(srcId, camera.cameraInfo.getSrcId())) {
                        thumbnailResult = fetchThumbnail(context, camera);
                    }
                }
                return null;
            }

            protected void onTaskFinished(Void result) {
                if (thumbnailResult != null && thumbnailResult.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                return loadThumbnail(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onTaskFinished(aVoid);
            }
        };

        refreshTask.execute();
    }

    @Nullable
    private GetCameraThumbnailResult fetchThumbnail(@Nullable Context context, @Nullable CameraData cameraData) {
        if (context == null || cameraData == null || cameraData.cameraInfo == null) {
            return  null;
        }

        File file = new File(context.getCacheDir(), cameraData.cameraInfo.getSrcId() + ".jpg");
        String filepath = file.getAbsolutePath();
        if (cameraData.cameraTcp != null) {
            return Closeli.getCameraThumbnail(cameraData.cameraInfo, cameraData.cameraTcp, filepath);
        }
        return Closeli.getCameraThumbnail(cameraData.cameraInfo, cameraData.cameraInfo.getThumbnailURL(), filepath);
    }

    private boolean isRefreshing() {
        return refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public void stopRefreshThumbnails() {
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    /**
     * Valid only for a readable, non-empty file modified under four hours ago: 4*60*60*1000 is
     * 14,400,000 ms, so a file written three hours earlier (10,800,000 ms) passes.
     */
    public static boolean hasCameraThumbnailCacheValid(Context context, String cameraSrcId) {
        File file = getThumbnailPath(context, cameraSrcId);
        if (file == null || !file.isFile() || !file.exists() || !file.canRead()) {
            Log.d("Buzz/CameraManager", "Thumbnail cache NOT valid " + cameraSrcId);
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - file.lastModified() < 4 * 60 * 60 * 1000) {
            Log.d("Buzz/CameraManager", "Thumbnail cache valid " + cameraSrcId);
            return true;
        }
        Log.d("Buzz/CameraManager", "Thumbnail cache NOT valid " + cameraSrcId);
        return false;
    }

    @Nullable
    public static File getThumbnailPath(Context context, String cameraSrcId) {
        File file = new File(context.getCacheDir(), cameraSrcId + ".jpg");
        if (file.length() == 0) {
            file.delete();
            file = null;
        }
        return file;
    }

    /**
     * Uses the host's user timezone and locale and the device's 12/24-hour setting; when the file
     * has no modification time (0), the current time is shown instead.
     */
    public static String getThumbnailDate(Context context, String cameraSrcId) {
        File file = new File(context.getCacheDir(), cameraSrcId + ".jpg");
        TimeZone timezone = CameraPlayerFacade.getHost().getUserTimezone();
        Locale locale = CameraPlayerFacade.getHost().getUserLocale();
        SimpleDateFormat ft;
        if (DateFormat.is24HourFormat(context)) {
            ft = new SimpleDateFormat("d MMMM yyyy HH:mm:ss", locale);
        } else {
            ft = new SimpleDateFormat("d MMMM yyyy hh:mm:ss a", locale);
        }
        ft.setTimeZone(timezone);
        return ft.format(file.lastModified() == 0 ? new Date() : new Date(file.lastModified()));
    }

    /**
     * Matches source ids case-insensitively and returns the first match, or null when none
     * matches.
     */
    public CameraData getCameraData(String srcId) {
        if (cameraList == null) {
            return null;
        }

        for (CameraData camera : cameraList) {
            if (camera.cameraInfo != null && camera.cameraInfo.getSrcId() != null && camera.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                return camera;
            }
        }
        return null;
    }

    /**
     * Like the other setters, silently does nothing for an unknown source id.
     */
    public void setCameraCvrDays(String srcId, int cvrDays) {
        CameraData cameraData = getCameraData(srcId);
        if (cameraData != null) {
            cameraData.cameraCvrDays = cvrDays;
        }
    }

    public void setCameraSettings(String srcId, CameraSettingParams cameraSettings) {
        CameraData cameraData = getCameraData(srcId);
        if (cameraData != null) {
            cameraData.cameraSettings = cameraSettings;
        }
    }

    public void setCameraUpdateInfo(String srcId, CameraUpdateInfo cameraUpdateInfo) {
        CameraData cameraData = getCameraData(srcId);
        if (cameraData != null) {
            cameraData.cameraUpdateInfo = cameraUpdateInfo;
        }
    }

    public interface ThumbnailsRefreshCallback {
        void onNewData();
    }

    public interface ThumbnailRefreshCallback {
        void onSuccess();
        void onError();
    }

    /**
     * cameraInfo and cameraTcp are set when the list loads, while settings, update info and CVR
     * days arrive later through the setters and may still be unset.
     */
    public static class CameraData {
        public CameraInfo cameraInfo;
        public TcpBufferManager.ITcpBufferWrapper cameraTcp;
        public CameraSettingParams cameraSettings;
        public CameraUpdateInfo cameraUpdateInfo;
        public int cameraCvrDays;
    }
}
