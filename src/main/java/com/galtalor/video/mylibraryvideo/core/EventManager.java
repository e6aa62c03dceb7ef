/*
 * Keeps a per-device cache of one camera's timeline events and sections in memory, mirrored to
 * JSON files in app storage, with each list's last import time in a private preference store, and
 * refreshes it from the Closeli cloud on a handler loop. startCollectingEvents loads the cached
 * lists and posts a runnable that runs every 30 seconds and requests both lists from the last
 * import time to now, unless a request or cleanup is still running. Each successful reply is
 * merged by id, sorted, trimmed to the camera's cameraCvrDays window and saved. Shutter events are
 * then reworked against the sections and the collect callback is told. Readers query the in-memory
 * lists by id or by time range.
 */
package com.galtalor.video.mylibraryvideo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.cloud.GetTimelineEventListTask;
import com.arcsoft.closeli.cloud.GetTimelineSectionListTask;
import com.arcsoft.closeli.model.EventInfo;
import com.arcsoft.closeli.model.TimelineEventInfo;
import com.arcsoft.closeli.model.TimelineSectionInfo;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEventList;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEventList__JsonHelper;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraSection;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraSectionList;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraSectionList__JsonHelper;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftEventIterationCallback;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftGenericEvent;
import com.galtalor.video.mylibraryvideo.core.utils.DateTimeUtils;
import com.galtalor.video.mylibraryvideo.core.utils.FileUtils;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventManager {

    /**
     * Counts runs of the collect task that launched requests and is reset to 0 on start. When it
     * equals 1 the task clears the stored files and import times, and merges that see it equal to
     * 2 start from empty lists. Because it only grows, each of these branches happens once per
     * start.
     */
    private int retrieveRound; // keep incrementing or it could break logic else where

    private Context context;
    private SharedPreferences preferences;
    private String cameraSrcId;
    private String deviceId;
    /**
     * The two retrieving flags are set when a request starts and cleared in its onCompleted.
     * filtering is set while shutter events are reworked. The runnable starts no request while any
     * of the three is set.
     */
    private boolean eventsRetrieving, sectionsRetrieving, filtering;
    /**
     * Buffers that collect the chunks delivered by onReceivedData; a new one is created for each
     * request.
     */
    private List<TimelineEventInfo> timelineEventInfos;
    private List<TimelineSectionInfo> timelineSectionInfos;
    /**
     * Null until loaded; stay null when the file is empty or cannot be parsed, which
     * isEventsSectionsLoaded reports as not loaded.
     */
    private List<ArcsoftCameraEvent> events;
    private List<ArcsoftCameraSection> sections;
    private Handler handler;
    private ArcsoftCollectCameraDataCallback collectCallback;
    private boolean tamperEnabled = false;

    /**
     * Touches no files; deviceId stays null until startCollectingEvents sets it, and file names
     * are built from it.
     */
    protected EventManager(Context context, boolean tamperEnabled) {
        this.context = context;
        this.tamperEnabled = tamperEnabled;
        this.preferences = context.getSharedPreferences("galtalor.EVENT", Context.MODE_PRIVATE);
        this.cameraSrcId = null;
        this.deviceId = null;
        this.events = null;
        this.sections = null;
        this.eventsRetrieving = false;
        this.sectionsRetrieving = false;
        this.filtering = false;
    }

    /**
     * The stored version defaults to 0, so a first run also counts as a new version: it stores 4
     * and empties both files for the current deviceId.
     */
    private void checkStorageVersion() {
        // If new version of Storage, clear all data
        int version = preferences.getInt("version", 0);
        if (version != 4) {
            preferences.edit().putInt("version", 4).apply();
            clearEvents(context, deviceId);
            clearSections(context, deviceId);
            Log.d("Buzz/EventManager", "Files cleared.");
        }
    }

    /**
     * File.length returns 0 for a missing file as well as an empty one. In both cases the import
     * time is removed with the file, so the next request starts from the default date instead of
     * skipping data that is no longer stored.
     */
    private void clearEmptyFiles() {
        File events = new File(context.getFilesDir().getPath(), deviceId + "_events.json");
        File sections = new File(context.getFilesDir().getPath(), deviceId + "_sections.json");
        if (events.length() == 0) {
            clearEvents(context, deviceId);
            Log.d("Buzz/EventManager", "Clear events.");
        }
        if (sections.length() == 0) {
            clearSections(context, deviceId);
            Log.d("Buzz/EventManager", "Clear sections.");
        }
    }

    /**
     * Callers treat a null result as having no camera data and skip their work.
     */
    private CameraListManager.CameraData getCurrentCameraData() {
        return CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(this.cameraSrcId);
    }

    /**
     * With true, at least one section must be present; the events list only has to be non-null in
     * either case.
     */
    public boolean isEventsSectionsLoaded(boolean mustHaveEvents) {
        if (mustHaveEvents) {
            return events != null && sections != null && sections.size() != 0;
        } else {
            return events != null && sections != null;
        }
    }

    public List<ArcsoftCameraEvent> getEvents() {
        return events;
    }

    /**
     * Linear scan that returns the first match, or null when nothing matches or nothing is loaded.
     * TextUtils.equals accepts nulls, so a null id matches an event whose id is null.
     */
    public ArcsoftCameraEvent getEventById(String eventId) {
        if (events != null) {
            for (ArcsoftCameraEvent event : events) {
                if (TextUtils.equals(event.id, eventId)) return event;
            }
        }
        return null;
    }

    /**
     * Calls the callback synchronously, in list order, for each item whose includes(startTime,
     * endTime) is true; a null list produces no calls.
     */
    private <T extends ArcsoftGenericEvent> void forEachInRange(List<T> list, long startTime, long endTime, ArcsoftEventIterationCallback mIteratorCallback){
        if (list != null){
            for (T event: list) {
                if (event.includes(startTime, endTime)){
                    mIteratorCallback.onEventIteration(event);
                }
            }
        }
    }

    public void getEvents(long startTime, long endTime, ArcsoftEventIterationCallback mIteratorCallback) {
        forEachInRange(events, startTime, endTime, mIteratorCallback);
    }

    public void getSections(long startTime, long endTime, ArcsoftEventIterationCallback mIteratorCallback) {
        forEachInRange(sections, startTime, endTime, mIteratorCallback);
    }

    /**
     * Callbacks are removed before the counter is reset, so a restart does not leave two loops
     * running. The cached files are loaded before the first onNewData call, so listeners see
     * stored data at once. With a null callback the lists are loaded but no loop is posted.
     */
    protected void startCollectingEvents(Handler handler, String camera_src_id, String deviceId, ArcsoftCollectCameraDataCallback callbackCollectCameraData) {
        Log.d("Buzz/EventManager", "startCollectingEvents " + camera_src_id);
        this.handler = handler;
        this.collectCallback = callbackCollectCameraData;
        this.cameraSrcId = camera_src_id;
        this.deviceId = deviceId;
        // stop the collect task
        this.handler.removeCallbacks(collectEventsTask);
        retrieveRound = 0;
        checkStorageVersion();
        clearEmptyFiles();
        events = loadEvents();
        sections = loadSections();
        if (collectCallback != null) {
            collectCallback.onNewData();
            // Launch the collect task
            this.handler.post(collectEventsTask);
        }
    }

    /**
     * Without a callback, requests already in flight still merge and save on completion but notify
     * no one.
     */
    protected void stopCollectingEvents() {
        Log.d("Buzz/EventManager", "stopCollectingEvents");
        this.collectCallback = null;
        if (this.handler != null) this.handler.removeCallbacks(collectEventsTask);
    }

    /**
     * Posts itself again after every run, including runs skipped because work is still pending, so
     * polling continues until stopCollectingEvents removes it.
     */
    private Runnable collectEventsTask = new Runnable() {
        @Override
        public void run() {
            Log.d("Buzz/EventManager", "Run CollectEventsTask " + eventsRetrieving + " / " + sectionsRetrieving + " / " + filtering);
            // prevent from starting new tasks if already running
            if (!eventsRetrieving && !sectionsRetrieving && !filtering) {
                Log.d("Buzz/EventManager", "Retrieve events number " + retrieveRound);
                // On the second launch the files and import times are cleared, so this round
                // requests the whole window from the default start date.
                if (retrieveRound == 1) {
                    // Erase everything after first launch to ensure the timeline is fresh
                    clearEvents(context, deviceId);
                    clearSections(context, deviceId);
                }
                // Launch retrieval
                retrieveEvents2();
                retrieveSections2();
                retrieveRound++;
            }
            // Schedule next try in 30 seconds
            if (handler != null) handler.postDelayed(collectEventsTask, 30000);
        }
    };

    /**
     * New events are filtered before merging. With keepLongest false, a stored event keeps its
     * place and a new copy with the same id is dropped. The request's end time is then saved as
     * the next import start.
     */
    private void mergeEvents(List<ArcsoftCameraEvent> newEvents, long currentTime) {
        if (events == null) events = loadEvents();
        filterEventTypes(newEvents);
        // The request launched in the clearing round completes once the counter has reached 2, so
        // its full-window reply replaces the in-memory list instead of being merged into it.
        if (retrieveRound == 2) {
            // Erase everything after first launch to ensure the timeline is fresh
            events = new ArrayList<>();
        }
        events = mergeById(events, newEvents, false);
        Collections.sort(events, ArcsoftCameraEvent.DATE_ASC_COMPARATOR);
        removeExpired(events);
        saveEvents(currentTime);
    }

    /**
     * Sections are not filtered by type, and on a duplicate id the longer section wins.
     */
    private void mergeSections(List<ArcsoftCameraSection> newSections, long currentTime) {
        if (sections == null) sections = loadSections();
        if (retrieveRound == 2) {
            // Erase everything after first launch to ensure the timeline is fresh
            sections = new ArrayList<>();
        }
        sections = mergeById(sections, newSections, true);
        Collections.sort(sections, ArcsoftCameraSection.DATE_ASC_COMPARATOR);
        removeExpired(sections);
        saveSections(currentTime);
    }

    /**
     * Keeps only PIRMotion, ShutterOpened, ShutterClosed, Tamper (when tamperEnabled) and Galtalor
     * tag events. type_event_arcsoft must be non-null.
     */
    private void filterEventTypes(List<ArcsoftCameraEvent> newEvents) {
        for (java.util.Iterator<ArcsoftCameraEvent> iter = newEvents.iterator(); iter.hasNext();) {
            ArcsoftCameraEvent ev = iter.next();
            // Tamper events pass only when tamperEnabled is set; otherwise they are removed before
            // the general check below.
            if (ev.type_event_arcsoft.equals(EventInfo.EventType.Tamper.name()) && !tamperEnabled){
                iter.remove();
                continue;
            }
            // filter useless events
            if (!ev.type_event_arcsoft.equals(EventInfo.EventType.PIRMotion.name()) &&
                !ev.type_event_arcsoft.equals(EventInfo.EventType.ShutterOpened.name()) &&
                !ev.type_event_arcsoft.equals(EventInfo.EventType.ShutterClosed.name()) &&
                !ev.type_event_arcsoft.equals(EventInfo.EventType.Tamper.name()) && !ev.isGaltalorTagEvent()) {
                iter.remove();
            }
        }
    }

    /**
     * Mutates newEvents by removing entries whose ids already exist. When oldEvents is null,
     * newEvents itself is returned. For sections, a stored item with id A spanning 0 to 1000 and a
     * new one spanning 0 to 3000 gives durations 1000 and 3000, so the new one replaces it; equal
     * durations keep the stored item.
     */
    private <T extends ArcsoftGenericEvent> List<T> mergeById(List<T> oldEvents, List<T> newEvents, boolean keepLongest) {
        if (oldEvents != null) {
            if (keepLongest) {
                // Sections: Use a map to keep the longest events
                HashMap<String, T> map = new HashMap<>();
                for (T ev : oldEvents) {
                    map.put(ev.getId(), ev);
                }
                for (java.util.Iterator<T> iter = newEvents.iterator(); iter.hasNext();) {
                    T newEv = iter.next();
                    if (map.keySet().contains(newEv.getId())) {
                        T oldEv = map.get(newEv.getId());
                        long newDuration = newEv.getEndTime()-newEv.getStartTime();
                        long oldDuration = oldEv.getEndTime()-oldEv.getStartTime();
                        if (newDuration > oldDuration) {
                            map.put(newEv.getId(), newEv);
                        }
                        // Removed here so the final addAll appends neither the replacement a
                        // second time nor a copy that is not longer.
                        iter.remove();
                    }
                }
                // HashMap values come out in no fixed order, which is why both callers sort after
                // merging. Stored items sharing an id collapse to the last one.
                oldEvents = new ArrayList<>(map.values());
            } else {
                // Events: Just remove previous duplicates
                Set<String> ids = new HashSet<>();
                for (T ev : oldEvents) {
                    ids.add(ev.getId());
                }
                for (java.util.Iterator<T> iter = newEvents.iterator(); iter.hasNext();) {
                    T ev = iter.next();
                    if (ids.contains(ev.getId())) iter.remove();
                }
            }
            // In the events branch this appends to the caller's existing list object rather than a
            // copy.
            oldEvents.addAll(newEvents);
            return oldEvents;
        } else {
            return newEvents;
        }
    }

    /**
     * Runs after each completion but does work only once both requests are finished. For example,
     * if events complete while sections are still loading, nothing happens; the sections
     * completion then performs the rework on both final lists.
     */
    private void cleanUpEvents() {
        // ensure not to fix events during retrieval
        if (!eventsRetrieving && !sectionsRetrieving) {
            filtering = true; // to prevent any call to save before this filtering is done.
            fixShutterEvents();
            filtering = false;
        }
    }

    /**
     * Fix shutterOpen and shutterClose events
     *   - remove all shutterOpen events
     *   - set endTime of an unfinished shutterClose to the start of a following section
     *   - shutterClose without a matching section is removed
     */
    private void fixShutterEvents() {
        // Without camera data or loaded events the lists are left untouched.
        if (getCurrentCameraData() == null || events == null) return; // nothing to do
        // Check all remaining close events to fix their end time if they have none
        for (java.util.Iterator<ArcsoftCameraEvent> iterEvent = events.iterator(); iterEvent.hasNext();) {
            ArcsoftCameraEvent ev = iterEvent.next();
            if (ev.type_event_arcsoft.equals(EventInfo.EventType.ShutterOpened.name())) {
                // Delete Shutter opened events
                iterEvent.remove();
            } else if (ev.type_event_arcsoft.equals(EventInfo.EventType.ShutterClosed.name()) &&
                (ev.getEndTime() - ev.getStartTime() <= 0 || "currentClosedShutter".equals(ev.tag))) {
                if (sections == null) sections = new ArrayList<>();
                // Sections are walked in list order, which mergeSections keeps sorted ascending by
                // date.
                boolean afterOfflineSection = false;
                // set once a section following the matching one starts before the event
                boolean skippedSection = false;
                for (java.util.Iterator<ArcsoftCameraSection> iterSection = sections.iterator(); iterSection.hasNext();) {
                    ArcsoftCameraSection sct = iterSection.next();
                    if (afterOfflineSection) {
                        // if section starts after the event, or one section was already skipped => endTime = section.startTime
                        if (sct.getStartTime() >= ev.getStartTime() || skippedSection) {
                            ev.end_time = sct.getStartTime();
                            ev.tag = "";
                            // Keeps a duration of at least 5 ms when the chosen section starts
                            // before the event.
                            if (ev.getEndTime() < ev.getStartTime()) ev.end_time = ev.getStartTime() + 5;
                            break;
                        }
                        skippedSection = true;
                    }
                    // Once a section has been skipped, no later section can re-anchor the event.
                    if (!skippedSection && Math.abs(sct.getEndTime() - ev.getStartTime()) < 5000) {
                        // close event starts at the end of this section
                        ev.start_time = sct.end_time;
                        ev.end_time = sct.end_time;
                        afterOfflineSection = true;
                    }
                }
                // When a section matched but no later one exists, the shutter counts as still
                // closed: the event runs up to now and keeps the marker tag, so the next pass
                // reworks it again. A close event that matched no section is dropped.
                if (ev.getEndTime() - ev.getStartTime() <= 0 || "currentClosedShutter".equals(ev.tag)) {
                    if (afterOfflineSection) {
                        // Shutter still closed: extend the event up to now
                        ev.end_time = new Date().getTime();
                        ev.tag = "currentClosedShutter";
                    } else {
                        iterEvent.remove();
                    }
                }
            }
        }
    }

    // Remove expired entries
    private <T extends ArcsoftGenericEvent> void removeExpired(List<T> events) {
        // Without camera data nothing is removed.
        if (getCurrentCameraData() == null) return; // nothing to do

        // The cast makes the whole product a long, so large day counts do not overflow int
        // arithmetic. For example, cameraCvrDays 7 gives a cutoff 604,800,000 ms before now.
        long cvrEnd = System.currentTimeMillis() - (long) getCurrentCameraData().cameraCvrDays * 24 * 60 * 60 * 1000;
        for (java.util.Iterator<T> iter = events.iterator(); iter.hasNext();) {
            T evt = iter.next();
            // Items whose end time is -1 are kept whatever their start.
            if (evt.getEndTime() != -1 && evt.getEndTime() < cvrEnd) {
                iter.remove();
            }
        }
    }

    // File parsing
    private List<ArcsoftCameraEvent> loadEvents() {
        // The empty file written by clearEvents, or any IOException from parsing, leaves the
        // result null.
        List<ArcsoftCameraEvent> events = null;
        String data = FileUtils.getContentFile(context, deviceId + "_events.json");
        if (!data.isEmpty()) {
            try {
                ArcsoftCameraEventList list = ArcsoftCameraEventList__JsonHelper.parseFromJson(data);
                events = list.list;
            } catch (IOException ignored) {}
        }
        return events;
    }

    /**
     * Same as loadEvents, for the sections file.
     */
    private List<ArcsoftCameraSection> loadSections() {
        List<ArcsoftCameraSection> sections = null;
        String data = FileUtils.getContentFile(context, deviceId + "_sections.json");
        if (!data.isEmpty()) {
            try {
                ArcsoftCameraSectionList list = ArcsoftCameraSectionList__JsonHelper.parseFromJson(data);
                sections = list.list;
            } catch (IOException ignored) {
            }
        }
        return sections;
    }

    /**
     * The import time is stored only after the file write succeeds, so a failed write makes the
     * next request repeat the same range. An IOException is ignored silently and an
     * OutOfMemoryError is only logged.
     */
    private void saveEvents(long lastRequestTime) {
        Log.d("Buzz/EventManager", "save " + events.size() + " Events at " + new Date(lastRequestTime).toString());
        try {
            ArcsoftCameraEventList list = new ArcsoftCameraEventList();
            list.list = events;
            String jsonData = ArcsoftCameraEventList__JsonHelper.serializeToJson(list);
            FileUtils.saveContentFile(context, deviceId + "_events.json", jsonData);
            preferences.edit().putLong(deviceId + "_last_event_import", lastRequestTime).apply();
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
            Log.e("Buzz/EventManager", "Error during save of " + deviceId + " json events.");
        }
    }

    /**
     * Same as saveEvents, for sections; here an IOException is logged.
     */
    private void saveSections(long lastRequestTime) {
        Log.d("Buzz/EventManager", "save " + sections.size() + " Sections at " + new Date(lastRequestTime).toString());
        try {
            ArcsoftCameraSectionList list = new ArcsoftCameraSectionList();
            list.list = sections;
            String jsonData = ArcsoftCameraSectionList__JsonHelper.serializeToJson(list);
            FileUtils.saveContentFile(context, deviceId + "_sections.json", jsonData);
            preferences.edit().putLong(deviceId + "_last_section_import", lastRequestTime).apply();
        } catch (IOException e) {
            Log.e("Buzz/EventManager", "Error during save of " + deviceId + " json sections.");
        }
    }

    /**
     * Without camera data no request is made and the flag stays clear. The request runs from the
     * stored import time up to now, and now is captured so the saved import time matches the
     * requested range.
     */
    private void retrieveEvents2() {
        final CameraListManager.CameraData cameraData = getCurrentCameraData();
        if (cameraData != null) {
            long lastImportTime = getLastImportTime("_last_event_import", cameraData);
            final long now = System.currentTimeMillis();
            timelineEventInfos = new ArrayList<>();
            eventsRetrieving = true;
            Log.d("Buzz/EventManager", "retrieveEvents() " + new Date(lastImportTime).toString() + " to " + new Date(now).toString());
            Closeli.getTimelineEvents(cameraData.cameraInfo, lastImportTime, now, new GetTimelineEventListTask.GetTimelineEventListCallback() {
                @Override
                public void onReceivedData(List<TimelineEventInfo> list) {
                    Log.d("Buzz/EventManager", "retrieveEvents onReceivedData");
                    // Data arrives in chunks; each non-empty chunk is appended until onCompleted.
                    if (list != null && list.size() > 0) timelineEventInfos.addAll(list);
                }

                @Override
                public boolean isContinue() { return true; }

                @Override
                public void onCompleted(boolean isSuccess) {
                    Log.d("Buzz/EventManager", "retrieveEvents onCompleted " + isSuccess);
                    if (isSuccess) {
                        List<ArcsoftCameraEvent> events = new ArrayList<>(timelineEventInfos.size());
                        for (TimelineEventInfo info : timelineEventInfos) {
                            events.add(new ArcsoftCameraEvent(info));
                        }
                        mergeEvents(events, now);
                        // The flag is cleared before cleanUpEvents, which would otherwise see this
                        // request as still running and skip the rework.
                        eventsRetrieving = false;
                        cleanUpEvents();
                        if (collectCallback != null) collectCallback.onNewData();
                    } else {
                        // On failure nothing is merged or saved, so the stored import time is
                        // unchanged and the next round asks for the same range.
                        timelineEventInfos.clear();
                        eventsRetrieving = false;
                    }
                }
            });
        }
    }

    /**
     * Mirrors retrieveEvents2 for sections, with its own buffer, flag and import-time key.
     */
    private void retrieveSections2() {
        final CameraListManager.CameraData cameraData = getCurrentCameraData();
        if (cameraData != null) {
            long lastImportTime = getLastImportTime("_last_section_import", cameraData);
            final long now = System.currentTimeMillis();
            timelineSectionInfos = new ArrayList<>();
            sectionsRetrieving = true;
            Log.d("Buzz/EventManager", "retrieveSections() " + new Date(lastImportTime).toString() + " to " + new Date(now).toString());
            Closeli.getTimelineSections(cameraData.cameraInfo, lastImportTime, now, new GetTimelineSectionListTask.GetTimelineSectionListCallback() {
                @Override
                public void onReceivedData(List<TimelineSectionInfo> list) {
                    Log.d("Buzz/EventManager", "retrieveSections onReceivedData");
                    if (list != null && list.size() > 0) timelineSectionInfos.addAll(list);
                }

                @Override
                public boolean isContinue() { return true; }

                @Override
                public void onCompleted(boolean isSuccess) {
                    Log.d("Buzz/EventManager", "retrieveSections onCompleted " + isSuccess);
                    if (isSuccess) {
                        List<ArcsoftCameraSection> _sections = new ArrayList<>(timelineSectionInfos.size());
                        for (TimelineSectionInfo info : timelineSectionInfos) {
                            _sections.add(new ArcsoftCameraSection(info));
                        }
                        mergeSections(_sections, now);
                        // Cleared before cleanup for the same reason as in retrieveEvents2.
                        sectionsRetrieving = false;
                        cleanUpEvents();
                        if (collectCallback != null) collectCallback.onNewData();
                    } else {
                        timelineSectionInfos.clear();
                        sectionsRetrieving = false;
                    }
                }
            });
        }
    }

    /**
     * The start of the day cameraCvrDays days ago is used only when no import time is stored for
     * this device and key; a stored value is returned as it is. For example, with 7 days the
     * default is the start of the day a week ago.
     */
    private long getLastImportTime(String key, CameraListManager.CameraData _camera_data) {
        // ensure last import is not older than CVR
        long lastImportTime = DateTimeUtils.getDayStartMark(System.currentTimeMillis()
                    - (long) _camera_data.cameraCvrDays * 24 * 60 * 60 * 1000);
        return preferences.getLong(this.deviceId + key, lastImportTime);
    }

    /**
     * Static, so the files can be reset without an instance. Writing an empty string makes
     * loadEvents return null, and removing the import time makes the next request start from the
     * default date. The preference is removed even when the write fails.
     */
    public static void clearEvents(Context context, String device_id) {
        SharedPreferences preferences = context.getSharedPreferences("galtalor.EVENT", Context.MODE_PRIVATE);
        // reset file
        try {
            FileUtils.saveContentFile(context, device_id + "_events.json", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // reset preference entry on import date
        preferences
                .edit()
                .remove(device_id + "_last_event_import")
                .apply();
    }

    /**
     * Same reset as clearEvents, applied to the sections file and its import time.
     */
    public static void clearSections(Context context, String device_id) {
        SharedPreferences preferences = context.getSharedPreferences("galtalor.EVENT", Context.MODE_PRIVATE);
        // reset file
        try {
            FileUtils.saveContentFile(context, device_id + "_sections.json", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // reset preference entry on import date
        preferences
                .edit()
                .remove(device_id + "_last_section_import")
                .apply();
    }
}
