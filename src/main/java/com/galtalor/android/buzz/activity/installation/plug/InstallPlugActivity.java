/*
 * Runs the smart plug installation flow as a sequence of fragments, starting on a different step
 * for a Wi‑Fi change on an existing plug (StepDiagChangeWifiFragment), a home alarm install from
 * home (Step0InstallHomeAlarmFragment), one from the menu (Step00SetUpPlugFragment), or otherwise
 * Step1ConnectPlugFragment. A single WifiSetupManager holds the chosen plug access point and home
 * Wi‑Fi credentials across steps; fragments reach it through getWifiManager and report choices
 * back through the Wi‑Fi event methods, which store the data and pick the next fragment. On
 * success the site's device list is reloaded before the activity exits, and on destroy the server
 * is told to stop the plug install.
 */
package com.galtalor.android.buzz.activity.installation.plug;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.AbstractDeviceSettingFragment;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.AskDisableSmartNetworkFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step00SetUpPlugFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step0InstallHomeAlarmFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step1ConnectPlugFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step7InstallPlugFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.StepDiagChangeWifiFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi2InfoFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi3PasswordFragment;
import com.galtalor.android.buzz.activity.installation.wifi.WifiSetupManager;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.wifi.SmartNetworkDetectionHelper;

import org.json.JSONObject;

public class InstallPlugActivity extends AbstractInstallationActivity
        implements InstallWifiInterface {
    /**
     * Intent extra key; only its presence is checked in onPrepareView, where it selects the Wi‑Fi
     * change path, and its value is never read here.
     */
    public static final String BUNDLE_EXISTING_PLUG = "deviceplug";

    /**
     * Built in onPrepareView and used by onResume, onPause, onSaveInstanceState and onDestroy, so
     * onPrepareView must run before any of them.
     */
    private WifiSetupManager wifiSetupManager;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // After recreation the manager is rebuilt from the bundle filled by onSaveInstanceState,
        // so the chosen networks survive rotation or process restore.
        if (savedInstanceState != null) {
            this.wifiSetupManager = new WifiSetupManager(savedInstanceState, this);
        }

        // Keeps the screen on while installing, for example through the 10 second wait in
        // Step1ConnectPlugFragment.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_activity_install_plug);

        ToolbarHelper.setToolbar(this);

        AbstractInstallationFragment startFragment = new Step1ConnectPlugFragment();

        // An existing plug takes priority: if the extra is present, the home alarm checks below
        // are skipped even when that product is being installed.
        if (getIntent() != null && getIntent().hasExtra(BUNDLE_EXISTING_PLUG)) {
            startFragment = new StepDiagChangeWifiFragment();
            Flurry.logInstallStart("change_wifi");
        } else if (InstallationManager.getInstance().installingProduct
                == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
            // Home alarm installs from home get an extra intro step
            // (Step0InstallHomeAlarmFragment), which then leads to Step00SetUpPlugFragment, where
            // menu installs start directly.
            if (InstallationManager.getInstance().isComingFromHome()) {
                startFragment = new Step0InstallHomeAlarmFragment();
                Flurry.logInstallStart("install_from_home");
            } else {
                startFragment = new Step00SetUpPlugFragment();
                Flurry.logInstallStart("install_from_menu");
            }

        }

        // Only a fresh start needs a new manager; a restored one is kept.
        if (wifiSetupManager == null) {
            wifiSetupManager = new WifiSetupManager(this);
        }
        // Runs on both the restored and the fresh path, binding the manager to this activity.
        wifiSetupManager.setupManager(this);

        startFragment(startFragment);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the manager, which must already exist.
        this.wifiSetupManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        this.wifiSetupManager.onPause();
    }

    @Override
    public WifiSetupManager getWifiManager() {
        return wifiSetupManager;
    }

    /**
     * checkSelfPermission exists only from API 23, hence the annotation; callers on older versions
     * must not call this.
     */
    @Override
    @RequiresApi(Build.VERSION_CODES.M)
    public boolean checkWifiScanPermission() {
        return super.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public AbstractInstallationActivity getInstallationActivity() {
        return this;
    }

    @Override
    public void finishToDashBoard() {
        // Opens the dashboard first, then asks for this activity to finish.
        this.displayDashboard();
        this.requireFinish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The manager writes its state into the outgoing bundle, and the bundle it returns is the
        // one saved, which onPrepareView later reads back.
        super.onSaveInstanceState(wifiSetupManager.saveContentToBundle(outState));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Flurry.logInstallStop();
        // Clears the Wi‑Fi change flag so a later install does not inherit it.
        InstallationManager.getInstance().setChangeWifiPlug(false);

        wifiSetupManager.onDestroy();

        // Tells the server the plug install for the current site is over; the callback ignores the
        // result.
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_plug", new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                this.handleStopInstallSuccess((JSONObject) o);

            }

            public void handleStopInstallSuccess(JSONObject content) {

            }

            @Override
            public void onFailure(int code, String errorCause, JSONObject content) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void exitSuccessEvent() {
        // Refresh the site's devices
        DialogHelper.displayProgressDialog(this);

        // Reloads the site's devices before leaving; onSuccess and onFailure only log, and
        // onFinish does the exit work.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                this.logDevicesSiteLoaded((DeviceSiteList) o);
            }

            public void logDevicesSiteLoaded(DeviceSiteList deviceList) {
                Log.d("Buzz/InstallPlug", "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int code, String errorCause, JSONObject content) {
                Log.d("Buzz/InstallPlug", "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {

                DialogHelper.dismissProgressDialog();
                // A Wi‑Fi change on an existing plug ends here and resets the flag; a new install
                // goes on to the siren install.
                if(InstallationManager.getInstance().isChangeWifiPlug()) {
                    // do not start siren install
                    InstallationManager.getInstance().setChangeWifiPlug(false);
                } else {
                    startActivity(new Intent(InstallPlugActivity.this, InstallSirenActivity.class));
                }
                // The same result code is set on both paths, just before the activity finishes.
                InstallPlugActivity.this.setResult(AbstractDeviceSettingFragment.PLUG_WIFI_CHANGE_EXIT);
                InstallPlugActivity.this.finish();
            }
        }, 0);

    }


    @Override
    public void refreshState(Class<? extends AbstractInstallationFragment> fragmentCls) {

    }

    @Override
    public void postRetryFragment() {
            // Retrying restarts the flow at the plug connection step.
            changeFragment(new Step1ConnectPlugFragment());

    }

    /**
     * Wifi Events
     **/

    public void choosePlugWifiEvent(ScanResult plugWifi) {
        // Stores the plug's own access point first; with poor network avoidance on, the user is
        // asked to turn it off before the home Wi‑Fi list is shown.
        wifiSetupManager.setDeviceWifi(plugWifi);
        if (SmartNetworkDetectionHelper.isPoorNetworkAvoidanceEnabled(this)) {
            changeFragment(new AskDisableSmartNetworkFragment());
        } else {
            changeFragment(new StepWifi1ListWifiFragment());
        }
    }

    @Override
    public void chooseHomeWifiEvent(ScanResult wifi) {
        // A null network means the user chose manual entry, which goes to StepWifi2InfoFragment
        // and later reaches setHomeWifiManualEvent.
        if (wifi != null) {
            wifiSetupManager.setWifiCredentials(wifi);
            // A security value of 0 skips the password step and goes straight to the plug install
            // step.
            if (wifiSetupManager.getWifiSecurity() == 0) {
                changeFragment(new Step7InstallPlugFragment());
            } else {
                changeFragment(new StepWifi3PasswordFragment());
            }

        } else {
            changeFragment(new StepWifi2InfoFragment());
        }
    }

    @Override
    public void setHomeWifiPasswordEvent(String password) {
        // Both the password and the manual entry paths end at Step7InstallPlugFragment.
        wifiSetupManager.setWifiPassword(password);
        changeFragment(new Step7InstallPlugFragment());
    }

    @Override
    public void setHomeWifiManualEvent(String ssId, String password, int wifiSecurity) {
        wifiSetupManager.setWifiManually(ssId, password, wifiSecurity);
        changeFragment(new Step7InstallPlugFragment());
    }
}
