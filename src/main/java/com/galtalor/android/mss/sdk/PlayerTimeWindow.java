package com.galtalor.android.mss.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Just a container to make dealing with the window we'll use to show a sequence easier
 */
class PlayerTimeWindow implements Parcelable {
    /** Start timestamp of the window */
    private long startMs = 0;
    /** Current position in the window */
    private long position = -1;
    /** End timestamp of the window */
    private long endMs = 0;
    /** Offset between window time (timestamps in the manifest) and input files (timeline) */
    private long offset = -1;

    PlayerTimeWindow() {

    }

    /**
     * Sequence times are in seconds and converted to milliseconds. The window spans up to one hour
     * either side of aTimeMs, clipped to the sequence. For a sequence from 0 to 14400 s and
     * aTimeMs 12600000, the window is 9000000..14400000 and the position is 3600000.
     */
    PlayerTimeWindow(GaltalorTimelineSequence aSeq, long aTimeMs) {
        long aSeqStart = (aSeq.getStartTime() * 1000L);
        long aSeqEnd = (aSeq.getEndTime() * 1000L);

        // If we have no position, start at the beginning of the sequence
        if (aTimeMs <= 0) aTimeMs = aSeqStart;

        // A player window spans up to 60 minutes on each side of the time (or whatever left)
        startMs = Math.max(aSeqStart, aTimeMs - (3600 * 1000));
        endMs = Math.min(aSeqEnd, aTimeMs + (3600 * 1000));
        position = aTimeMs - startMs;
        offset = -1;
    }

    PlayerTimeWindow(GaltalorTimelineEvent aEvt) {
        startMs = (aEvt.getStartTime() * 1000L);
        position = -1; // No position means from start
        endMs = (aEvt.getEndTime() * 1000L);
        offset = -1;
    }

    PlayerTimeWindow(long aTimeMs) {
        startMs = aTimeMs;
        position = -1; // No position means from start
        // An endMs of -1 marks a window with no end.
        endMs = -1; // Open window
        offset = -1;
    }

    long getPosition() {
        // A position of -1 means "from start" and is reported as 0.
        return position == -1 ? 0 : position;
    }

    long getStartMs() {
        return startMs;
    }

    long getEndMs() {
        return endMs;
    }

    long getOffset() {
        return offset;
    }

    boolean isInWindow(long aTime) {
        // The bounds are shifted by offset, which stays -1 until setOffset is called.
        return aTime >= (startMs + offset) && (endMs == -1 || aTime <= (endMs + offset));
    }

    /**
     * Extract window time with input offset
     *
     * @param aTime in epoch milliseconds
     * @return the window time
     */
    long toWindowTime(long aTime) {
        // With startMs 1000, offset 50 and aTime 1500, the window time is 550.
        return (aTime - startMs) + offset;
    }

    void setPosition(long aPosition) {
        position = aPosition;
    }

    void setOffset(long aOffset) {
        offset = aOffset;
    }

    public static final Creator<PlayerTimeWindow> CREATOR = new Creator<PlayerTimeWindow>() {
        @Override
        public PlayerTimeWindow createFromParcel(Parcel source) {
            return readWindow(source);
        }

        @Override
        public PlayerTimeWindow[] newArray(int size) {
            return newWindowArray(size);
        }

        public PlayerTimeWindow readWindow(Parcel aParams) {
            return new PlayerTimeWindow(aParams);
        }

        public PlayerTimeWindow[] newWindowArray(int aSize) {
            return new PlayerTimeWindow[aSize];
        }
    };

    /**
     * The read order must match the write order in writeToParcel.
     */
    private PlayerTimeWindow(Parcel aParams) {
        startMs = aParams.readLong();
        position = aParams.readLong();
        endMs = aParams.readLong();
        offset = aParams.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aDestination, int aFlags) {
        aDestination.writeLong(startMs);
        aDestination.writeLong(position);
        aDestination.writeLong(endMs);
        aDestination.writeLong(offset);
    }

    @Override
    public String toString() {
        return "[" + startMs + " (offset: " + offset + " (" + position + ") " + endMs + "]";
    }
}
