/*
 * Models a camera device on top of the base device class. It builds display lists of statuses and
 * settings from the shared `status` and `settings` fields, and exposes asynchronous camera
 * actions. Shutter, microphone, snapshot refresh, stream start and video export share one two-step
 * pattern. First a pending command is registered with the command manager for a named event, with
 * a 30000 ms timeout, and then the API request is sent; a failed request removes that pending
 * command and reports the error at once. The package-private setters change only local settings
 * and post an invalidate event on the default EventBus. Timeline queries work in epoch seconds and
 * clamp their ranges to now and to the last seven days.
 */
package com.galtalor.android.mss.sdk;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base class for all devices embedding video features
 */
@JsonObject
public abstract class GaltalorVideoDevice extends GaltalorDevice {


    /************************************************************************************************
     * TYPES
     ***********************************************************************************************/
    public enum GaltalorVideoDeviceState {
        /**
         * Each constant carries a display label, and getAllStatuses puts that label in as the
         * camera-status value.
         */
        ONLINE("Online"),
        OFFLINE("Offline"),
        PRIVACY("Privacy"),
        UNKNOWN("Unknown");

        String label;
        GaltalorVideoDeviceState(String aLabel) { label = aLabel; }
    }

    public final static String QUALITY_HD = "HD", QUALITY_SD = "SD", QUALITY_FHD="FHD";


    public String getMacAddress()   { return mac; };
    /**
     * Returns null rather than throwing when either `settings` or its `globalSettings` is missing,
     * and getAllStatuses then leaves out the SSID entry.
     */
    public String getWifiSSID()     { return settings != null && settings.globalSettings != null ? settings.globalSettings.wifiSsid : null; }
    /**
     * Null until a status has been received, and getAllStatuses then omits the Wi-Fi level entry.
     */
    public Integer getWifiLevel()   { return status != null ? status.wifiLevelPercent : null; }
    public String getShutterStatus(){ return status != null ? status.shutterState : null; }
    String getDeviceLabel()         { return "Galtalor Videos"; }
    public int getCVRSpan()         { return cvrSpan; }
    /**
     * Clamps the span to at least 1, so a stored 0 or -1 gives 1.
     */
    int getSafeCVRSpan()            { return Math.max(1, cvrSpan); }
    public abstract String getVideoMode();
    /**
     * Abstract: each subclass performs the change and reports the outcome through the callback.
     */
    public abstract void setCameraVideoMode(String aVideoMode, VideoModeChangeCallback aCallback);

    @Override
    public List<GaltalorStatus> getAllStatuses()
    {
        // Starts from the base class entries in a new list, then appends the camera-specific ones.
        ArrayList<GaltalorStatus> aStatuses = new ArrayList<>(super.getAllStatuses());
        // Always added, even with no status, in which case getCameraStatus yields UNKNOWN and its
        // label is shown.
        aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.CURRENT_STATE, getLabel(0, "Camera Status"), getCameraStatus().label));
        if (getMacAddress() != null) aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.MAC_ADDRESS, getLabel(0, "MAC"), getMacAddress()));
        if (getWifiSSID() != null) aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.WIFI_SSID, getLabel(0, "WiFi network"), getWifiSSID()));
        // The integer percent becomes text by concatenation, e.g. 75 becomes "75".
        if (getWifiLevel() != null) aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.WIFI_LEVEL, getLabel(0, "WiFi Level"), getWifiLevel() + ""));
        if (getShutterStatus() != null) aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.SHUTTER_STATE, getLabel(0, "Shutter"), getShutterStatus()));
        // A span of 0 is still shown; only negative values such as -1 hide the entry.
        if (getCVRSpan() >= 0) aStatuses.add(new GaltalorStatus(GaltalorStatus.GaltalorDeviceStatusKey.CVR_SPAN, getLabel(0, "CVR SPAN"), getCVRSpan() + ""));
        return aStatuses;
    }


    @Override
    public List<GaltalorSetting> getAllSettings()
    {
        // Unlike the status getters, this reads `settings.globalSettings` without null checks, so
        // both must be present before it is called.
        ArrayList<GaltalorSetting> aSettings = new ArrayList<>(super.getAllSettings());
        // Sensitivity is optional; the five boolean entries after it are always added, their value
        // rendered as "true" or "false" and paired with a snake_case key and a type.
        if (settings.globalSettings.sensitivity != null) aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.Sensitivity, "Sensitivity", settings.globalSettings.sensitivity + "", "sensitivity", GaltalorSetting.GaltalorDeviceSettingType.NUMBER));
        aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.NightMode, "Night mode", settings.globalSettings.nightModeEnabled + "", "night_mode_enabled", GaltalorSetting.GaltalorDeviceSettingType.BOOLEAN));
        aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.Led, "LED", settings.globalSettings.ledEnabled + "", "led_enabled", GaltalorSetting.GaltalorDeviceSettingType.BOOLEAN));
        aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.HDVideo, "HD-Video", settings.globalSettings.hdvideoEnabled + "", "hdvideo_enabled", GaltalorSetting.GaltalorDeviceSettingType.BOOLEAN));
        aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.SoundRecording, "Microphone", settings.globalSettings.soundRecordingEnabled + "", "sound_recording_enabled", GaltalorSetting.GaltalorDeviceSettingType.BOOLEAN));
        aSettings.add(new GaltalorSetting(GaltalorSetting.GaltalorDeviceSettingKey.ZoneDetection, "Motion detection", settings.globalSettings.detectionEnabled + "", "detection_enabled", GaltalorSetting.GaltalorDeviceSettingType.BOOLEAN));
        return aSettings;
    }


    /**
     * The timestamp written here is what getCameraStatus compares, so opening or closing moves the
     * camera between ONLINE and PRIVACY.
     */
    void setShutterOpened(boolean aOpened)
    {
        if(aOpened) {
            status.shutterState = "opened";
            status.lastShutterOpenedAt = new Date();
        } else {
            status.shutterState = "closed";
            status.lastShutterClosedAt = new Date();
        }
        // Posts on the default EventBus so subscribers to the invalidate event can redraw; the
        // state change itself is local only.
        EventBus.getDefault().post(new CameraManagerFragment.InvalidateCameraPlayerView());
    }
    /**
     * Local change only: no API call is made, and the value is what isCameraMicEnabled returns.
     */
    void setSoundRecording(boolean aEnabled)
    {
        settings.globalSettings.soundRecordingEnabled = aEnabled;
        EventBus.getDefault().post(new CameraManagerFragment.InvalidateCameraPlayerView());
    }
    void setZoneDetectionEnabled(boolean aEnabled)
    {
        settings.globalSettings.detectionEnabled = aEnabled;
        EventBus.getDefault().post(new CameraManagerFragment.InvalidateCameraPlayerView());
    }
    /**
     * Stores the quality string in `videoMode` without checking it against the quality constants.
     */
    void setVideoQuality(String aQuality)
    {
        settings.globalSettings.videoMode = aQuality;
        EventBus.getDefault().post(new CameraManagerFragment.InvalidateCameraPlayerView());
    }


    /************************************************************************************************
     * ACTIONS
     ***********************************************************************************************/
    interface StreamStartCallback { void onStreamStartResult(GaltalorError aError, String aUrl); }
    /**
     * Reports either an error or the download URL of a finished export, as exportVideo supplies
     * it.
     */
    interface VideoDownloadCallback { void onVideoExportResult(GaltalorError aError, String aUrl); }
    interface VideoModeChangeCallback {
        void onVideoModeChangeSuccess();
        void onVideoModeChangeFailure(GaltalorError error);
    }


    /**
     * Notify when snapshot availaible
     */
    public void getSnapshot(final GetSnapshotCallback aCallback) {

        // With refresh requested, two results arrive: the current image through onPreviewResult
        // and later the regenerated one through onSnapshotResult. Without refresh, only
        // onPreviewResult is ever called.
        if (aCallback.shouldRefreshSnapshot()) {
            /**
             * If we need to refresh the snapshot, we wait for the 'snapshotready' event
             */
            final CommandManager.PendingCommand aPendingSnapshotCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, "snapshotready", new CommandManager.CommandCallback() {
                // Once the snapshot-ready event arrives, the new image is fetched with refresh
                // false, so no second refresh is triggered.
                @Override
                public void onComplete(JSONObject aAdditionalParams) {
                    CameraApi.getSnapshot(GaltalorVideoDevice.this, false, new ApiCallback<Bitmap>() {
                        @Override
                        void onResult(@Nullable Bitmap result, @Nullable GaltalorError error) {
                            super.onResult(result, error);
                            aCallback.onSnapshotResult(error, result);
                        }
                    });
                }

                // Fires if no snapshot-ready event comes within the 30000 ms (30 s) given at
                // registration.
                @Override
                public void onTimeout() {
                    aCallback.onSnapshotResult(GaltalorError.ERROR_COMMAND_TIMEOUT, null);
                }
            }, 30000L);

            // The wait was registered before this request, so an event arriving while the request
            // is in flight already has a listener. Passing true asks the server to refresh.
            CameraApi.getSnapshot(this, aCallback.shouldRefreshSnapshot(), new ApiCallback<Bitmap>() {
                @Override
                void onResult(@Nullable Bitmap result, @Nullable GaltalorError error) {
                    super.onResult(result, error);

                    // On failure the pending snapshot-ready wait is dropped, but onPreviewResult
                    // is still called with the error in both cases.
                    if (result == null || error != null)
                        aPendingSnapshotCommand.removeFromManager();

                    aCallback.onPreviewResult(error, result);
                }
            });
        } else {

            // Get the current snapshot
            CameraApi.getSnapshot(this, aCallback.shouldRefreshSnapshot(), new ApiCallback<Bitmap>() {
                @Override
                void onResult(@Nullable Bitmap result, @Nullable GaltalorError error) {
                    super.onResult(result, error);

                    aCallback.onPreviewResult(error, result);
                }
            });
        }
    }

    /**
     * Interface use to get asynchronously a snapshot
     */
    public interface GetSnapshotCallback {
        /**
         * The result of the snapshot request
         * @param aError
         * @param aBitmap
         */
        void onSnapshotResult(GaltalorError aError, Bitmap aBitmap);
        /**
         * The result of the snapshot preview request
         * @param aError
         * @param aBitmap
         */
        void onPreviewResult(GaltalorError aError, Bitmap aBitmap);
        /**
         * If true, the snapshot will be refresh first
         */
        boolean shouldRefreshSnapshot();
    }


    public interface ShutterChangeCallback {
        void onShutterChangeSuccess();
        void onShutterChangeFailure(GaltalorError error);
    }

    public interface MicChangeCallback {
        void onMicChangeSuccess();
        void onMicChangeFailure(GaltalorError error);
    }

    /**
     * Shared by openCameraShutter and closeCameraShutter. Success is reported only when the
     * matching camera event arrives, not when the API call returns; a successful API response
     * triggers no callback here.
     */
    private void changeShutterState(String aApiAction, String aEvent, final ShutterChangeCallback aCallback) {

        final CommandManager.PendingCommand aPendingShutterCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, aEvent, new CommandManager.CommandCallback() {
            @Override
            public void onComplete(JSONObject aParams) { aCallback.onShutterChangeSuccess(); }

            @Override
            public void onTimeout() {
                aCallback.onShutterChangeFailure(GaltalorError.ERROR_COMMAND_TIMEOUT);
            }
        }, 30000L);

        Api.sendDeviceAction(this, aApiAction, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                // A null body counts as failure even without an error, in which case the callback
                // gets a null error.
                if (result == null || error != null) {
                    aPendingShutterCommand.removeFromManager();
                    aCallback.onShutterChangeFailure(error);
                }
            }
        });

    }

    public void closeCameraShutter(final ShutterChangeCallback aCallback) {
        // Each shutter action is paired with the event name that confirms it; open uses the same
        // shape with the "open" event.
        changeShutterState(CameraApi.CameraAction.CLOSE_SHUTTER.command, "camerastatus.shutter.close", aCallback);
    }

    public void openCameraShutter(final ShutterChangeCallback aCallback) {
        changeShutterState(CameraApi.CameraAction.OPEN_SHUTTER.command, "camerastatus.shutter.open", aCallback);
    }

    /**
     * Checks run in order: no status gives UNKNOWN, never online gives OFFLINE, shutter never
     * opened gives PRIVACY, and shutter never closed gives ONLINE without looking at offline time.
     * Otherwise offline beats privacy. E.g. online 10:00, offline null, opened 10:01, closed 10:05
     * gives PRIVACY.
     */
    public GaltalorVideoDeviceState getCameraStatus() {
        if (status == null) return GaltalorVideoDeviceState.UNKNOWN;
        if (status.lastOnlineAt == null) return GaltalorVideoDeviceState.OFFLINE;
        if (status.lastShutterOpenedAt == null) return GaltalorVideoDeviceState.PRIVACY;
        if (status.lastShutterClosedAt == null) return GaltalorVideoDeviceState.ONLINE;

        // Writes into the shared status: a missing offline time is set to the online time, and
        // since after() is false for equal dates the device then counts as online.
        if (status.lastOfflineAt == null) status.lastOfflineAt = status.lastOnlineAt;
        GaltalorVideoDeviceState aState = GaltalorVideoDeviceState.ONLINE;
        if (status.lastOfflineAt.after(status.lastOnlineAt)) {aState = GaltalorVideoDeviceState.OFFLINE;}
        else if (status.lastShutterClosedAt.after(status.lastShutterOpenedAt)) {aState = GaltalorVideoDeviceState.PRIVACY;}
        return aState;
    }

    public String getCameraSensitivity() {
        // Reads `sensitivityLevel`, a different field from the numeric `sensitivity` listed by
        // getAllSettings.
        return settings.globalSettings.sensitivityLevel;
    }

    public void changeCameraSensitivity(final String aSensitivity, final SensitivityChangeCallback aCallback) {

        // No pending command is registered here: success or failure comes straight from the API
        // response, and local settings are not updated.
        CameraApi.setKeyfobSensitivity(siteId, deviceId, aSensitivity, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);

                if (result == null || error != null) aCallback.onSensitivityChangeFailure(error);
                else aCallback.onSensitivityChangeSuccess();
            }
        });
    }

    public interface SensitivityChangeCallback {
        void onSensitivityChangeSuccess();
        void onSensitivityChangeFailure(GaltalorError error);
    }

    /**
     * Returns the list held in settings itself, so changes to it alter the local settings.
     */
    public ArrayList<ArrayList<Boolean>> getDetectionRegions() {
        return settings.globalSettings.detectionRegions;
    }

    /**
     * Local only; updateDetectionRegions sends regions to the server without touching this copy.
     */
    public void setDetectionRegions(final ArrayList<ArrayList<Boolean>> aRegions) { settings.globalSettings.detectionRegions = aRegions; }

    public void updateDetectionRegions(final ArrayList<ArrayList<Boolean>> aNewRegions, final UpdateDetectionRegioncCallback aCallback) {
        // The outcome comes from the API response alone, and the local regions are left unchanged.
        CameraApi.setDetectionRegions(siteId, deviceId, aNewRegions, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                if (result == null || error != null) aCallback.onRegionsUpdateFailure(error);
                else aCallback.onRegionsUpdateSuccess();
            }
        });
    }

    public interface UpdateDetectionRegioncCallback {
        void onRegionsUpdateSuccess();
        void onRegionsUpdateFailure(GaltalorError aError);
    }

    public  boolean isCameraMicEnabled() {
        return settings.globalSettings.soundRecordingEnabled;
    }

    /**
     * The boolean is turned into a command string, which changeMicState turns back into a boolean
     * by comparing it with the enable command.
     */
    public void enableCameraMic(boolean enable, final MicChangeCallback aCallback) {
        String aApiAction = enable
                ? (CameraApi.CameraAction.ENABLE_MIC.command)
                : (CameraApi.CameraAction.DISABLE_MIC.command );
        // Confirmation waits for the generic setting-change event, not one specific to the
        // microphone.
        changeMicState(aApiAction, "device.setting.change", 30000L, aCallback);
    }

    private void changeMicState(final String aApiAction, String aEvent, long timeout,  final MicChangeCallback aCallback) {

        // The callbacks fire on that event or after `timeout` ms; the local
        // `soundRecordingEnabled` flag is not changed here.
        final CommandManager.PendingCommand aPendingSoundRecordingCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, aEvent, new CommandManager.CommandCallback() {
            @Override
            public void onComplete(JSONObject aParams) { aCallback.onMicChangeSuccess(); }

            @Override
            public void onTimeout() {
                aCallback.onMicChangeFailure(GaltalorError.ERROR_COMMAND_TIMEOUT);
            }
        }, timeout);

        // Any command other than the enable one sends false.
        CameraApi.setSoundRecordingEnabled(
                siteId,
                deviceId,
                CameraApi.CameraAction.ENABLE_MIC.command.equals(aApiAction),
                new ApiCallback<JSONObject>() {
                    @Override
                    void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                        super.onResult(result, error);
                        if (result == null || error != null) {
                            aPendingSoundRecordingCommand.removeFromManager();
                            aCallback.onMicChangeFailure(error);
                        }
                    }
                });

    }


    /**
     * Times are epoch seconds. E.g. with NOW = 1,000,000, aBegin 0 and aEnd 2,000,000, the request
     * covers 395,200 (NOW minus 604,800, i.e. seven days) to 1,000,000.
     */
    public void getCameraSequences(final long aBegin, long aEnd, final GaltalorTimelineSequence.LoadSequencesCallback aCallback) {

        // Milliseconds divided by 1000 gives seconds, matching the 86400-per-day arithmetic below.
        final long NOW = (new Date().getTime() / 1000);
        aEnd = Math.min(aEnd, NOW);
        // We can't fetch more than the last 7 days... (HARDCODED)
        long aEffectiveBegin = Math.max(aBegin, NOW - (7 * 86400));

        // Do the Call
        CameraApi.getTimelineSequences(this, aEffectiveBegin, aEnd, new ApiCallback<List<GaltalorTimelineSequence>>() {
            @Override
            void onResult(@Nullable List<GaltalorTimelineSequence> result, @Nullable GaltalorError error) {
                super.onResult(result, error);

                // Filter out sequences with no duration
                List<GaltalorTimelineSequence> output = new ArrayList<>();
                // A null result yields an empty list, and entries with zero or negative duration
                // are dropped. The error is still passed on unchanged.
                if (result != null) for (GaltalorTimelineSequence aSequence: result) if (aSequence.duration > 0) output.add(aSequence);

                // Sort the sequences
                Collections.sort(output, GaltalorTimelineSequence.DATE_ASC_COMPARATOR);

                // Callback
                aCallback.onSequencesLoaded(output, error);
            }
        });
    }

    /**
     * Same clamping as getCameraSequences: the end is capped at now and the begin is raised to at
     * most seven days ago.
     */
    public void getCameraEvents(final long aBegin, long aEnd, final GaltalorTimelineEvent.LoadEventsCallback aCallback) {
        final long NOW = (new Date().getTime() / 1000);
        aEnd = Math.min(aEnd, NOW);
        long aEffectiveBegin = Math.max(aBegin, NOW - (7 * 86400));

        CameraApi.getTimelineEvents(this, aEffectiveBegin, aEnd, GaltalorTimelineEvent.MFXTimelineEventType.EVENT_TYPE_ALL, new ApiCallback<List<GaltalorTimelineEvent>>() {
            @Override
            void onResult(@Nullable List<GaltalorTimelineEvent> result, @Nullable GaltalorError error) {
                super.onResult(result, error);

                // Replaces a null result with an empty list, so the loop, the sort and the
                // callback never see null.
                if (result == null)
                    result = new ArrayList<>();

                // We sanitize the received events:
                // - reset media duration to have at least 10s
                for (GaltalorTimelineEvent aEvent : result) {
                    // Ensures each event spans at least 10 s: occurred 100 and end 105 becomes end
                    // 110, while end 200 stays 200.
                    aEvent.end_at = Math.max(aEvent.occurred_at + 10, aEvent.end_at);
                }

                // We sort all events by chronological key
                Collections.sort(result, GaltalorTimelineEvent.CHRONOLOGICAL_START_CMP);

                // Any error is passed along with the possibly empty, sorted list.
                aCallback.onEventsLoaded(result, error);
            }
        });
    }

    public String getEventMedia(GaltalorTimelineEvent aEvent, GaltalorTimelineEvent.GaltalorTimelineEventMediaFormat aFormat) {
        // Builds the media address from the event's camera event id and the requested format; no
        // request is made here.
        return CameraApi.getEventMediaUri(this, aEvent.camera_event_u_u_i_d, aFormat).toString();
    }

    /**
     * The window is the overlap of the request, the sequence and the last seven days. E.g. with
     * NOW 1,000,000, a sequence 900,000 to 950,000, and a request 0 to 2,000,000, the result is
     * 900,000 to 950,000. Begin is never checked against end.
     */
    public String getCameraSequenceStream(GaltalorTimelineSequence aSequence, final long aBegin, long aEnd) {
        final long NOW = (new Date().getTime() / 1000);

        aEnd = Math.min(aEnd, NOW);
        aEnd = Math.min(aEnd, (aSequence.endTime()));
        // Get begin
        long aEffectiveBegin = Math.max(aBegin, NOW - (7 * 86400));
        aEffectiveBegin = Math.max(aEffectiveBegin, (aSequence.start_time));

        return CameraApi.getSequenceUri(this, aSequence.sequence_id, aEffectiveBegin, aEnd).toString();
    }


    /**
     * Ask the server to stop the live stream
     */
    void stopStream() {
        // Fire-and-forget: a failure is only logged and no callback is given.
        Api.sendDeviceAction(this, CameraApi.CameraAction.STOP_STREAM.command, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                if (error != null) GaltalorLog.e("GaltalorVideoDevice", "Failed to stop live stream " + error);
            }
        });
    }

    /**
     * Start the stream, even if a start command is already pending
     */
    void startStream(final StreamStartCallback aCallback) { startStreamIfNeeded(aCallback, true); }

    /**
     * Start the stream unless a start command is already pending
     * @param aCallback
     * @param aForce If true, the stream is started even if a start command is already pending
     */
    void startStreamIfNeeded(final StreamStartCallback aCallback, boolean aForce) {

        // If there is already a command for asking stream and we do not force, do nothing
        boolean shouldSendCommand = true;
        // Without force, an outstanding stream-ready wait suppresses the new request, and this
        // callback is then never called.
        if (Galtalor.getCommandManager().hasPendingCommand(siteId, deviceId, "video.stream.ready") && !aForce) shouldSendCommand = false;

        if (shouldSendCommand) {

            // Register for the stream ready command
            final CommandManager.PendingCommand aStartStreamCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, "video.stream.ready", new CommandManager.CommandCallback() {
                // The URL is taken from the event parameters; optString gives "" when the key is
                // missing.
                @Override
                public void onComplete(JSONObject aAdditionalParams) {
                    aCallback.onStreamStartResult(null, aAdditionalParams.optString("stream_url"));
                }

                @Override
                public void onTimeout() {
                    aCallback.onStreamStartResult(GaltalorError.ERROR_COMMAND_TIMEOUT, null);
                }
            }, 30000L);

            // Send async api call
            Api.sendDeviceAction(this, CameraApi.CameraAction.START_STREAM.command, new ApiCallback<JSONObject>() {
                @Override
                void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                    super.onResult(result, error);

                    // A failed request cancels the stream-ready wait and reports the error with a
                    // null URL.
                    if ((result == null) || (error != null)) {
                        aStartStreamCommand.removeFromManager();
                        aCallback.onStreamStartResult(error, null);
                    }
                }
            });
        }

    }

    /**
     * Fire-and-forget, like stopStream: errors are only logged.
     */
    public void requestCameraReboot(){
        Api.sendDeviceAction(this, CameraApi.CameraAction.REBOOT.command, new ApiCallback<JSONObject>(){
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                if (error != null) GaltalorLog.e("GaltalorVideoDevice", "Failed to reboot camera " + error);
            }
        });
    }

    /**
     * Fire-and-forget: there is no confirmation event and errors are only logged.
     */
    public void requestCameraShutdown(){
        Api.sendDeviceAction(this, CameraApi.CameraAction.SHUTDOWN.command, new ApiCallback<JSONObject>(){
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                super.onResult(result, error);
                if (error != null) GaltalorLog.e("GaltalorVideoDevice", "Failed to shutdown camera " + error);
            }
        });
    }

    /**
     * Registers the export-ready wait first, then requests the export; the URL arrives only
     * through that event.
     */
    void exportVideo(long aTimeStart, int aCVRRelativeStart, @NonNull final VideoDownloadCallback aCallback) {

        final CommandManager.PendingCommand aPendingExportCommand = Galtalor.getCommandManager().registerCommand(siteId, deviceId, "videoexportready", new CommandManager.CommandCallback() {
            @Override
            public void onComplete(JSONObject aParams) {
                // An event without a download URL is reported as a server-unavailable error
                // instead of passing an empty URL.
                String aUrl = aParams.optString("export_download_url", "");
                if (aUrl.isEmpty()) { aCallback.onVideoExportResult(GaltalorError.ERROR_SERVER_UNAVAILABLE, null); return; }
                aCallback.onVideoExportResult(null, aUrl);
            }

            @Override
            public void onTimeout() {
                aCallback.onVideoExportResult(GaltalorError.ERROR_COMMAND_TIMEOUT, null);
            }
        }, 30000L);

        CameraApi.exportVideo(siteId, getDeviceId(), aTimeStart, aCVRRelativeStart, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                // Only failure is handled here; success waits for the export-ready event or its 30
                // s timeout.
                if (result == null || error != null) {
                    aPendingExportCommand.removeFromManager();
                    aCallback.onVideoExportResult(error, null);
                }
            }
        });
    }
}
