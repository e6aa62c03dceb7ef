/*
 * Android Service that owns a WsClient while Activities are bound to it and keeps its socket
 * connected. startWebsocket binds with auto-create, so the system calls onCreate, which opens the
 * socket and starts a one-second reconnect loop on a Handler created there. stopWebSocket unbinds;
 * when the last binding goes, the system destroys the service, and onDestroy stops the loop and
 * closes the socket. onBind returns no binder, so the bindings only tie the service's lifetime to
 * the activities.
 */
package com.galtalor.android.buzz.core.websocket;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.WeakHashMap;

public class WsService extends Service {

    private static final String TAG = "Buzz/WsService";
    /**
     * Weak keys let finished activities be garbage collected; stopWebSocket does not remove
     * entries.
     */
    private static WeakHashMap<Activity, ServiceConnection> serviceConnections = new WeakHashMap<>();
    private WsClient wsClient;
    private Handler handler;
    private Runnable reconnectTask;

    public static void startWebsocket(Activity activity) {
        // Without a current site nothing is bound and no socket is opened.
        if (activity != null && CurrentSession.hasCurrentSite()) {
            final ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            serviceConnections.put(activity, serviceConnection);
            // 0x1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
            // running.
            activity.bindService(new Intent(activity, WsService.class), serviceConnection, 0x1);
        }
    }

    public static void stopWebSocket(Activity activity) {
        if (activity != null) {
            final ServiceConnection serviceConnection = serviceConnections.get(activity);
            if (serviceConnection != null) {
                try {
                    // Unbinding a connection that is not bound, for example on a second stop call,
                    // throws IllegalArgumentException, which is caught and logged.
                    activity.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "stopWebSocket IllegalArgumentException : service not registered.");
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        // Reconnects at bind time if the socket has closed since onCreate.
        if (this.wsClient != null && !this.wsClient.isActive()) {
            wsClient.connect();
            Log.d(TAG, "websocket onBind reconnect()");
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        handler = new Handler();
        wsClient = new WsClient(this);
        wsClient.connect();
        startReconnectLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() websocket close()");
        // Cleared first so the loop stops rescheduling; a run already queued finds wsClient null
        // and skips the connect.
        handler = null;
        wsClient.disconnect();
        wsClient = null;
    }

    private void startReconnectLoop() {
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                
                if (wsClient != null) {
                    if (!wsClient.isActive()) {
                        wsClient.connect();
                    }
                }
                
                if (handler != null) {
                    // Reschedules itself every second until onDestroy clears the handler.
                    handler.postDelayed(reconnectTask, 1000);
                }
            }
        };
        reconnectTask.run();
    }
}
