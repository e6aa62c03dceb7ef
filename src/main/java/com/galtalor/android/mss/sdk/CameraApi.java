package com.galtalor.android.mss.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request builders for camera endpoints. Calls on the general API URL use "/video" or "/v3"
 * paths. Timeline and push-to-talk calls switch to the camera API URL through setBaseUrl. Every
 * request carries auth.
 */
class CameraApi extends Api {

    /**
     * Enum of the available camera actions.
     */
    enum CameraAction {
        /**
         * Constant names and command strings differ (SHUTDOWN carries "halt", PUSH_TO_TALK carries
         * "prepare_push_to_talk"), so map a command string through the command field, never
         * through valueOf().
         */
        OPEN_SHUTTER("shutter_open"),
        CLOSE_SHUTTER("shutter_close"),
        ENABLE_MIC("enable_mic"),
        DISABLE_MIC("disable_mic"),
        START_STREAM("stream_start"),
        STOP_STREAM("stream_stop"),
        PUSH_TO_TALK("prepare_push_to_talk"),
        SHUTDOWN("halt"),
        REBOOT("reboot"),
        DOWNLOAD("download");

        String command;

        CameraAction(String command) {
            this.command = command;
        }
    }

    /**
     * Get a snapshot from a camera.
     *
     * @param videoDevice Camera
     * @param refresh     True if the snapshot must be refreshed.
     * @param callback    Callback to be notified of the result. On success, the result is transformed
     *                    to a {@code Bitmap}.
     */
    static void getSnapshot(
            @NonNull final GaltalorVideoDevice videoDevice,
            final boolean refresh,
            @NonNull final ApiCallback<Bitmap> callback
    ) {
        // Both branches post to the same path and differ only in the refresh=1 parameter. The
        // response goes through the image callback and is delivered as a Bitmap.
        if (refresh) {
            ApiCore.Request
                    .newJsonPost("/video/site/" + videoDevice.getSiteId() + "/device/" + videoDevice.getDeviceId() + "/snapshot")
                    .addParam("refresh", "1").setImageCallback(callback, Bitmap.class)
                    .withAuth().execute();
        } else {
            ApiCore.Request
                    .newJsonPost("/video/site/" + videoDevice.getSiteId() + "/device/" + videoDevice.getDeviceId() + "/snapshot")
                    .setImageCallback(callback, Bitmap.class)
                    .withAuth().execute();
        }

    }

    /**
     * Get the timeline sequences in a given time interval for a camera.
     *
     * @param videoDevice Camera
     * @param time1       The first timestamp
     * @param time2       The second timestamp
     * @param callback    Callback to be notified of the result. On success, the result is transformed
     *                    to a list of {@link GaltalorTimelineSequence}.
     */
    static void getTimelineSequences(@NonNull final GaltalorVideoDevice videoDevice,
                                     final long time1,
                                     final long time2,
                                     ApiCallback<List<GaltalorTimelineSequence>> callback) {
        // Accepts the bounds in either order: (200, 100) is sent as starttime=100, endtime=200.
        // Equal values pass unchanged.
        final long startTime, endTime;
        if (time1 > time2) {
            startTime = time2;
            endTime = time1;
        } else {
            startTime = time1;
            endTime = time2;
        }

        // Unlike the events call, this path has no "/device/" segment; the device id follows
        // "/timeline/" directly.
        ApiCore.Request
                .newGet("/site/" + videoDevice.siteId + "/timeline/" + videoDevice.getDeviceId())
                .setBaseUrl(Galtalor.getEnvironment().getVideoUrl())
                .addParam("starttime", String.valueOf(startTime))
                .addParam("endtime", String.valueOf(endTime))
                .setListCallback(callback, GaltalorTimelineSequence.class).withAuth().execute();
    }

    /**
     * Get the timeline events in a given time interval for a camera.
     *
     * @param videoDevice Camera
     * @param time1       The first timestamp
     * @param time2       The second timestamp
     * @param type        Type of events to retrieve
     * @param callback    Callback to be notified of the result. On success, the result is transformed
     *                    to a list of {@link GaltalorTimelineEvent}.
     */
    static void getTimelineEvents(@NonNull final GaltalorVideoDevice videoDevice,
                                  final long time1,
                                  final long time2,
                                  final GaltalorTimelineEvent.MFXTimelineEventType type,
                                  ApiCallback<List<GaltalorTimelineEvent>> callback) {
        // Same ordering rule as getTimelineSequences: the smaller timestamp always becomes
        // starttime.
        final long startTime, endTime;
        if (time1 > time2) {
            startTime = time2;
            endTime = time1;
        } else {
            startTime = time1;
            endTime = time2;
        }

        // type must be non-null, since its value becomes the last path segment.
        ApiCore.Request
                .newGet("/site/" + videoDevice.siteId + "/device/" + videoDevice.getDeviceId() + "/timeline/events/"
                        + type.getValue())
                .setBaseUrl(Galtalor.getEnvironment().getVideoUrl())
                .addParam("starttime", String.valueOf(startTime))
                .addParam("endtime", String.valueOf(endTime))
                .setListCallback(callback, GaltalorTimelineEvent.class)
                .withAuth().execute();
    }

    /**
     * Build the uri of a master playlist associated to a given timeline sequence for a camera.
     *
     * @param videoDevice Camera
     * @param sequenceId  Id of the sequence
     * @param time1       The start timestamp
     * @param time2       The end timestamp
     * @return The uri of the playlist
     */
    static Uri getSequenceUri(@NonNull final GaltalorVideoDevice videoDevice,
                              @NonNull final String sequenceId,
                              final long time1,
                              final long time2) {
        final Uri.Builder uriBuilder = new Uri.Builder();
        String host = Galtalor.getEnvironment().getVideoUrl().replace("https://", "");
        // time1 and time2 are sent as given, not reordered like the timeline queries. The access
        // token read here is fixed in the returned Uri, so a later token change doesn't reach it.
        uriBuilder.scheme("https").authority(host)
                .appendPath("site")
                .appendPath(videoDevice.getSiteId())
                .appendPath("timeline")
                .appendPath(videoDevice.getDeviceId())
                .appendPath("sequence")
                .appendPath(sequenceId)
                .appendPath("master.m3u8")
                .appendQueryParameter("starttime", String.valueOf(time1))
                .appendQueryParameter("endtime", String.valueOf(time2))
                .appendQueryParameter("access_token", Galtalor.getTokenStore().getAccessToken(Galtalor.getContext()));

        return uriBuilder.build();
    }

    /**
     * Get the uri of the event media in the given format.
     *
     * @param videoDevice Camera
     * @param eventId     Id of the event
     * @param format      Media format
     * @return The uri of the event media.
     */
    static Uri getEventMediaUri(@NonNull final GaltalorVideoDevice videoDevice,
                                @NonNull final String eventId,
                                @NonNull GaltalorTimelineEvent.GaltalorTimelineEventMediaFormat format) {
        final Uri.Builder uriBuilder = new Uri.Builder();
        // Uses the general API URL, not the camera one, with the "/video" prefix also used by
        // snapshot and export.
        String host = Galtalor.getEnvironment().getApiUrl().replace("https://", "");
        uriBuilder.scheme("https").authority(host)
                .appendPath("video")
                .appendPath("site")
                .appendPath(videoDevice.getSiteId())
                .appendPath("device")
                .appendPath(videoDevice.getDeviceId())
                .appendPath("timeline")
                .appendPath("events")
                .appendPath(eventId)
                .appendPath(format.getValue())
                .appendQueryParameter("access_token", Galtalor.getTokenStore().getAccessToken(Galtalor.getContext()));

        return uriBuilder.build();
    }


    /**
     * Set audio recording settings of a camera.
     *
     * @param siteId               Id of the site
     * @param cameraId             Id of the camera
     * @param audioRecordingEnable True if audio recording should be enabled
     * @param callback             Callback called on result
     */
    static void setSoundRecordingEnabled(@NonNull final String siteId, @NonNull final String cameraId,
                                         @NonNull final Boolean audioRecordingEnable,
                                         @NonNull final ApiCallback<JSONObject> callback) {

        // Builds settings = {"global": {"sound_recording_enabled": value}}. The setters below
        // share this shape and the same PUT path, each sending a single key.
        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("sound_recording_enabled", audioRecordingEnable);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("global", jsonObject2);
            params.put("settings", jsonObject);
        } catch (JSONException e) {
            Log.e("ContentValues", "sound_recording_enabled JSONException " + e.getMessage());
        }

        ApiCore.Request
                .newPut("/v3/site/" + siteId + "/device/" + cameraId)
                .withAuth()
                .setParams(params)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Set detection region of a camera.
     *
     * @param siteId          Id of the site
     * @param cameraId        Id of the camera
     * @param detectionRegion Array representing motion detection areas on a camera matrix.
     * @param callback        Callback called on result
     */
    static void setDetectionRegions(@NonNull final String siteId, @NonNull final String cameraId,
                                    @NonNull final ArrayList<ArrayList<Boolean>> detectionRegion,
                                    @NonNull final ApiCallback<JSONObject> callback) {

        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject2 = new JSONObject();
            // JSONArray wraps each inner list as a nested array, so a 2x2 grid goes out as
            // [[true,false],[false,true]], rows in list order.
            jsonObject2.put("detection_regions", new JSONArray(detectionRegion));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("global", jsonObject2);
            params.put("settings", jsonObject);
        } catch (JSONException e) {
            Log.e("ContentValues", "detection_regions JSONException " + e.getMessage());
        }

        ApiCore.Request
                .newPut("/v3/site/" + siteId + "/device/" + cameraId)
                .withAuth()
                .setParams(params)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Set the sensitivity of a camera.
     *
     * @param siteId      Id of the site
     * @param cameraId    Id of the camera
     * @param sensitivity The camera sensitivity
     * @param callback    Callback called on result
     */
    static void setKeyfobSensitivity(@NonNull final String siteId, @NonNull final String cameraId,
                                     @NonNull final String sensitivity,
                                     @NonNull final ApiCallback<JSONObject> callback) {

        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("sensitivity", sensitivity);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("global", jsonObject2);
            params.put("settings", jsonObject);
        } catch (JSONException e) {
            Log.e("ContentValues", "changeKeyfob JSONException " + e.getMessage());
        }

        ApiCore.Request
                .newPut("/v3/site/" + siteId + "/device/" + cameraId)
                .withAuth()
                .setParams(params)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Set HD video mode for a camera.
     *
     * @param siteId          Id of the site
     * @param cameraId        Id of the camera
     * @param isHDVideoEnable True if HD mode must be enabled
     * @param callback        Callback called on result
     */
    static void setHdVideoEnabled(@NonNull final String siteId, @NonNull final String cameraId,
                                  @NonNull final Boolean isHDVideoEnable,
                                  @NonNull final ApiCallback<JSONObject> callback) {

        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("hdvideo_enabled", isHDVideoEnable);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("global", jsonObject2);
            params.put("settings", jsonObject);
        } catch (JSONException e) {
            Log.e("ContentValues", "hdvideo_enabled JSONException " + e.getMessage());
        }

        ApiCore.Request
                .newPut("/v3/site/" + siteId + "/device/" + cameraId)
                .withAuth()
                .setParams(params)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Set video mode for a camera.
     *
     * @param siteId    Id of the site
     * @param cameraId  Id of the camera
     * @param videoMode Video mode to set
     * @param callback  Callback called on result
     */
    static void setVideoMode(@NonNull final String siteId, @NonNull final String cameraId,
                             @NonNull final String videoMode,
                             @NonNull final ApiCallback<JSONObject> callback) {

        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("video_mode", videoMode);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("global", jsonObject2);
            params.put("settings", jsonObject);
        } catch (JSONException e) {
            Log.e("ContentValues", "video_mode JSONException " + e.getMessage());
        }

        ApiCore.Request
                .newPut("/v3/site/" + siteId + "/device/" + cameraId)
                .withAuth()
                .setParams(params)
                .setCallback(callback, JSONObject.class)
                .execute();
    }

    /**
     * Export video for a camera.
     *
     * @param siteId   Id of the site
     * @param cameraId Id of the camera
     * @param date     Start date of the video to export.
     * @param duration Duration of the video.
     * @param callback Callback called on result
     */
    static void exportVideo(@NonNull final String siteId, @NonNull final String cameraId,
                            long date, int duration,
                            @NonNull final ApiCallback<JSONObject> callback) {

        // GET with date and duration as plain decimal query values. Neither value is range-checked
        // here.
        ApiCore.Request
                .newGet("/video/site/" + siteId + "/device/" + cameraId + "/video_export")
                .addParam("date", Long.toString(date))
                .addParam("duration", Integer.toString(duration))
                .setCallback(callback, JSONObject.class)
                .withAuth()
                .execute();
    }


    /**
     * Upload Audio File for push to talk.
     *
     * @param siteId   Id of the site
     * @param deviceId Id of the camera
     * @param mp3File  Audio file to upload
     * @param callback Callback called on result
     */
    static void uploadPushToTalkFile(
            @NonNull final String siteId,
            @NonNull final String deviceId,
            @NonNull final File mp3File,
            @NonNull ApiCallback<JSONObject> callback) {

        // Multipart upload with the file under the "file" field. This path uses "/camera/" where
        // the other calls use "/device/".
        ApiCore.Request
                .newPost("/site/" + siteId + "/camera/" + deviceId + "/ptt")
                .setBaseUrl(Galtalor.getEnvironment().getVideoUrl())
                .addFile("file", mp3File)
                .setCallback(callback, JSONObject.class)
                .withAuth()
                .execute();
    }
}
