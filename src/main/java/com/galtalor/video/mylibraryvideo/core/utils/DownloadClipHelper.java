/*
 * Downloads a camera's recorded footage between two timestamps into a file in the shared Pictures
 * folder and reports progress and outcome through a Callback. download asks the cloud, on a
 * background AsyncTask, to make a timeline clip. After a 5-second delay, fetchClipByFileId lists
 * the saved clips to find that clip's download URL and polls again while it is absent.
 * downloadClip then streams the URL to disk, and once the HTTP request ends, deleteTimelineClips
 * clears the camera's saved clips before sending onFinish. Failure paths send onFailure and then
 * onFinish.
 */
package com.galtalor.video.mylibraryvideo.core.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.cloud.GetFavoriteInfoTask;
import com.arcsoft.closeli.cloud.MakeTimelineClipResult;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.closeli.model.VideoClipInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadClipHelper {

    public static void download(CameraInfo camera, long startDate, long endDate, String filename, Callback callback) {
        Log.d("Buzz/DownloadClip", "Download from "+startDate+" to "+endDate);

        // new Handler() binds to the calling thread's Looper, so download must be called from a
        // thread that has one, such as the UI thread; the delayed lookup is posted back to that
        // thread.
        final Handler handler = new Handler();

        // doInBackground runs the blocking clip creation off the calling thread, and onPostExecute
        // hands the result back on the UI thread.
        AsyncTask<Void, Void, MakeTimelineClipResult> async = new AsyncTask<Void, Void, MakeTimelineClipResult>() {

            @Override
            protected MakeTimelineClipResult doInBackground(Void... voids) {
                return makeClips(voids);
            }

            @Override
            protected void onPostExecute(MakeTimelineClipResult result) {
                handleResult(result);
            }

            protected MakeTimelineClipResult makeClips(Void... arg0) {
                return Closeli.makeTimelineClips(camera, "Download", startDate, endDate);
            }

            protected void handleResult(final MakeTimelineClipResult result) {

                // Only the first returned file id is used; a code of 0 with an empty id array is
                // treated the same as a non-zero code and reported as failure.
                if (result.getCode() == 0 && result.getFileIds().length > 0) {
                    final long fileId = result.getFileIds()[0];
                    // The first lookup runs 5000 ms after the clip is made; if the clip is not yet
                    // listed, fetchClipByFileId schedules further lookups itself.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Buzz/DownloadClip", "Download clip from file id "+fileId);
                            fetchClipByFileId(camera, fileId, filename, callback);
                        }
                    }, 5 * 1000);
                } else {
                    callback.onFailure();
                    callback.onFinish();
                }
            }
        };

        async.execute();
    }

    /**
     * Static, so every download shares this count. It goes back to 0 when a URL is found or the
     * retry limit is reached.
     */
    private static int retryCount = 0;
    /**
     * Lists every saved timeline clip for the camera, gathers the batches in onReceivedData, and
     * only in onCompleted searches them for fileId.
     */
    private static void fetchClipByFileId(final CameraInfo camera, final long fileId, final String filename, final Callback callback) {
        Log.d("Buzz/DownloadClip", "get clip from file id "+fileId);
        Closeli.getTimelineClips(camera, new GetFavoriteInfoTask.GetSavedTimelineClipsCallback() {

            // Each batch is kept because the search waits for onCompleted; one list per call, so
            // each retry starts empty.
            private List<VideoClipInfo> clips = new ArrayList<>();

            @Override
            public void onReceivedData(List<VideoClipInfo> data) {
                Log.d("Buzz/DownloadClip", "get clip get data ");
                clips.addAll(data);
            }

            @Override
            public void onCompleted(boolean success) {
                Log.d("Buzz/DownloadClip", "get clip get data complete "+success);
                if (success) {
                    String downloadUrl = null;
                    for (VideoClipInfo info : clips) {
                        Log.d("Buzz/DownloadClip", "get clip get data clip file id"+info.getFileId()+" "+info.getDownloadUrl());
                        // getFileId is converted with Long.valueOf and compared with the long
                        // fileId, and the first match wins.
                        if (Long.valueOf(info.getFileId()) == fileId) {
                            downloadUrl = info.getDownloadUrl();
                            break;
                        }
                    }

                    if (downloadUrl != null) {
                        retryCount = 0;
                        // onStart is sent only after the URL is known, so callers see it before
                        // any progress updates.
                        callback.onStart();
                        downloadClip(camera, downloadUrl, filename, callback);
                    } else {
                        // Starting from 0, the lookup runs at most five times: the first try plus
                        // retries at counts 1 to 4, each 5000 ms apart, which is about 20 s of
                        // polling after the initial delay.
                        if (retryCount < 4) {
                            retryCount++;
                            Log.d("Buzz/DownloadClip", "get clip get data complete retry");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchClipByFileId(camera, fileId, filename, callback);
                                }
                            }, 5 * 1000);
                        } else {
                            retryCount = 0;
                            callback.onFailure();
                            callback.onFinish();
                        }
                    }
                } else {
                    callback.onFailure();
                    callback.onFinish();
                }
            }

            @Override
            public boolean isContinue() {
                return true;
            }
        });
    }

    private static void downloadClip(final CameraInfo camera, final String downloadUrl, final String filename, final Callback callback) {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("Buzz/DownloadClip", "get clip get data down load clip");

        // A null result means the gallery folder could not be created, so failure is reported
        // without starting a request.
        final File finalFile = FileUtils.getGalleryFilename(filename);

        if (finalFile == null) {
            callback.onFailure();
            callback.onFinish();
        } else {
            // The response body is written into finalFile, and onSuccess reports that path rather
            // than the file argument.
            client.get(downloadUrl, new FileAsyncHttpResponseHandler(finalFile) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // onFinish is not sent here; the overridden onFinish below sends it after
                    // cleanup for both success and failure.
                    callback.onFailure();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    callback.onSuccess(finalFile.getPath());
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    callback.onDownloadProgress(bytesWritten, totalSize);
                    Log.v("clip", "download progress");
                }

                @Override
                public void onFinish() {
                    deleteTimelineClips(camera, callback);
                }
            });
        }
    }

    /**
     * Removes every saved timeline clip listed for the camera, not only the downloaded one, and
     * sends onFinish even when the listing fails.
     */
    private static void deleteTimelineClips(final CameraInfo camera, final Callback callback) {
        Closeli.getTimelineClips(camera, new GetFavoriteInfoTask.GetSavedTimelineClipsCallback() {

            private List<VideoClipInfo> clips = new ArrayList<>();

            @Override
            public void onReceivedData(List<VideoClipInfo> data) {
                clips.addAll(data);
            }

            @Override
            public void onCompleted(boolean success) {
                if (success) {
                    for (VideoClipInfo info : clips) {
                        Closeli.removeTimelineClips(camera, info);
                    }
                }
                callback.onFinish();
            }

            @Override
            public boolean isContinue() {
                return true;
            }
        });
    }

    /**
     * For a completed download the order is onStart, progress updates, onSuccess or onFailure,
     * then onFinish.
     */
    public interface Callback {
        void onStart();
        void onDownloadProgress(long downloaded, long totalsize);
        void onFinish();
        void onSuccess(String filepath);
        void onFailure();
    }



}
