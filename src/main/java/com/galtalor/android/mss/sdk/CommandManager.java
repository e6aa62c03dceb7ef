/*
 * Tracks commands that are waiting for a reply, keyed by site, device and message type, so that a
 * later result can reach the caller's callback. registerCommand either creates an entry with its
 * own Handler and timeout timer, or reuses an equal entry and swaps in the new callback.
 * completeCommand removes the matching entry, which stops its timer, and posts the result to that
 * handler. If the timer fires first, onTimeout runs and the entry is removed, so each command ends
 * in exactly one of the two outcomes.
 */
package com.galtalor.android.mss.sdk;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Tracks pending commands.
 * Each command is identified by siteId, deviceId and message type (websocketMessage)
 * Each pending command has a handler to trigger a due timeout
 **/

class CommandManager {

    /**
     * Holds every registered command until it completes or times out. Lookups scan it linearly
     * with equals, and registerCommand adds at most one entry per site, device and message triple.
     */
    private final LinkedBlockingQueue<PendingCommand> pendingCommands = new LinkedBlockingQueue<>();

    /**
     * Data holder to identify a pending command
     **/
    static class PendingCommand {
        /**
         * Replaced in place when the same command is registered again, so only the latest caller
         * hears the outcome.
         */
        @Nullable CommandCallback callback;
        @Nullable Handler handler;
        String siteId;
        String deviceId;
        String websocketMessage;

        PendingCommand(String site_id, String device_id, String websocket_message) {
            siteId = site_id;
            deviceId = device_id;
            websocketMessage = websocket_message;
        }

        /**
         * Runs on the handler after the delay given to scheduleTimeout: the callback gets
         * onTimeout, then removing the entry cancels this task, which is already running.
         */
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                GaltalorLog.debug("CommandManager", "Timeout for " + PendingCommand.this);
                if (callback != null){
                    callback.onTimeout();
                }
                Galtalor.getCommandManager().removePendingCommand(PendingCommand.this);
            }
        };

        private void scheduleTimeout(long timeout){
            if (handler != null) {
                handler.postDelayed(timeoutTask, timeout);
            }
        }
        
        /**
         * Posts the result instead of calling the callback directly, so onComplete runs on the
         * registering thread even when completeCommand is called from another thread. Without a
         * handler, nothing is delivered.
         */
        private void dispatchResult(final @NonNull JSONObject result){
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GaltalorLog.debug("CommandManager", "Command complete " + PendingCommand.this + " - json: " + result);
                        if (callback != null) {
                            callback.onComplete(result);
                        }
                    }
                });
            }
        }

        private void cancelTimeout(){
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }

        /**
         * Drops the command and cancels its timeout without sending a result or a timeout to the
         * callback.
         */
        void removeFromManager(){
            Galtalor.getCommandManager().removePendingCommand(this);
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqual = false;

            if (obj != null && obj instanceof PendingCommand) {
                PendingCommand otherCommand = (PendingCommand) obj;
                // Identity is the three strings only, and TextUtils.equals treats two nulls as
                // equal, so two commands with a null device can match.
                isEqual = TextUtils.equals(siteId, otherCommand.siteId) && TextUtils.equals(deviceId, otherCommand.deviceId) && TextUtils.equals(websocketMessage, otherCommand.websocketMessage);
            }

            return isEqual;
        }

        @Override
        public String toString() {
            return websocketMessage + "[" + siteId + " " + deviceId + "]";
        }
    }

    /**
     * Callback invoked when a command has completed or timed out
     **/
    interface CommandCallback {
        void onComplete(JSONObject result);
        void onTimeout();
    }

    /**
     * Removes every equal entry, not just the first, and cancels each one's timer so a removed
     * command can no longer time out.
     */
    private void removePendingCommand(@NonNull PendingCommand pendingCommand) {
        Iterator<PendingCommand> iterator = pendingCommands.iterator();
        while (iterator.hasNext()) {
            PendingCommand p = iterator.next();
            if (pendingCommand.equals(p)) {
                p.cancelTimeout();
                iterator.remove();
            }
        }
    }

    @Nullable
    private PendingCommand findPendingCommand(@NonNull PendingCommand candidate) {
        for (PendingCommand p : pendingCommands){
            if (p.equals(candidate)){
                return p;
            }
        }

        return null;
    }

    PendingCommand registerCommand(String siteId, String deviceId, String websocketMessage, CommandCallback callback, long timeout) {
        PendingCommand candidate = new PendingCommand(siteId, deviceId, websocketMessage);
        PendingCommand existing = Galtalor.getCommandManager().findPendingCommand(candidate);

        // Re-registering keeps the original timer running: the new timeout value is ignored and
        // the earlier deadline still applies.
        if (existing != null){
            GaltalorLog.debug("CommandManager", "Replace callback for existing command " + existing);
            existing.callback = callback;
            return existing;
        } else {
            GaltalorLog.debug("CommandManager", "Create pending command " + candidate);
            candidate.callback = callback;
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one; the timeout and the result are both delivered on that thread.
            candidate.handler = new Handler();
            candidate.scheduleTimeout(timeout);
            pendingCommands.add(candidate);
            return candidate;
        }
    }

    boolean hasPendingCommand(String siteId, String deviceId, String websocketMessage) {
        PendingCommand candidate = new PendingCommand(siteId, deviceId, websocketMessage);
        PendingCommand existing = Galtalor.getCommandManager().findPendingCommand(candidate);
        return existing != null;
    }

    void completeCommand(@NonNull final JSONObject result, String siteId, String deviceId, String websocketMessage) {
        PendingCommand candidate = new PendingCommand(siteId, deviceId, websocketMessage);
        PendingCommand existing = findPendingCommand(candidate);

        if (existing != null){
            // Removing the entry first cancels the timer, so a caller never gets both onTimeout
            // and onComplete. If nothing matches, such as after a timeout, the result is dropped.
            removePendingCommand(existing);
            existing.dispatchResult(result);
        }
    }
}
