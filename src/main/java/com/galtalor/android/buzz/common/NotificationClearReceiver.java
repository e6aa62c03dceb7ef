/*
 * Broadcast receiver that, on any broadcast it gets, removes notifications through
 * NotificationHelper. The intent's contents are never read.
 */
package com.galtalor.android.buzz.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtalor.android.buzz.common.helper.NotificationHelper;

public class NotificationClearReceiver extends BroadcastReceiver {

    /**
     * Action string that senders can target to trigger the clear.
     */
    public static final String ACTION = "com.galtalor.android.buzz.CLEAR_NOTIFICATIONS";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.removeNotifications(context);
    }
}
