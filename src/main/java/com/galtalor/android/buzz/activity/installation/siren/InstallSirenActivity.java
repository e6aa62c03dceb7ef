/*
 * Hosts the siren installation flow. It keeps the screen on, sets the layout and toolbar, and
 * starts at Step0SetUpSirenFragment, which a retry also swaps back in. On exit success it shows a
 * progress dialog and requests the current site's devices. When that request finishes, it
 * dismisses the dialog, opens the product choice screen only for a home alarm install, and
 * finishes. Every destroy sends a stop-install request for mss_siren on the current site, with
 * callbacks that do nothing with the outcome.
 */
package com.galtalor.android.buzz.activity.installation.siren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step0SetUpSirenFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class InstallSirenActivity extends AbstractInstallationActivity {
    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Ensures screen does not switch off

        setContentView(R.layout.layout_activity_install_siren);

        ToolbarHelper.setToolbar(this);

        // Display start fragment
        startFragment(new Step0SetUpSirenFragment());
    }

    @Override
    public void exitSuccessEvent() {
        // Start progress dialog
        DialogHelper.displayProgressDialog(InstallSirenActivity.this);

        // The device list is not kept: success and failure only write a debug log, so the exit
        // path does not depend on what was fetched.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleDevicesSite((DeviceSiteList) o);
            }

            public void handleDevicesSite(DeviceSiteList devices) {
                Log.d("Buzz/InstallSiren", "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int cause, String message, JSONObject error) {
                Log.d("Buzz/InstallSiren", "getDevicesSite onFailure");

            }

            @Override
            public void onFinish() {
                // The dialog is dismissed before any navigation, so it is not left showing over
                // the next screen or after finish.
                DialogHelper.dismissProgressDialog();

                // For a home alarm install, the product choice screen is started before this
                // activity finishes; any other product just finishes.
                if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
                    Intent intent = new Intent(InstallSirenActivity.this, ProductInstallationChoiceActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 0);
    }

    @Override
    public void postRetryFragment() {
        changeFragment(new Step0SetUpSirenFragment());
    }

    @Override
    protected void onDestroy() {
        // This runs on every destroy, including right after exitSuccessEvent's finish, and uses
        // the current site's id with the mss_siren string.
        super.onDestroy();

        // Abort the install
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_siren", new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleStopResult((JSONObject) o);
            }

            public void handleStopResult(JSONObject response) {
            }

            @Override
            public void onFailure(int cause, String message, JSONObject error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public static String sDeviceId = "";
}
