package com.galtalor.android.buzz.common.helper;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Debounces clicks per view id: a click is "already clicked" when the same id was accepted less
 * than the given delay ago.
 */
public class PreventDoubleClickHelper {

    private static PreventDoubleClickHelper instance;

    /**
     * Time of the last accepted click, by view id.
     */
    private final SparseArray<Long> lastClicks = new SparseArray<>();

    public static synchronized PreventDoubleClickHelper getInstance() {
        if (instance == null) {
            instance = new PreventDoubleClickHelper();
        }
        return instance;
    }

    /**
     * Returns false and records the click when none was accepted for this id within delayMs;
     * otherwise returns true and leaves the recorded time as it is.
     */
    public synchronized boolean isAlreadyClicked(int id, long delayMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(id);
        if (last != null && now - last < delayMs) {
            return true;
        }
        lastClicks.put(id, now);
        return false;
    }
}
