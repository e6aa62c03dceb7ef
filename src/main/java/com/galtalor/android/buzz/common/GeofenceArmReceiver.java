/*
 * Runs on the broadcast from the notification action. The notification is cancelled first, before
 * any API reply arrives, and only the failure callback does anything further.
 */
package com.galtalor.android.buzz.common;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.common.helper.NotificationHelper;

import org.json.JSONObject;

/**
 * The "arm" action of a geofence notification: arms the notification's site and clears the
 * notification. A refused call raises the geofence error notification.
 */
public class GeofenceArmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id extra must be a decimal string; Integer.parseInt throws on null or non-numeric
        // text.
        notifManager.cancel(Integer.parseInt(intent.getStringExtra(NotificationHelper.ID_EXTRA_ID)));
        // Success needs no handling here. context is final so the failure callback can use it to
        // post the error notification.
        ApplicationBuzz.getApiClient().changeSecurityLevel(intent.getStringExtra(NotificationHelper.SITE_EXTRA_ID), "armed", new ApiCallback<JSONObject>() {
            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                NotificationHelper.newErrorNotification(context);
            }
        });
    }
}
