package com.galtalor.android.buzz.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtalor.android.buzz.activity.GaltalorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handler that holds its messages while paused (no activity, or the activity's state
 * is saved) and replays them in order on resume, so fragment transactions are never committed
 * after onSaveInstanceState.
 */
public abstract class PauseHandler extends Handler {

    private final List<Message> queue = new ArrayList<>();
    private GaltalorActivity activity;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Sets the activity messages are processed for, then replays the held messages.
     */
    public final void resume(GaltalorActivity activity) {
        this.activity = activity;
        while (this.activity != null && !queue.isEmpty()) {
            Message msg = queue.remove(0);
            sendMessage(msg);
        }
    }

    public final void pause() {
        activity = null;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity == null) {
            // A copy is held, the original is recycled by the looper after this call.
            Message copy = new Message();
            copy.copyFrom(msg);
            queue.add(copy);
        } else {
            processMessage(activity, msg);
        }
    }

    /**
     * Called on the main thread with an activity that is resumed.
     */
    protected abstract void processMessage(GaltalorActivity activity, Message msg);
}
