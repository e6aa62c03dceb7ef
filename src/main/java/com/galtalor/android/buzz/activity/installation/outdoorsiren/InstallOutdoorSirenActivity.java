/*
 * Hosts the outdoor siren setup and mount steps as fragments and chooses the OutdoorSirenManager
 * that those steps reach through getSirenInstallManager. Intent extras set the mode: FROM_INSTALL,
 * which is true by default, starts the setup step with DefaultOutdoorSirenManager;
 * FROM_GLOBAL_TESTING starts the mount step with the same manager; otherwise the mount step runs
 * with NoActionOutdoorSirenManager. The siren id is kept in the static sDeviceId, which
 * DefaultOutdoorSirenManager also reads. exitSuccessEvent reloads the site's devices, then returns
 * RESULT_OK with the device id and finishes. onDestroy always asks the server to stop siren
 * installation on the current site.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step0SetUpOutdoorSirenFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.mount.Step0MountOutdoorSirenFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

/***
 * This activity manages the installation of the siren
 *
 */
public class InstallOutdoorSirenActivity extends AbstractInstallationActivity {

    public static final String SHOW_BACK = "SHOW_BACK";
    /**
     * startInstallOutdoorSirenActivity uses this request code, so callers match their result
     * against it.
     */
    public static final int REQUEST_CODE = 42;
    private static final String logTag = InstallOutdoorSirenActivity.class.getSimpleName();
    /**
     * Static, so it keeps its last value across instances; an intent without DEVICE_ID leaves it
     * unchanged.
     */
    public static String sDeviceId = "";
    private boolean showBack = false;
    private boolean fromGlobalTesting = false;
    /**
     * Defaults to true, so an intent without the extra takes the setup path.
     */
    private boolean fromInstall = true;
    private OutdoorSirenManager outdoorSirenManager;
    /**
     * Set through setStopFlashOnBack; while it is true, the next back press stops the flashing
     * once.
     */
    private boolean stopFlashOnBack = false;

    public OutdoorSirenManager getSirenInstallManager() {
        return outdoorSirenManager;
    }


    public static void startInstallOutdoorSirenActivity(Activity activity, boolean showBack) {
        Intent intent = new Intent(activity, InstallOutdoorSirenActivity.class);
        intent.putExtra(SHOW_BACK, showBack);
        // Both flags are false here, so onPrepareView opens the mount step with
        // NoActionOutdoorSirenManager.
        intent.putExtra("FROM_INSTALL", false);
        intent.putExtra("FROM_GLOBAL_TESTING", false);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only builds the intent and leaves launching to the caller; FROM_GLOBAL_TESTING selects the
     * mount step with the real manager for deviceId.
     */
    public static Intent mountSirenFromGlobalTesting(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, InstallOutdoorSirenActivity.class);
        intent.putExtra(SHOW_BACK, true);
        intent.putExtra("FROM_INSTALL", false);
        intent.putExtra("FROM_GLOBAL_TESTING", true);
        intent.putExtra("DEVICE_ID", deviceId);
        return intent;
    }

    @Override
    public void onPrepareView(final Bundle savedState) {
        // Keeps the screen on while the installation steps are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_activity_install_outdoor_siren);
        ToolbarHelper.setToolbar(this);
        // Without an intent, the field defaults stay: setup path, no back button.
        if (getIntent() != null) {
            showBack = getIntent().getBooleanExtra(SHOW_BACK, false);
            fromInstall = getIntent().getBooleanExtra("FROM_INSTALL", true);
            fromGlobalTesting = getIntent().getBooleanExtra("FROM_GLOBAL_TESTING", false);
            if (getIntent().hasExtra("DEVICE_ID")) {
                sDeviceId = getIntent().getStringExtra("DEVICE_ID");
            }
        }

        // FROM_INSTALL is checked first, so if both flags are true the setup path wins.
        if (fromInstall) {
            startFragment(new Step0SetUpOutdoorSirenFragment());
            outdoorSirenManager = new DefaultOutdoorSirenManager(this);
        } else if (fromGlobalTesting) {
            startFragment(new Step0MountOutdoorSirenFragment());
            outdoorSirenManager = new DefaultOutdoorSirenManager(this);
        } else {
            startFragment(new Step0MountOutdoorSirenFragment());
            outdoorSirenManager = new NoActionOutdoorSirenManager();
        }
    }

    public boolean hasShowBack() {
        return showBack;
    }

    public boolean isfromInstall() {
        return fromInstall;
    }

    public boolean isfromGlobalTesting() {
        return fromGlobalTesting;
    }

    @Override
    public void exitSuccessEvent() {
        DialogHelper.displayProgressDialog(this);
        // The device list is only logged; the exit itself happens in onFinish.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDevicesLoaded((DeviceSiteList) result);
            }

            @Override
            public void onFailure(int code, String errorJson, JSONObject errorObject) {
                Log.d(logTag, "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                // When the home alarm is the product being installed, the product choice screen
                // opens before this activity finishes, so installation goes on there.
                if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
                    Intent i = new Intent(InstallOutdoorSirenActivity.this, ProductInstallationChoiceActivity.class);
                    InstallOutdoorSirenActivity.this.startActivity(i);
                }
                // This runs in onFinish rather than onSuccess, so the result does not depend on
                // the device list having loaded.
                Intent i = new Intent();
                i.putExtra("DEVICE_ID", sDeviceId);
                InstallOutdoorSirenActivity.this.setResult(RESULT_OK, i);
                InstallOutdoorSirenActivity.this.finish();
            }

            public void handleDevicesLoaded(DeviceSiteList result) {
                Log.d(logTag, "getDevicesSite onSuccess");
            }
        }, 0);
    }

    public void setStopFlashOnBack(boolean stopFlashOnBack) {
        this.stopFlashOnBack = stopFlashOnBack;
    }

    @Override
    protected boolean onBackPressedDelegate() {
        if (stopFlashOnBack) {
            // The flag is cleared first, so repeated back presses send only one stop request.
            stopFlashOnBack = false;
            getSirenInstallManager().stopFlash();
        }
        // After stopping, normal back handling continues in the base class.
        return super.onBackPressedDelegate();
    }

    @Override
    public void postRetryFragment() {
        // A retry always restarts at the setup step, whatever mode opened the activity.
        changeFragment(new Step0SetUpOutdoorSirenFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy; the callback ignores both the result and any error.
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_siren",
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object ignored) {
                        handleStopResult((JSONObject) ignored);
                    }

                    public void handleStopResult(JSONObject ignored) {

                    }

                    @Override
                    public void onFailure(int code, String errorJson, JSONObject error) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
