/*
 * Runs the phone side of a plug setup. startScan feeds scan results to a WifiScanResultListener.
 * setup keeps the home network in the pending fields, joins the plug's open access point and arms
 * a 30 s timer. The receiver calls onPlugJoined once the phone is connected to that SSID, and
 * sendPlugRequest then posts the home network to the gateway over HTTP. onPlugJoined and the timer
 * both begin with clearPending, so only the first to run acts. init() must come before any
 * broadcast is seen, and destroy() undoes it.
 */
package com.galtalor.android.buzz.core.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Wi-Fi work of the plug installation on Android's WifiManager: scanning, joining the plug's own
 * access point, sending it the home network, and going back to the saved network.
 */
public class DeviceWifiHelper {

    private static final String TAG = "Buzz/DeviceWifiHelper";
    /** Security codes the plug understands (also offered by the manual entry screen). */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA_WPA2 = 4194310;
    /** How long joining the plug's access point may take. */
    private static final long CONNECT_TIMEOUT_MS = 30000;

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Bound to the main looper, so the timeout runs on the same thread as the receiver registered
     * without a handler. This keeps the pending fields on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WifiScanResultListener scanListener;
    /**
     * Lets init() and destroy() be called repeatedly. Unregistering a receiver that is not
     * registered throws, so the flag is checked first.
     */
    private boolean receiverRegistered = false;

    // plug access point being joined by setup(), with what to send once joined
    private String pendingPlugSsid;
    private String pendingSsid;
    private int pendingSecurity;
    private String pendingPassword;
    private ScanResult pendingPlug;
    private PlugConnectListener pendingListener;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            // Copied before clearPending nulls pendingListener. clearPending also nulls
            // pendingPlugSsid, so a late connection broadcast cannot report success after this
            // failure.
            PlugConnectListener listener = pendingListener;
            clearPending();
            if (listener != null) {
                listener.onPlugWifiConnectFailure();
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                if (scanListener != null) {
                    List<ScanResult> results = wifiManager.getScanResults();
                    scanListener.onResult(results);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // pendingPlugSsid is non-null only between setup and clearPending, so connections
                // outside a plug setup are ignored.
                if (info != null && info.isConnected() && pendingPlugSsid != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // Both sides are quoted: getSSID wraps a UTF-8 name in double quotes, which is
                    // why setup quotes plug.SSID. Another network connecting, such as the saved
                    // home one, does not match.
                    if (wifiInfo != null && pendingPlugSsid.equals(wifiInfo.getSSID())) {
                        onPlugJoined();
                    }
                }
            }
        }
    };

    public DeviceWifiHelper(Activity activity) {
        this.context = activity.getApplicationContext();
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts listening for scan results and connection changes; paired with destroy().
     */
    public void init() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    public void destroy() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // Cancels a pending plug timeout so it cannot fire into a listener after teardown.
        handler.removeCallbacks(connectTimeout);
    }

    /**
     * Turns Wi-Fi on if needed and scans; each result list goes to listener.
     */
    public void startScan(WifiScanResultListener listener) {
        // Replaces any earlier listener, which then gets every later scan-results broadcast,
        // including those from restartScan.
        this.scanListener = listener;
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }

    public void restartScan() {
        wifiManager.startScan();
    }

    /**
     * 0 for an open network, 1 for WEP, 4194310 for WPA/WPA2.
     */
    public int getWifiSecurityCode(ScanResult scanResult) {
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // WEP is tested first; any other WPA, PSK or EAP mark gives the WPA code. Example:
        // "[WPA2-PSK-CCMP][ESS]" gives 4194310, "[WEP][ESS]" gives 1, and "[ESS]" or null gives 0.
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("EAP")) {
            return SECURITY_WPA_WPA2;
        }
        return SECURITY_NONE;
    }

    /**
     * The saved network the phone is connected to now, or null.
     */
    public WifiConfiguration getCurrentWifiConfiguration() {
        WifiInfo info = wifiManager.getConnectionInfo();
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (info == null || configurations == null) {
            return null;
        }
        for (WifiConfiguration configuration : configurations) {
            // Matched by networkId. When the phone is not connected, getNetworkId() is -1, which
            // no saved configuration has, so the method returns null.
            if (configuration.networkId == info.getNetworkId()) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Goes back to a saved network, e.g. the one used before joining the plug.
     */
    public void enable(WifiConfiguration configuration) {
        // attemptConnect true makes this the network to join and disables the others; reconnect()
        // then starts the join.
        wifiManager.enableNetwork(configuration.networkId, true);
        wifiManager.reconnect();
    }

    /**
     * Joins the plug's open access point, then sends it the home network with sendPlugRequest.
     * listener gets onPlugWifiConnect, or onPlugWifiConnectFailure when the plug cannot be joined
     * within 30 s.
     */
    public void setup(String ssid, int security, String password, ScanResult plug, PlugConnectListener listener) {
        // Registers the receiver if needed, since the join is noticed only through the connection
        // broadcast.
        init();
        pendingSsid = ssid;
        pendingSecurity = security;
        pendingPassword = password;
        pendingPlug = plug;
        pendingListener = listener;
        // Example: an access point named PLUG-1 is stored and compared as "PLUG-1", quotes
        // included.
        pendingPlugSsid = "\"" + plug.SSID + "\"";

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = pendingPlugSsid;
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(configuration);
        // addNetwork returns -1 on failure. The failure still goes through connectTimeout, posted
        // now, so the listener hears of it later on the main thread and never inside this call.
        if (networkId < 0 || !wifiManager.enableNetwork(networkId, true)) {
            Log.e(TAG, "cannot join " + plug.SSID);
            handler.post(connectTimeout);
            return;
        }
        wifiManager.reconnect();
        // Armed after reconnect. If the plug's connection broadcast arrives first, clearPending
        // removes this timer.
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
    }

    private void onPlugJoined() {
        PlugConnectListener listener = pendingListener;
        String ssid = pendingSsid;
        int security = pendingSecurity;
        String password = pendingPassword;
        ScanResult plug = pendingPlug;
        clearPending();
        // onPlugWifiConnect is always reported before the request starts, so every request
        // callback follows it.
        listener.onPlugWifiConnect();
        sendPlugRequest(ssid, security, password, plug, listener);
    }

    private void clearPending() {
        // Removing the timer and nulling pendingPlugSsid together end the setup; neither the
        // timeout nor the receiver will act on it again.
        handler.removeCallbacks(connectTimeout);
        pendingPlugSsid = null;
        pendingListener = null;
        pendingPlug = null;
    }

    /**
     * Sends the home network (ssid, security code, password) to the plug, which is the gateway of
     * the access point the phone is on.
     */
    public void sendPlugRequest(String ssid, int security, String password, ScanResult plug, final PlugConnectListener listener) {
        int gateway = wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().gateway;
        if (gateway == 0) {
            Log.e(TAG, "not on the plug's network");
            listener.onRequestFailure();
            // Both callbacks run here, synchronously, in the same failure-then-finish order an
            // HTTP failure produces.
            listener.onRequestFinish();
            return;
        }
        // System property buzz.plugHost, when set (tests: 127.0.0.1), replaces the plug's address.
        String url = "http://" + System.getProperty("buzz.plugHost", Formatter.formatIpAddress(gateway)) + "/galtalor.html";

        RequestParams params = new RequestParams();
        params.put("ssid", ssid);
        params.put("security", security);
        params.put("password", password);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(3, 10000);
        Log.d(TAG, "POST " + url + " ssid=" + ssid + " security=" + security);
        // AsyncHttpClient calls onSuccess or onFailure and then onFinish, which is the order
        // PlugConnectListener promises.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                listener.onRequestSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.e(TAG, "plug request failed " + statusCode + " " + error);
                listener.onRequestFailure();
            }

            @Override
            public void onFinish() {
                listener.onRequestFinish();
            }
        });
    }
}
