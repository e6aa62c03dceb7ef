/*
 * Holds the camera player's playback state and pushes each change to one optional listener. The
 * state covers the mode, the selected sequence or event, the time window, the ExoPlayer state, a
 * fail code, a play count and four busy flags for camera tasks. The mode setters go through
 * resetState and then notify. setPlaybackState also reports end-of-stream and unexpected-stop
 * transitions. Parceling saves everything except the listener and the task flags, so a restored
 * instance starts with all tasks idle and needs setStateChangeListener again.
 */
package com.galtalor.android.mss.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Playback state of the camera player.
 */
class CameraPlayerState implements Parcelable {

    /**
     * Starts as an empty string rather than null, and resetState puts it back to empty, so the
     * equals check in setPlayEvent compares against a real value.
     */
    @NonNull
    private String sequenceId = "";
    @NonNull
    private String eventId = "";
    // 1: live, 2: timeline sequence, 3: timeline event
    private int playerMode;
    // ExoPlayer playback state: 1 idle, 2 buffering, 3 ready, 4 ended
    private int playerState = 1;

    @NonNull
    private PlayerTimeWindow timeWindow = new PlayerTimeWindow();

    /**
     * A numeric code with no named constants here; resetState always sets it to 10 and setPlayMode
     * then overwrites it.
     */
    private int failReason;
    private boolean eventUiControls;
    private int playCount;

    /**
     * None of the four task flags is touched by resetState, so switching between live, sequence
     * and event playback keeps them as they were.
     */
    private boolean connectTask  = false;
    private boolean shutterTask  = false;
    private boolean micTask      = false;
    private boolean videoModeUpdateTask  = false;

    /**
     * onStateChanged fires on any notified change, while the other two callbacks come only from
     * setPlaybackState transitions.
     */
    interface StateChangeListener {
        void onStateChanged();

        void onPlayerStreamEnd();

        void onPlayerUnexpectedStop();
    }

    @Nullable
    private StateChangeListener listener;

    /**
     * Starts in live mode; no listener is registered yet, so nothing is notified.
     */
    CameraPlayerState() {
        resetState(1);
    }

    /**
     * Clears everything except the task flags and the listener, and deliberately does not notify
     * so callers can fill fields first and notify once.
     */
    private void resetState(int mode) {
        playerMode = mode;
        failReason = 10;
        playerState = 1;
        sequenceId = "";
        eventId = "";
        timeWindow = new PlayerTimeWindow();
        eventUiControls = false;
        playCount = 0;
    }

    void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    private void notifyStateChanged() {
        if (listener != null) listener.onStateChanged();
    }

    /**
     * Always notifies, even when the mode is unchanged; the given failReason replaces the 10 that
     * resetState just set.
     */
    void setPlayMode(int playerMode, int failReason) {
        resetState(playerMode);
        this.failReason = failReason ;

        notifyStateChanged();
    }

    /**
     * Does nothing when already live, so repeated calls neither wipe the time window nor trigger
     * listener updates.
     */
    void setPlayLive() {
        GaltalorLog.debug("CameraPlayerState", "setPlayLive");
        if (playerMode != 1) {
            resetState(1);

            notifyStateChanged();
        }
    }

    /**
     * Unlike setPlayEvent, this always resets and notifies, even for the sequence already playing,
     * so a new position is always applied.
     */
    void setPlaySequence(@NonNull final GaltalorTimelineSequence sequence, final long position) {
        resetState(2);
        sequenceId = sequence.sequence_id;
        timeWindow = new PlayerTimeWindow(sequence, position);
        GaltalorLog.debug("CameraPlayerState", "setPlaySequence: " + sequenceId + " " + timeWindow);

        notifyStateChanged();
    }

    /**
     * Selecting the same event id twice resets only the first time; a second call with the same
     * event leaves the state untouched.
     */
    void setPlayEvent(@NonNull final GaltalorTimelineEvent event) {
        GaltalorLog.debug("CameraPlayerState", "setPlayEvent");
        if (!eventId.equals(event.getId())) {
            resetState(3);
            eventId = event.getId();
            timeWindow = new PlayerTimeWindow(event);

            notifyStateChanged();
        }
    }

    /**
     * playing is judged from the previous state before it is overwritten. Going 3→4 calls
     * onPlayerStreamEnd then onStateChanged; 2→1 calls onPlayerUnexpectedStop; 1→4 triggers only
     * onStateChanged; repeating the same value triggers nothing.
     */
    void setPlaybackState(int playbackState) {
        boolean playing = playerState == 3 || playerState == 2;
        boolean shouldStop = playing && playbackState == 4;
        boolean unexpectedStop = playing && playbackState == 1;

        GaltalorLog.debug("CameraPlayerState", "setPlaybackState " + playbackState + "(wasPlaying" + playing + ")(hasEnded: " + shouldStop + ")(unexpectedStop: " + unexpectedStop);
        if (playerState != playbackState) {
            playerState = playbackState;
            if (listener != null && shouldStop) {
                listener.onPlayerStreamEnd();
            }
            else if(listener != null && unexpectedStop) {
                listener.onPlayerUnexpectedStop();
            }

            notifyStateChanged();
        }
    }

    void setFailReason(int failReason) {
        GaltalorLog.debug("CameraPlayerState", "setFailReason " + failReason);
        if (this.failReason != failReason) {
            this.failReason = failReason;

            notifyStateChanged();
        }
    }

    /**
     * Anchors the window at the current time and does not notify the listener.
     */
    void setCurrentTimeWindow() {
        timeWindow = new PlayerTimeWindow(System.currentTimeMillis());
    }

    /**
     * Notifies on every call, unlike resetPlayCount, which notifies only when the count was
     * non-zero.
     */
    void incrementPlayCount() {
        ++playCount;
        notifyStateChanged();
    }

    void resetPlayCount() {
        if (playCount != 0) {
            playCount = 0;

            notifyStateChanged();
        }
    }

    /**
     * Neither UI-control toggle notifies the listener.
     */
    void enableEventUiControls() {
        eventUiControls = true;
    }

    void disableEventUiControls() {
        eventUiControls = false;
    }

    int getPlayerMode() {
        return playerMode;
    }

    int getFailReason() {
        return failReason;
    }

    @NonNull
    String getSequenceId() {
        return sequenceId;
    }

    @NonNull
    String getEventId() {
        return eventId;
    }

    @NonNull
    PlayerTimeWindow getStreamWindow() {
        return timeWindow;
    }

    boolean isBuffering() {
        return playerState == 2;
    }

    /**
     * Counts buffering as active, which is the same test setPlaybackState uses for playing.
     */
    boolean isPlaybackActive() {
        return playerState == 3 || playerState == 2;
    }

    boolean isEventUiControlsEnabled() {
        return eventUiControls;
    }

    int getPlayCount() {
        return playCount;
    }

    /**
     * Each task setter notifies only when the flag actually flips, so setting the same value twice
     * fires once.
     */
    void setShutterTaskRunning(boolean shutterTask) {
        if(this.shutterTask != shutterTask) {
            this.shutterTask = shutterTask;
            notifyStateChanged();
        }
    }

    void setMicTaskRunning(boolean micTask) {
        if(this.micTask != micTask) {
            this.micTask = micTask;
            notifyStateChanged();
        }
    }

    void setConnectTaskRunning(boolean connectTask) {
        if(this.connectTask != connectTask) {
            this.connectTask = connectTask;
            notifyStateChanged();
        }
    }

    void setVideoModeTaskRunning(boolean videoModeUpdateTask) {
        if(this.videoModeUpdateTask != videoModeUpdateTask) {
            this.videoModeUpdateTask = videoModeUpdateTask;
            notifyStateChanged();
        }
    }

    boolean isShutterTaskRunning() {
        return this.shutterTask;
    }

    boolean isMicTaskRunning() {
        return this.micTask;
    }

    boolean isConnectTaskRunning() { return this.connectTask; }

    boolean isVideoModeTaskRunning() { return this.videoModeUpdateTask; }


    ///////////////////// Parcel Implementation

    private CameraPlayerState(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; reordering either
        // side corrupts every later field.
        playerMode = in.readInt();
        failReason = in.readInt();
        sequenceId = in.readString();
        eventId = in.readString();
        playerState = in.readInt();
        timeWindow = in.readParcelable(PlayerTimeWindow.class.getClassLoader());
        // The boolean travels as a byte, and any non-zero value reads back as true.
        eventUiControls = in.readByte() != 0;
        playCount = in.readInt();

        // Running tasks are not restored from a parcel.
        shutterTask = false;
        micTask = false;
        videoModeUpdateTask = false;
        connectTask = false;
    }

    public static final Creator<CameraPlayerState> CREATOR = new Creator<CameraPlayerState>() {
        @Override
        public CameraPlayerState createFromParcel(Parcel in) {
            return new CameraPlayerState(in);
        }

        @Override
        public CameraPlayerState[] newArray(int size) {
            return new CameraPlayerState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the read order in the Parcel constructor; the task flags are
        // intentionally left out.
        dest.writeInt(playerMode);
        dest.writeInt(failReason);
        dest.writeString(sequenceId);
        dest.writeString(eventId);
        dest.writeInt(playerState);
        dest.writeParcelable(timeWindow, 0);
        dest.writeByte((byte) (eventUiControls ? 1 : 0));
        dest.writeInt(playCount);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("playermode:").append(playerMode);
        builder.append(" - failreason:").append(failReason);
        builder.append(" - sequence:").append(sequenceId);
        builder.append(" - event:").append(eventId);
        builder.append(" - exoplayer: ").append(playerState);
        builder.append(" - player_window:").append(timeWindow);
        builder.append(" - event_ui_controls: ").append(eventUiControls);
        builder.append(" - play count:").append(playCount);

        // Task flags appear in the log string even though they are not parcelled.
        builder.append(" - shutterTask:").append(shutterTask);
        builder.append(" - micTask:").append(micTask);
        builder.append(" - videoModeUpdateTask:").append(videoModeUpdateTask);
        builder.append(" - connectTask:").append(connectTask);

        return builder.toString();
    }
}
