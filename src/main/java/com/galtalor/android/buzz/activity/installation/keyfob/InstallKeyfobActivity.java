/*
 * Hosts the key fob installation as a sequence of fragments and decides where the user goes when
 * it ends. onPrepareView keeps the screen on, sets the layout and toolbar, and starts on
 * getFirstFragment, which postRetryFragment reuses to restart. Both exits, the
 * StartCameraInstallationEvent received over EventBus and exitSuccessEvent, reload the site's
 * devices first and branch in onFinish on InstallationManager's installingProduct. For the home
 * alarm product, the first exit opens camera installation and the second opens the dashboard.
 * onDestroy always asks the API to stop the device install for the current site.
 */
package com.galtalor.android.buzz.activity.installation.keyfob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.activity.installation.keyfob.fragment.Step0SetUpKeyFobFragment;
import com.galtalor.android.buzz.activity.installation.keyfob.fragment.Step1OpenKeyFobFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class InstallKeyfobActivity extends AbstractInstallationActivity {

    /**
     * Static, so one value is shared by every instance and outlives any single activity instance
     * for as long as the process lives.
     */
    public static String sDeviceId = "";

    public InstallKeyfobActivity() {
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        // Applies only to this window and lapses when the window goes away, so nothing needs to
        // clear it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.setContentView(R.layout.layout_activity_install_fob);

        ToolbarHelper.setToolbar(this);

        this.startFragment(getFirstFragment());
    }

    @Override
    protected boolean shouldUseEventBus() {
        // The @Subscribe handler below gets StartCameraInstallationEvent only through EventBus,
        // which delivers only to registered subscribers.
        return true;
    }

    @Subscribe
    public void onEvent(InstallKeyfobActivity.StartCameraInstallationEvent event) {
        // The loaded device list is only logged; where the user goes next is decided in onFinish
        // from InstallationManager, not from the response.
        DialogHelper.displayProgressDialog(this);
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object content) {
                onDevicesLoaded((DeviceSiteList) content);
            }

            public void onDevicesLoaded(DeviceSiteList devicesList) {
                Log.d("Buzz/InstallKeyfob", "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JSONObject content) {
                Log.d("Buzz/InstallKeyfob", "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                Log.d("Buzz/InstallKeyfob", "getDevicesSite onFinish installing : " + InstallationManager.getInstance().installingProduct);

                // Only the home alarm product continues to camera installation; for any other
                // product the activity just finishes and the previous activity in the task comes
                // back.
                if(InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm){
                    startActivity(new Intent(InstallKeyfobActivity.this, InstallCameraActivity.class));
                }
                // Runs after startActivity, so the camera activity is launched before this one
                // closes.
                InstallKeyfobActivity.this.finish();
            }
        }, 0);
    }

    /**
     * Marker event with no fields; posting it is what triggers onEvent.
     */
    public static class StartCameraInstallationEvent {
    }

    @Override
    public void exitSuccessEvent() {
        // Same device reload as onEvent, but this exit ends with requireFinish and, for the home
        // alarm product, opens a dashboard that clears the task.
        DialogHelper.displayProgressDialog(this);
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object content) {
                onDevicesLoaded((DeviceSiteList) content);
            }

            public void onDevicesLoaded(DeviceSiteList devicesList) {
                Log.d("Buzz/InstallKeyfob", "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JSONObject content) {
                Log.d("Buzz/InstallKeyfob", "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();

                if(InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm){
                    // go to dashboard
                    Intent intent = new Intent(InstallKeyfobActivity.this, DashboardActivity.class);
                    // CLEAR_TASK with NEW_TASK drops every activity in the task, so the dashboard
                    // becomes the root and the installation screens cannot be reached with Back.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                InstallKeyfobActivity.this.requireFinish();
            }
        }, 0);
    }

    @Override
    public void postRetryFragment() {

        // Restarts on the same rule onPrepareView used, rereading the InstallationManager flag at
        // the time of the retry.
        this.changeFragment(this.getFirstFragment());
    }

    private Fragment getFirstFragment() {

        // The set-up screen comes first only when InstallationManager asks for it; otherwise the
        // flow opens directly on the open-fob step.
        if (InstallationManager.getInstance().getKeyfobDisplayFirstScreen()) {

            return new Step0SetUpKeyFobFragment();
        } else {

            return new Step1OpenKeyFobFragment();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Runs on every destroy, whether the flow ended in success, in a cancel or in a recreation
        // after a configuration change, and both outcome callbacks ignore the result.
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_remote", new ApiCallback() {

            @Override
            public void onSuccess(Object content) {
                onStopped((JSONObject)content);
            }

            public void onStopped(JSONObject content) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JSONObject content) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
