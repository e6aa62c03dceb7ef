/*
 * Implements OutdoorSirenManager with methods that only log a NOACTION line, so the siren receives
 * no commands at all.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren;

import android.util.Log;

import com.galtalor.android.buzz.core.api.ApiCallback;

public class NoActionOutdoorSirenManager implements OutdoorSirenManager {
    final String logTag = NoActionOutdoorSirenManager.class.getSimpleName();

    @Override
    public void flash() {
        Log.i(logTag, "NOACTION - flash");
    }

    @Override
    public void stopFlash() {
        Log.i(logTag, "NOACTION - stop flash");
    }

    @Override
    public void soundTest() {
        Log.i(logTag, "NOACTION - sound test");
    }

    @Override
    public void autoprotect() {
        Log.i(logTag, "NOACTION - autoprotect");
    }

    @Override
    public void mount(ApiCallback apiCallback) {
        // The given callback is never called, so a caller waiting on it gets no result.
        Log.i(logTag, "NOACTION - mount");
    }
}
