/*
 * Keeps one timeline event manager per video device, keyed by device id, behind a lazily created
 * process-wide factory. Managers are held through soft references, so the collector may drop them
 * under memory pressure, and the next lookup then builds and stores a fresh one. A null device
 * maps to the key "0", so all device-less callers share one manager.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class GaltalorTimelineEventManagerFactory {
    
    private static GaltalorTimelineEventManagerFactory instance;
    
    private HashMap<String, SoftReference<GaltalorTimelineEventManager>> managersByDeviceId;
    
    static GaltalorTimelineEventManagerFactory getInstance() {
        if (instance == null) {
            instance = new GaltalorTimelineEventManagerFactory();
            instance.managersByDeviceId = new HashMap<>();
        }
        
        return instance;
    }
    
    @NonNull
    GaltalorTimelineEventManager getEventManager(@Nullable GaltalorVideoDevice device) {
        String deviceId = device == null ? "0" : device.getDeviceId();
        SoftReference<GaltalorTimelineEventManager> timelineEventManagerSoftReference = managersByDeviceId.get(deviceId);
        GaltalorTimelineEventManager eventManager = null;
        
        // If the referent is cleared between the two get() calls, eventManager stays null and the
        // block below still rebuilds it.
        if (timelineEventManagerSoftReference != null && timelineEventManagerSoftReference.get() != null) {
            eventManager = timelineEventManagerSoftReference.get();
        }
        
        if (eventManager == null) {
            eventManager = new GaltalorTimelineEventManager(device);
            managersByDeviceId.put(deviceId, new SoftReference<GaltalorTimelineEventManager>(eventManager));
        }
        
        return eventManager;
    }
}
