/*
 * Holds the state of the wifi setup flow: the chosen device access point, the home network SSID,
 * password and security code, a saved WifiConfiguration and the latest scan results. This state
 * can be written to and restored from a Bundle. setupManager(activity) creates the
 * DeviceWifiHelper, the scan listener and the Handler, and it must run before onResume, tryToScan,
 * setWifiCredentials or sendToDevice. Each scan delivery replaces scanResults, posts an event and
 * schedules a new scan 5 seconds later. onPause destroys the helper, and onDestroy stops further
 * scheduling. The location and permission checks use dialogs and return to the dashboard when the
 * user refuses.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.core.wifi.DeviceWifiHelper;
import com.galtalor.android.buzz.core.wifi.PlugConnectListener;
import com.galtalor.android.buzz.core.wifi.WifiScanResultListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WifiSetupManager {

    /**
     * Starts empty so that the two filter methods return empty lists before any scan arrives.
     */
    private List<ScanResult> scanResults = new ArrayList<>();

    private ScanResult deviceWifi;
    private String ssid = "";
    private String password = "";
    private int wifiSecurity = 0;
    private DeviceWifiHelper deviceWifiHelper;
    private WifiConfiguration savedWifi;
    private WifiScanResultListener scanResultListener;
    private Handler handler;
    /**
     * Set when the user is sent to the system location settings, and used at the next onResume.
     */
    private InstallWifiInterface.LocationEnablingCallback pendingLocationCallback = null;

    private InstallWifiInterface installInterface;

    /**
     * Reads the keys written by saveContentToBundle. Bundle.getString returns null for a missing
     * key and getInt returns 0, so ssid and password can be null here rather than "".
     */
    public WifiSetupManager(Bundle savedInstance, InstallWifiInterface installInterface) {
        super();
        this.deviceWifi = savedInstance.getParcelable("plug");
        this.ssid = savedInstance.getString("w_ssid");
        this.password = savedInstance.getString("w_pwd");
        this.wifiSecurity = savedInstance.getInt("w_security");
        this.savedWifi = savedInstance.getParcelable("saved_wifi");
        this.installInterface = installInterface;
        Log.d("Buzz/WifiSetupManager", "Saved instance: " + this.deviceWifi + " " + this.ssid + " " + this.wifiSecurity);

    }

    /**
     * Starts a fresh flow; setupManager is still required before use.
     */
    public WifiSetupManager(InstallWifiInterface installInterface) {
        this.installInterface = installInterface;
        Log.d("Buzz/WifiSetupManager", "Empty WifiSetupManager created");
    }

    public void setupManager(Activity activity) {
        this.deviceWifiHelper = new DeviceWifiHelper(activity);

        this.scanResultListener = new WifiScanResultListener() {
            @Override
            public void onResult(List<ScanResult> sc) {
                Log.d("Buzz/WifiSetupManager", "Received " + sc.size());
                // Each delivery replaces the whole list. The posted event carries no data, so
                // subscribers read the results through the getters.
                scanResults = sc;
                EventBus.getDefault().post(new InstallWifiInterface.WifiScanResultReceivedEvent());

                // handler is null after onDestroy, so the 5000 ms rescan loop stops scheduling
                // itself from then on.
                if (handler != null && deviceWifiHelper != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceWifiHelper.restartScan();
                        }
                    }, 5000);
                }
            }
        };

        // new Handler() uses the Looper of the calling thread, so setupManager has to be called on
        // a thread that has one, such as the UI thread.
        this.handler = new Handler();
    }

    public void onResume() {
        // The helper is initialised on every resume because onPause destroys it.
        this.deviceWifiHelper.init();

        tryToScan();

        // resume the location check after coming back from the location settings
        if (this.pendingLocationCallback != null) {
            // On this second check the settings are not offered again: if location is still off, a
            // closing dialog is shown and the flow returns to the dashboard.
            ensureLocationEnabled(this.pendingLocationCallback);
            // Cleared so that the check is repeated only once per trip to the settings.
            this.pendingLocationCallback = null;
        }
    }

    public void onPause() {
        this.deviceWifiHelper.destroy();
    }

    public void onDestroy() {
        // This only stops new rescans from being scheduled; a rescan that is already posted is not
        // removed.
        this.handler = null;
    }

    /**
     * Uses the same keys that the Bundle constructor reads.
     */
    public Bundle saveContentToBundle(Bundle savedInstanceState) {
        Log.d("Buzz/WifiSetupManager", "onSaveInstanceState " + this.deviceWifi + " " + this.ssid + " " + this.wifiSecurity);
        savedInstanceState.putParcelable("plug", this.deviceWifi);
        savedInstanceState.putString("w_ssid", this.ssid);
        savedInstanceState.putString("w_pwd", this.password);
        savedInstanceState.putInt("w_security", this.wifiSecurity);
        savedInstanceState.putParcelable("saved_wifi", savedWifi);
        return savedInstanceState;
    }

    public void setDeviceWifi(ScanResult wifi) {
        deviceWifi = wifi;
    }

    public ScanResult getDeviceWifi() {
        return deviceWifi;
    }

    public String getSSID() {
        return ssid;
    }

    public WifiConfiguration getSavedWifi() {
        return savedWifi;
    }

    public void setSavedWifi(WifiConfiguration w) {
        savedWifi = w;
    }

    public void setWifiCredentials(ScanResult wifi) {
        this.ssid = wifi.SSID;
        // The security code comes from deviceWifiHelper, so setupManager must have run first.
        this.wifiSecurity = deviceWifiHelper.getWifiSecurityCode(wifi);
        Log.d("Buzz/WifiSetupManager","ChooseHomeWifiEvent " + wifiSecurity + " / " + wifi.toString());
    }

    public void setWifiPassword(String password) {
        this.password = password;
    }

    /**
     * Manual entry sets all three values directly, without a scan result.
     */
    public void setWifiManually(String ssid, String password, int wifiSecurity) {
        this.ssid = ssid;
        this.password = password;
        this.wifiSecurity = wifiSecurity;
    }

    public int getWifiSecurity() {
        return wifiSecurity;
    }

    public DeviceWifiHelper getDeviceWifiHelper() {
        return deviceWifiHelper;
    }

    /**
     * Leaves out every SSID starting with "Galtalor Security". getWifiPlugList requires the longer
     * prefix "Galtalor Security AP", so a name with the short prefix but without "AP" ends up in
     * neither list.
     */
    public List<ScanResult> getWifiExceptPlugList() {
        List<ScanResult> result = new ArrayList<>();
        for (ScanResult r : scanResults) {
            if (!r.SSID.startsWith("Galtalor Security")) {
                result.add(r);
            }
        }
        return result;
    }

    public List<ScanResult> getWifiPlugList() {
        List<ScanResult> result = new ArrayList<>();
        for (ScanResult r : scanResults) {
            if (r.SSID.startsWith("Galtalor Security AP")) {
                result.add(r);
            }
        }
        return result;
    }

    public String getPassword() {
        return password;
    }

    public void sendToDevice(PlugConnectListener connectListener) {
        // Both send methods pass the same SSID, security code, password and device access point;
        // they differ only in which helper method receives them.
        this.deviceWifiHelper.setup(this.ssid, this.wifiSecurity, this.password, this.deviceWifi, connectListener);
    }

    public void sendToDeviceFallBack(PlugConnectListener connectListener) {
        deviceWifiHelper.sendPlugRequest(ssid, wifiSecurity, password, deviceWifi, connectListener);
    }

    public void tryToScan() {
        // Below API 23 the scan starts without the runtime permission check.
        if (Build.VERSION.SDK_INT >= 23 && !this.installInterface.checkWifiScanPermission()) {
            // do not run scan if Android permissions are disabled
            Log.d("Buzz/WifiSetupManager", "cannot scan wifi without permission");
            return;
        }
        this.deviceWifiHelper.startScan(this.scanResultListener);
    }


//region LOCATION
    private void ensureLocationEnabled(InstallWifiInterface.LocationEnablingCallback callback) {
        LocationManager manager = (LocationManager) this.installInterface.getInstallationActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the network location provider is checked.
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean isPermissionRequiredOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // Below Android 6.0 (M), success is reported whatever the provider state.
        if (!isPermissionRequiredOS || networkEnabled) {
            // before Android 6.0 or network location enabled
            callback.onSuccess();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(installInterface.getInstallationActivity());
            alertDialogBuilder.setTitle(R.string.AndroidPermission_locationLimited_title1);
            alertDialogBuilder.setMessage(R.string.AndroidPermission_locationLimited_text1);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WifiSetupManager.this.installInterface.finishToDashBoard();
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
    }

    /**
     * Checks the network provider, despite the variable name. If location is needed and off, OK
     * stores the callback and opens the location settings, and onResume checks again on return.
     * Cancel shows a warning and then goes to the dashboard.
     */
    public void checkLocEnabled(InstallWifiInterface.LocationEnablingCallback lecb) {
        LocationManager lm = (LocationManager) this.installInterface.getInstallationActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isPermissionRequiredOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (isPermissionRequiredOS && !gps_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.installInterface.getInstallationActivity());
            dialog.setTitle(R.string.AndroidPermission_locationNeeded_title1);
            dialog.setMessage(R.string.AndroidPermission_locationLimited_modal);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Stored before leaving so that onResume can run the follow-up check when the
                    // user comes back.
                    pendingLocationCallback = lecb;
                    WifiSetupManager.this.installInterface.getInstallationActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // warn user that he is going to fail because of android permission
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(installInterface.getInstallationActivity());
                    alertDialogBuilder.setTitle(R.string.AndroidPermission_locationLimited_title1);
                    alertDialogBuilder.setMessage(R.string.AndroidPermission_locationLimited_text1);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                    alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            installInterface.finishToDashBoard();
                        }
                    });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            lecb.onSuccess();
        }
    }
//endregion

    //region PERMISSIONS
    public void checkWifiPermission() {
        // Asks for coarse location. When it is granted, tryToScan runs again; when it is denied,
        // the flow goes to the dashboard.
        AndroidPermissionHelper.Builder.goWithPermission(
                this.installInterface.getInstallationActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                R.string.AndroidPermission_locationNeeded_text1,
                R.string.AndroidPermission_locationLimited_text1,

                new AndroidPermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        tryToScan();
                    }

                    @Override
                    public void onPermissionDenied() {
                        WifiSetupManager.this.installInterface.finishToDashBoard();
                    }
                }
        ).moreInformation(R.string.AndroidPermission_locationInfo_text1).start();
    }
    //endregion

}
