/*
 * Contract the wifi installation fragments expect from their host activity. Fragments report their
 * step with refreshState, read scan results through getWifiManager, and hand the chosen, manual or
 * password details back. WifiScanResultReceivedEvent is an empty class that
 * StepWifi1ListWifiFragment subscribes to as a signal to reread results.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public interface InstallWifiInterface {
    public void refreshState(Class<? extends AbstractInstallationFragment> state);

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkWifiScanPermission();

    public interface LocationEnablingCallback {

        void onSuccess();

    }


    public class WifiScanResultReceivedEvent {

    }
    WifiSetupManager getWifiManager();

    /**
     * StepWifi1ListWifiFragment passes null here from its add button.
     */
    void chooseHomeWifiEvent(ScanResult scanResult);

    AbstractInstallationActivity getInstallationActivity();

    void finishToDashBoard();

    void setHomeWifiManualEvent(String ssid, String password, int security);

    void setHomeWifiPasswordEvent(String password) ;

}
