/*
 * Keeps a WebSocketClient connected while the service lives. onCreate connects the client and
 * starts a keep-alive task that reconnects a dropped client and reposts itself each second.
 * Binding also reconnects if needed. onDestroy ends the loop, then disconnects and unregisters the
 * client.
 */
package com.galtalor.android.mss.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class WebSocketService extends Service {

    private Handler handler;
    private Runnable keepAliveTask;
    private WebSocketClient client;


    @Override
    public IBinder onBind(Intent intent) {
        GaltalorLog.debug("Galtalor", "WebSocketService bind");

        if (null!=client)
        {
            if (!client.isConnected())
            {
                client.connect();
                GaltalorLog.debug("Galtalor", "WebSocketService reconnect");
            }
        }
        // No binder is returned, so binding only triggers the reconnect above.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        return super.onStartCommand(intent, flags, startid);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GaltalorLog.debug("Galtalor", "WebSocketService create");
        // Created in onCreate, which runs on the main thread, so the keep-alive task runs there
        // too.
        handler = new Handler();

        client = new WebSocketClient();
        client.connect();

        scheduleKeepAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GaltalorLog.debug("Galtalor", "WebSocketService destroy");
        // Nulling the handler first ends the loop: the still-pending task runs once more, finds
        // both fields null, and does not repost.
        handler = null;
        client.disconnect();
        client.unregister();
        client = null;
    }

    private void scheduleKeepAlive() {
        keepAliveTask = new Runnable() {
            @Override
            public void run() {
                if (null!=client) {
                    if (!client.isConnected()) {
                        client.connect();
                        GaltalorLog.debug("Galtalor", "WebSocketService keep alive connect");
                    }
                }
                if (handler!=null) {
                    // Reposts itself every 1000 ms, so a dropped connection is retried within
                    // about a second.
                    handler.postDelayed(keepAliveTask, 1 * 1000);
                }
            }
        };
        // The first check runs immediately; later ones come from the handler.
        keepAliveTask.run();
    }

}
