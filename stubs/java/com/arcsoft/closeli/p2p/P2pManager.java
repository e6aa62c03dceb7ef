// Stand-in for the camera SDK's P2P link (the maker's library and its network are not available): keeps the listeners
// and hands them what the stand-in cameras report, on the main looper.
package com.arcsoft.closeli.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class P2pManager {
    private static P2pManager instance;

    private final List<OnCameraMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final String resourceId = "android-" + UUID.randomUUID().toString().substring(0, 8);

    public static synchronized P2pManager getInstance() {
        if (instance == null) instance = new P2pManager();
        return instance;
    }

    /** This phone's id on the P2P network, kept for the life of the installation. */
    public static String getSelfSrcId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("closeli.p2p", Context.MODE_PRIVATE);
        String id = prefs.getString("self_src_id", null);
        if (id == null) {
            id = "android_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("self_src_id", id).apply();
        }
        return id;
    }

    /** Id of this process's P2P session. */
    public String getSelfResouceId() {
        return resourceId;
    }

    public void addMessageListener(OnCameraMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(OnCameraMessageListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that a camera went online or offline. */
    public void deliverPresence(final String srcId, final boolean online) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCameraMessageListener l : listeners) {
                if (online) l.onCameraOnline(srcId);
                else l.onCameraOffline(srcId);
            }
        });
    }

    /** Delivers a camera message to every listener. */
    public void deliver(final OnCameraMessageListener.MessageType type, final Object info) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCameraMessageListener l : listeners) l.onCameraMessage(type, info);
        });
    }
}
