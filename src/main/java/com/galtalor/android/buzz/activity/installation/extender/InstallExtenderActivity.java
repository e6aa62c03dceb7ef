/*
 * Hosts the extender installation flow and holds the state its fragments share.
 * startInstallExtenderActivity packs the back and advice flags into the intent, and onPrepareView
 * reads them back and opens the first step. Advice mode starts at the advice fragment; otherwise
 * the flow starts at set-up. Fragments read the mode through isAdvice and publish the learned
 * device id in the static sDeviceId. Outside advice mode, destroying the activity asks the server
 * to stop the mss_extender install. A successful exit refreshes the site's device list before
 * finishing.
 */
package com.galtalor.android.buzz.activity.installation.extender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.extender.fragment.Step0SetUpExtenderFragment;
import com.galtalor.android.buzz.activity.installation.extender.fragment.Step1AdviceExtenderFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class InstallExtenderActivity extends AbstractInstallationActivity {

    /**
     * This field is static, so it outlives any one activity instance; Step2InstallExtenderFragment
     * writes it on DeviceLearnOk, and nothing here resets it.
     */
    public static String sDeviceId = "";
    /**
     * Both flags are filled from intent extras in onPrepareView and are false when an extra is
     * absent.
     */
    boolean showBack, advice;

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isAdvice() {
        return advice;
    }

    /**
     * The extra keys must match the ones read in onPrepareView, or the flags silently fall back to
     * false.
     */
    public static void startInstallExtenderActivity(Activity from, boolean showBack, boolean advice) {
        Intent intent = new Intent(from, InstallExtenderActivity.class);
        intent.putExtra("SHOW_BACK", showBack);
        intent.putExtra("ADVICE_MODE", advice);
        from.startActivity(intent);
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // The screen stays on for the whole flow, so the display does not sleep while the user
        // waits for device events that can take minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        showBack = this.getIntent().getBooleanExtra("SHOW_BACK", false);
        advice = this.getIntent().getBooleanExtra("ADVICE_MODE", false);

        setContentView(R.layout.layout_activity_install_extender);
        ToolbarHelper.setToolbar(this);

        // Advice mode skips the set-up step; in that mode Step1AdviceExtenderFragment shows a
        // finish button and never starts a device install.
        if (isAdvice()) {
            startFragment(new Step1AdviceExtenderFragment());
        }
        else {
            startFragment(new Step0SetUpExtenderFragment());
        }
    }

    @Override
    public void postRetryFragment() {
        // Every retry, from any error fragment in this flow, restarts at the set-up step rather
        // than the advice step.
        changeFragment(new Step0SetUpExtenderFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a non-advice run starts an install, so only that kind of run stops one.
        // getCurrentSite is reached only after isCurrentUserValid returns true. The stop request's
        // success and failure results are both ignored.
        if (!isAdvice() && CurrentSession.isCurrentUserValid()) {
            ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_extender", new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleStopResult((JSONObject)o);
                }

                public void handleStopResult(JSONObject result) {
                    // do nothing.
                }

                @Override
                public void onFailure(int failureCause, String responseMessage, JSONObject response) {
                    // nothing.
                }

                @Override
                public void onFinish() {}
            });
        }
    }

    @Override
    public void exitSuccessEvent() {
        // The progress dialog stays up until onFinish, which dismisses it and finishes the
        // activity whether the request succeeded or failed; the returned device list is not used
        // by these handlers.
        DialogHelper.displayProgressDialog(this);
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleDevices((DeviceSiteList)o);
            }

            public void handleDevices(DeviceSiteList list) {
                // do nothing
            }

            @Override
            public void onFailure(int failureCause, String responseMessage, JSONObject response) {
                // do nothing
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                InstallExtenderActivity.this.finish();
            }
        }, 0);
    }

    @Override
    public void userCancelConfirmation() {
        // Advice mode never installs anything, so it exits at once through requireFinish and
        // bypasses the inherited cancel handling.
        if (isAdvice()) {
            requireFinish(); // force exit
        }
        else {
            super.userCancelConfirmation();
        }
    }
}
