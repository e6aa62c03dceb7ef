// Stand-in for the camera SDK's relay to a camera (the maker's library and relay servers are not available): carries
// no audio or video, only reports whether the camera could take a talk session.
package com.arcsoft.closeli.fullrelay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.model.CameraInfo;

public class FullRelayProxy {

    public interface FullRelayProxyCallback {
        void onMessage(int type, int arg);

        /** 1 talk started, 0 talk stopped, 2 talk refused. */
        void onAudioTalkStatusChanged(int status);
    }

    private final CameraInfo camera;
    private FullRelayProxyCallback callback;
    private boolean talking;

    public FullRelayProxy(Context context, CameraInfo camera) {
        this.camera = camera;
    }

    public void setCallback(FullRelayProxyCallback callback) {
        this.callback = callback;
    }

    /** Live address of the camera through this relay. */
    public String formatPlayUrl() {
        return "closeli-relay://" + camera.getSrcId();
    }

    public void startAudioTalker() {
        talking = camera.isOnline();
        report(talking ? 1 : 2);
    }

    public void stopAudioTalker() {
        if (talking) {
            talking = false;
            report(0);
        }
    }

    private void report(final int status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAudioTalkStatusChanged(status);
        });
    }
}
