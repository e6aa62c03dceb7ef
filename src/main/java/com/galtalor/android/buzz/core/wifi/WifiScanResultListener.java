/*
 * Callback handed the full WifiManager.getScanResults() list on each scan-results broadcast.
 */
package com.galtalor.android.buzz.core.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Receives the access points found by each Wi-Fi scan of DeviceWifiHelper.
 */
public interface WifiScanResultListener {
    void onResult(List<ScanResult> scanResults);
}
