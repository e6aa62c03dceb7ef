/*
 * Keeps a camera's timeline of alert events and recording sequences in memory and refreshes them
 * every 30 seconds on a caller's Handler. startCollecting posts refreshRunnable, which asks the
 * camera for items since the end of the newest one held, or for the whole retention window when
 * none are held. When a load returns a list, it is merged: events that are not alerts are dropped,
 * a repeated boundary item is replaced, the list is sorted by date and entries older than the
 * window are pruned. Pending id searches are then answered and the data callback is notified. The
 * lookup methods take milliseconds and compare them with stored seconds.
 */
package com.galtalor.android.mss.sdk;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class GaltalorTimelineEventManager {

    /**
     * Listeners are held weakly, so a listener that has been garbage-collected simply stops
     * receiving calls.
     */
    private WeakReference<GaltalorTimelineGenericEvent.GaltalorTimelineDataCallback> dataCallback;
    /**
     * Each search callback is answered by the next load of its kind that returns a list, and is
     * then dropped.
     */
    private WeakReference<SearchGaltalorTimelineSequenceCallback> sequenceSearchCallback;
    private WeakReference<SearchGaltalorTimelineEventCallback> eventSearchCallback;

    /**
     * Set by startCollecting; refreshRunnable reposts itself through this handler.
     */
    private Handler handler;

    private GaltalorVideoDevice camera;

    /**
     * Sorted by date ascending after each merge, so the last element is the newest and gives the
     * start point for the next load.
     */
    @NonNull
    private List<GaltalorTimelineEvent> events;
    @NonNull
    private List<GaltalorTimelineSequence> sequences;

    /**
     * Each flag is set when its load starts and cleared when that load returns a list. While
     * either flag is set, refreshRunnable starts neither load.
     */
    private boolean loadingEvents;
    private boolean loadingSequences;

    GaltalorTimelineEventManager(GaltalorVideoDevice camera) {
        this.camera = camera;
        this.events = new ArrayList<>();
        this.sequences = new ArrayList<>();

        this.loadingEvents = false;
        this.loadingSequences = false;
    }

    boolean isEmpty() {
        return events.size() == 0 && sequences.size() == 0;
    }

    /**
     * Converts milliseconds to seconds by integer division, so 1500 ms becomes 1 s, and returns
     * the first event whose inclusive start-to-end range holds that second.
     */
    GaltalorTimelineEvent findEventAt(long timeMs) {
        long time = timeMs / 1000;

        for (GaltalorTimelineEvent event : events) {
            if (event.getStartTime() <= time && event.getEndTime() >= time) {
                return event;
            }
        }

        return null;
    }

    /**
     * Returns the event right after the first one whose id equals previous's id. Returns null when
     * there is no such match or the match is last.
     */
    GaltalorTimelineEvent getNextEvent(@NonNull GaltalorTimelineEvent previous) {
        Boolean found = false;
        for (GaltalorTimelineEvent event : events) {
            if (found) {
                return event;
            } else {
                found = event.getId().equals(previous.getId());
            }
        }

        return null;
    }

    /**
     * Returns the event just before the first id match. Returns null when the match is first or
     * nothing matches.
     */
    GaltalorTimelineEvent getPreviousEvent(@NonNull GaltalorTimelineEvent next) {
        GaltalorTimelineEvent previous = null;
        for (GaltalorTimelineEvent event : events) {
            if (event.getId().equals(next.getId())) {
                return previous;
            }
            previous = event;
        }

        return null;
    }

    /**
     * Both bounds are exclusive and given in milliseconds. For example, 10000 and 20000 keep
     * events starting at 11 to 19 s. The local list shadows the field, which is the source, and
     * reversing it puts the newest event first.
     */
    List<GaltalorTimelineEvent> getEventsWithMedia(long startTime, long endTime) {
        List<GaltalorTimelineEvent> events = new ArrayList<>();

        for (GaltalorTimelineEvent event : this.events) {
            if (event.getStartTime() > startTime / 1000 && event.getStartTime() < endTime / 1000 && event.has_media) {
                events.add(event);
            }
        }

        Collections.reverse(events);
        return events;
    }

    /**
     * Unlike findEventAt, both bounds are strict, so a time that falls exactly on a sequence's
     * start or end second matches nothing.
     */
    @Nullable
    GaltalorTimelineSequence findSequenceAt(long timestamp) {
        long time = timestamp / 1000;
        for (GaltalorTimelineSequence sequence : sequences) {
            if (sequence.getStartTime() < time && sequence.getEndTime() > time) {
                return sequence;
            }
        }

        return null;
    }

    /**
     * The same walk as getNextEvent, over sequences.
     */
    GaltalorTimelineSequence getNextSequence(@NonNull GaltalorTimelineSequence previous) {
        Boolean found = false;
        for (GaltalorTimelineSequence sequence : sequences) {
            if (found) {
                return sequence;
            } else {
                found = sequence.getId().equals(previous.getId());
            }
        }

        return null;
    }

    /**
     * Starting from 0 makes an empty list return 0.
     */
    long getLatestSequenceEnd() {
        long max = 0;
        for (GaltalorTimelineSequence sequence : sequences) {
            max = Math.max(max, sequence.endTime().intValue());
        }
        return max;
    }

    /**
     * Whether an item is in range is decided by its own includes method. A null list is skipped,
     * and start and end are passed on without any unit conversion.
     */
    private <T extends GaltalorTimelineGenericEvent> void forEachIncluded(List<T> data, long start, long end, GaltalorTimelineGenericEvent.GaltalorTimelineEventIterationCallback callback) {
        if (data != null) {
            for (T event : data) {
                if (event.includes(start, end)) {
                    callback.onEventIteration(event);
                }
            }
        }
    }

    void iterateEvents(long start, long end, GaltalorTimelineGenericEvent.GaltalorTimelineEventIterationCallback callback) {
        this.forEachIncluded(this.events, start, end, callback);
    }

    void iterateSequences(long start, long end, GaltalorTimelineGenericEvent.GaltalorTimelineEventIterationCallback callback) {
        this.forEachIncluded(this.sequences, start, end, callback);
    }

    /**
     * Pending refreshes on this handler are removed first, so a second call does not start a
     * second loop. Cached data is announced at once, and refreshing starts only if the callback is
     * still reachable.
     */
    void startCollecting(Handler cHandler, GaltalorTimelineGenericEvent.GaltalorTimelineDataCallback cb) {
        handler = cHandler;
        dataCallback = new WeakReference<>(cb);

        handler.removeCallbacks(refreshRunnable);
        Log.d("Buzz/EventManager", "START COLLECTING" + " " + events.size());
        if (dataCallback != null && dataCallback.get() != null) {
            dataCallback.get().onNewData();
            handler.post(refreshRunnable);
        }
    }

    /**
     * A load that is already running still merges its results when it returns; it just notifies
     * nobody.
     */
    void stopCollecting() {
        Log.d("Buzz/EventManager", "stopCollectingEvents");
        dataCallback = null;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Filtering changes the list the camera passed in. Sorting is needed because appendLists only
     * concatenates, and pruning runs on the merged result.
     */
    private void mergeEvents(List<GaltalorTimelineEvent> newEvents) {
        removeInvalidEvents(newEvents);
        events = appendLists(events, newEvents, false);
        Collections.sort(events, GaltalorTimelineEvent.DATE_ASC_COMPARATOR);
        pruneOldEntries(events);
    }

    private void mergeSequences(List<GaltalorTimelineSequence> newSequences) {
        sequences = appendLists(sequences, newSequences, true);
        Collections.sort(sequences, GaltalorTimelineSequence.DATE_ASC_COMPARATOR);
        pruneOldEntries(sequences);
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException while the list is being
     * walked.
     */
    private void removeInvalidEvents(List<GaltalorTimelineEvent> events) {
        Iterator<GaltalorTimelineEvent> i = events.iterator();
        while (i.hasNext()) {
            if (!i.next().isAlert()) {
                i.remove();
            }
        }
    }

    /**
     * When list1 is empty, list2 itself becomes the stored list; otherwise list1 is changed in
     * place. Only list1's last item is checked against list2's first, so [A, B] and [B, C] give
     * [A, B, C], with B taken from the new batch.
     */
    private <T extends GaltalorTimelineGenericEvent> List<T> appendLists(List<T> list1, List<T> list2, boolean isSequence) {
        List<T> result = list1;

        if (list2 == null || list2.size() == 0) {
            return result;
        }

        if (list1 == null || list1.size() == 0) {
            return list2;
        } else {
            // Drop the last known entry if the new batch starts with it
            GaltalorTimelineGenericEvent list1Event = list1.get(list1.size() - 1);
            GaltalorTimelineGenericEvent list2Event = list2.get(0);
            if (list1Event.getId().equals(list2Event.getId())) {
                list1.remove(list1Event);
            }

            list1.addAll(list2);
        }
        return list1;
    }

    /**
     * Drops entries that end before the cutoff; with getSafeCVRSpan of 7, the cutoff is now minus
     * 604800 s. Nothing is pruned when camera is null.
     */
    private <T extends GaltalorTimelineGenericEvent> void pruneOldEntries(List<T> source) {
        if (camera != null) {
            long now = System.currentTimeMillis() / 1000;
            long oldestValidStartDate = now - camera.getSafeCVRSpan() * 24L * 3600;
            Iterator<T> i = source.iterator();
            while (i.hasNext()) {
                T event = i.next();
                if (event.getEndTime() < oldestValidStartDate) {
                    i.remove();
                }
            }
        }
    }

    /**
     * TextUtils.equals also matches when both ids are null.
     */
    GaltalorTimelineEvent findEventById(String eventId) {
        for (GaltalorTimelineEvent event : events) {
            if (TextUtils.equals(event.getId(), eventId)) {
                return event;
            }
        }

        return null;
    }

    /**
     * Starting at the newest event's end means only newer events come back, plus perhaps that
     * event again, which appendLists handles. With no events held, the window reaches back
     * getSafeCVRSpan days, so a span of 3 starts at now minus 259200 s.
     */
    private void loadEvents(GaltalorTimelineEvent latestEvent) {
        loadingEvents = true;

        long now = System.currentTimeMillis() / 1000;
        long oldestValidStartDate = now - 24L * 3600 * camera.getSafeCVRSpan();

        long start = (latestEvent != null) ? latestEvent.getEndTime() : oldestValidStartDate;

        camera.getCameraEvents(start, now, new GaltalorTimelineEvent.LoadEventsCallback() {
            @Override
            public void onEventsLoaded(List<GaltalorTimelineEvent> events, GaltalorError error) {
                // The error is not read; a null list leads to no merge and no notifications.
                if (events != null) {
                    mergeEvents(events);

                    loadingEvents = false;
                    // The search is answered after the merge, so the lookup sees the new events.
                    // Clearing and then nulling the reference means each query is answered at most
                    // once.
                    if (eventSearchCallback != null && eventSearchCallback.get() != null) {
                        eventSearchCallback.get().onResult(findEventById(eventSearchCallback.get().getQuery()));

                        eventSearchCallback.clear();
                    }

                    eventSearchCallback = null;

                    if (dataCallback != null && dataCallback.get() != null) {
                        dataCallback.get().onNewData();
                    }
                }
            }
        });
    }

    /**
     * Compares the sequence_id field directly instead of calling getId.
     */
    GaltalorTimelineSequence findSequenceById(String sequenceId) {
        for (GaltalorTimelineSequence sequence : sequences) {
            if (TextUtils.equals(sequence.sequence_id, sequenceId)) {
                return sequence;
            }
        }

        return null;
    }

    /**
     * The initial window uses getCVRSpan, while event loads and pruning use getSafeCVRSpan.
     */
    private void loadSequences(GaltalorTimelineSequence latestSequence) {
        loadingSequences = true;

        long now = System.currentTimeMillis() / 1000;
        long oldestValidStartDate = now - 24L * 3600 * camera.getCVRSpan();

        long start = (latestSequence != null) ? latestSequence.getEndTime() : oldestValidStartDate;
        camera.getCameraSequences(start, now, new GaltalorTimelineSequence.LoadSequencesCallback() {
            @Override
            public void onSequencesLoaded(List<GaltalorTimelineSequence> sequences, GaltalorError error) {
                if (sequences != null) {
                    mergeSequences(sequences);
                    loadingSequences = false;
                    if (sequenceSearchCallback != null && sequenceSearchCallback.get() != null) {
                        sequenceSearchCallback.get().onResult(findSequenceById(sequenceSearchCallback.get().getQuery()));

                        sequenceSearchCallback.clear();
                    }

                    sequenceSearchCallback = null;

                    if (dataCallback != null && dataCallback.get() != null) {
                        dataCallback.get().onNewData();
                    }
                }
            }
        });
    }

    /**
     * One load that is still running holds back both loads. Sequences are requested only when
     * getCVRSpan is above 0. The runnable reposts itself after 30 s as long as a handler is set,
     * even when it loaded nothing, until stopCollecting removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("Buzz/EventManager", "Load events and sequences");
            if (!loadingEvents && !loadingSequences) {
                if (events.size() == 0) {
                    loadEvents(null);
                } else {
                    loadEvents(events.get(events.size() - 1));
                }

                if (camera.getCVRSpan() > 0) {
                    if (sequences.size() == 0) {
                        loadSequences(null);
                    } else {
                        loadSequences(sequences.get(sequences.size() - 1));
                    }
                }
            }

            if (handler != null) {
                handler.postDelayed(refreshRunnable, 30 * 1000);
            }
        }
    };

    /**
     * True when the latest known event is a shutter close. Shutter openings are not kept (they
     * are not alerts), so callers also check that the camera is in privacy now.
     */
    boolean isShutterClosed() {
        // Relies on the list being sorted ascending, so the last element is the newest.
        return !events.isEmpty() && events.get(events.size() - 1).getType() == GaltalorTimelineGenericEvent.GaltalorEventType.EVENT_TYPE_SHUTTER_CLOSE;
    }

    /**
     * True when nothing was recorded after the shutter closed: no events at all, or a shutter close
     * as the latest one. The timeline then shows the privacy period over its whole range.
     */
    boolean shouldDrawPrivacyPeriod() {
        return events.isEmpty() || isShutterClosed();
    }

    /**
     * Supplies a sequence id through getQuery and receives the match, or null, after the next
     * sequence load that returns a list.
     */
    interface SearchGaltalorTimelineSequenceCallback {
        String getQuery();

        void onResult(@Nullable GaltalorTimelineSequence sequence);
    }

    /**
     * Works like the sequence search, but for events, and is answered after the next event load
     * that returns a list.
     */
    interface SearchGaltalorTimelineEventCallback {
        String getQuery();

        void onResult(@Nullable GaltalorTimelineEvent timelineEvent);
    }
}
