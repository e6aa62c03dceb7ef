/*
 * Sets the app up for the fixed production environment. setupDefault writes constant URLs and
 * client credentials into Config's static fields and registers the Galtalor SDK with them. setup
 * runs that and then calls back synchronously.
 */
package com.galtalor.android.buzz.startup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.mss.sdk.EnvironmentProd;
import com.galtalor.android.mss.sdk.Galtalor;

public class Environment {

    public static void setupDefault(Context context) {
        Config.BASE_URL = "https://api.vendor.example";
        Config.SSO_URL = "https://sso.vendor.example/oauth";
        Config.WEBSOCKET = "wss://websocket.vendor.example/events/websocket";
        Config.CLIENT_ID = "YOUR_CLIENT_ID";
        Config.CLIENT_SECRET_API = "YOUR_CLIENT_SECRET";
        // Config must be filled first because the credentials are read from it here. The cast
        // requires the application context to be an ApplicationBuzz.
        Galtalor.register((ApplicationBuzz) context.getApplicationContext(), Config.CLIENT_ID, Config.CLIENT_SECRET_API, new EnvironmentProd());
    }

    public static void setup(Activity activity, @Nullable Environment.SetupEnvironmentCallback listener) {
        setupDefault(activity);
        if (listener != null) {
            listener.onEnvironmentReady();
        }
    }

    /**
     * Returns true whatever the context.
     */
    public static boolean isProdEnvActive(Context context) {
        return true;
    }

    interface SetupEnvironmentCallback {
        void onEnvironmentReady();
    }
}
