/*
 * Runs the PIR installation as one activity whose fragments replace each other. It reads a
 * test-mode flag and a device id from the launching intent, or from saved state after a restart,
 * and opens on either the test step or the set-up step. The fragments read and write the device id
 * through this activity. On a successful exit it refreshes the site's device list behind a
 * progress dialog; for a home-alarm install it then restarts the dashboard in a fresh task, and it
 * always finishes. On destroy it asks the server to stop the PIR install and then to stop PIR
 * testing for the held device id.
 */
package com.galtalor.android.buzz.activity.installation.pir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.advice.InstallationAdviceActivity;
import com.galtalor.android.buzz.activity.installation.pir.fragment.Step0SetUpPirFragment;
import com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest1PirFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

/**
 * Activity to install PIR device
 */

public class InstallPirActivity extends AbstractInstallationActivity {

    public static final String KEY_TEST_PIR = "test_PIR";

    /**
     * Starts as "", but becomes null if the intent has no "deviceid" extra. It is restored with a
     * "" default from saved state, and Step1OpenPirFragment overwrites it once the device is
     * learned.
     */
    public String mDeviceId = "";
    private boolean testPirMode = false;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        if (getIntent() != null) {
            testPirMode = getIntent().getBooleanExtra(KEY_TEST_PIR, false);
            mDeviceId = getIntent().getStringExtra("deviceid");

        }

        // This runs after the intent is read, so saved values win after a recreation. The flag
        // falls back to the intent's value when the key is absent.
        if (savedInstanceState != null) {
            mDeviceId = savedInstanceState.getString("deviceid", "");
            testPirMode = savedInstanceState.getBoolean(KEY_TEST_PIR, testPirMode);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_install_pir);
        ToolbarHelper.setToolbar(this);
        // The first fragment depends on testPirMode: StepTest1PirFragment in test mode,
        // Step0SetUpPirFragment otherwise.
        startFragment(updateUpNavButton());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onPrepareView reads back, so the device id and mode survive
        // recreation.
        outState.putString("deviceid", mDeviceId);
        outState.putBoolean(KEY_TEST_PIR, testPirMode);
    }

    @Override
    protected boolean onBackPressedDelegate() {

        // Back is consumed only on the test step outside test mode, where it opens the advice
        // screen. Returning false leaves every other case to the default back handling.
        if (!isTestMode() && getCurrentFragment() instanceof StepTest1PirFragment) {
            InstallationAdviceActivity.startAdviceActivity(this, false, true);
        } else {
            return false;
        }
        return true;
    }

    public boolean isTestMode() {
        return testPirMode;
    }

    public String getDeviceId_2() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void exitSuccessEvent() {
        // The dialog is dismissed in onFinish, so it closes whether the refresh succeeds or fails.
        DialogHelper.displayProgressDialog(this);

        //Force a device refresh
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback<DeviceSiteList>() {

            @Override
            public void onSuccess(DeviceSiteList result_data) {
                onDevicesLoaded(result_data);
            }

            private void onDevicesLoaded(DeviceSiteList result_data) {
                Log.d("Buzz/InstallPir", "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int status_code, String error_body, JSONObject error_type) {
                Log.d("Buzz/InstallPir", "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();

                // Navigation and finishing sit in onFinish rather than in onSuccess or onFailure,
                // so the refresh's outcome does not decide them.
                if(InstallationManager.getInstance().installingProduct
                        == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
                    // Back to a fresh dashboard task
                    Intent returnIntent = new Intent(InstallPirActivity.this, DashboardActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the current task, so the
                    // dashboard becomes its only activity.
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(returnIntent);
                }

                requireFinish();
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The progress dialog is dismissed for any result of the advice screen; only its close leads
        // to the cancel confirmation.
        if (requestCode == InstallationAdviceActivity.REQUEST_CODE) {

            DialogHelper.dismissProgressDialog();

            if (resultCode == InstallationAdviceActivity.RESULT_CLOSE) {
                userCancelConfirmation();
            }
        }
    }

    @Override
    public void postRetryFragment() {
        changeFragment(updateUpNavButton());
    }

    /**
     * Returns a new first-step fragment chosen by testPirMode. onPrepareView and postRetryFragment
     * both use it, so a retry restarts at the same first step.
     */
    private Fragment updateUpNavButton() {
        if (testPirMode) {
            return new StepTest1PirFragment();
        } else {
            return new Step0SetUpPirFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Copied into a final local so the nested callback can capture it. It keeps the id held at
        // destroy time.
        final String deviceId = mDeviceId;
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_pir", new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_data) {
                onStopResult(result_data);
            }

            private void onStopResult(JSONObject result_data) {

            }

            @Override
            public void onFailure(int status_code, String error_body, JSONObject error_type) {

            }

            @Override
            public void onFinish() {
                // Because stopPIRTesting is sent from the outer onFinish, it goes out only after
                // the stopDeviceInstall call has completed, in that order.
                ApplicationBuzz.getApiClient().stopPIRTesting(CurrentSession.getCurrentSite().site_id, deviceId, new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result_data) {
                        // The results of both stop requests are not acted on.
                        onStopPirResult(result_data);
                    }

                    private void onStopPirResult(JSONObject result_data) {

                    }

                    @Override
                    public void onFailure(int status_code, String error_body, JSONObject error_type) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }
}
