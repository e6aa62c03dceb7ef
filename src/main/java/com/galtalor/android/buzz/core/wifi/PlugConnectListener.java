/*
 * Callbacks DeviceWifiHelper reports to: the access point join result from setup, then the request
 * outcome from sendPlugRequest.
 */
package com.galtalor.android.buzz.core.wifi;

/**
 * Steps of sending the home Wi-Fi credentials to a plug: joining the plug's access point, then
 * the request to the plug. onRequestFinish follows onRequestSuccess or onRequestFailure.
 */
public interface PlugConnectListener {
    void onPlugWifiConnect();

    void onPlugWifiConnectFailure();

    void onRequestSuccess();

    void onRequestFailure();

    void onRequestFinish();
}
