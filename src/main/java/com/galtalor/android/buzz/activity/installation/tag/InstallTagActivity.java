/*
 * Runs tag installation as a sequence of fragments. On start it either diagnoses an existing tag
 * named in the launching intent or begins a fresh setup or recalibration flow. The static sTagType
 * and sDeviceId hold the tag being handled and outlive any single activity instance. Each exit
 * path calls the server: success requests the site's device list and may go on to keyfob
 * installation, leaving with a device id deletes that device, cancelling a recalibration stops it,
 * and onDestroy stops the device install.
 */
package com.galtalor.android.buzz.activity.installation.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step0SetUpTagFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.Step3aOpenTagFragment;
import com.galtalor.android.buzz.activity.installation.tag.fragment.StepDiagTag1Fragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class InstallTagActivity extends AbstractInstallationActivity {

    private static final String LOG_TAG = "Buzz/InstallTag";

    public static String sTagType = "";
    /**
     * Static, so it outlives this activity instance. It is set from the intent extra and set to
     * null in onDestroy and after requireFinish's delete; TextUtils.isEmpty treats that null like
     * an empty string.
     */
    public static String sDeviceId = "";
    /**
     * Intent extra key that carries the id of an existing tag; when it is present, startup
     * switches to the diagnostic flow.
     */
    public static final String BUNDLE_EXISTING_TAG = "devicetag";


    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // Keeps the display on while this window is shown, so the screen does not sleep during the
        // install steps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_activity_install_tag);
        ToolbarHelper.setToolbar(this);
        
    }

    @Override
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
        super.onViewPreparedWithValidSession(savedInstanceState);

        if ((getIntent() != null) && (getIntent().hasExtra(BUNDLE_EXISTING_TAG))) {
            sDeviceId = getIntent().getStringExtra(BUNDLE_EXISTING_TAG);
            // The tag type comes from the current site's record for that device, not from the
            // intent.
            sTagType = CurrentSession.getCurrentSite().getDevice(sDeviceId).device_definition.type;
            Log.d(LOG_TAG, "Start with existing tag "+sDeviceId + " type "+sTagType);
            DialogHelper.displayProgressDialog(this);
            startFragment(new StepDiagTag1Fragment());
        }else {
            startFragment(updateUpNavButton());
        }
    }

    


    @Override
    public void exitSuccessEvent() {

        DialogHelper.displayProgressDialog(this);
        // The progress dialog stays up until onFinish dismisses it. The success and failure
        // handlers only log; every follow-up decision is made in onFinish.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDevicesResponse((DeviceSiteList) response);
            }

            public void handleDevicesResponse(DeviceSiteList response) {
                Log.d(LOG_TAG, "getDevicesSite onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String errorReason, JSONObject response) {
                Log.d(LOG_TAG, "getDevicesSite onFailure");
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();

                // Only the home-alarm product goes on to keyfob installation; any other product
                // just finishes.
                if (InstallationManager.getInstance().installingProduct ==
                        InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {

                    if (InstallationManager.getInstance().isComingFromHome()) {
                        // Counts devices of type remote on the session's current site. With none,
                        // the keyfob config gets the session user's id; with one or more, it gets
                        // an empty string.
                        if (CurrentSession.getCurrentSite().getDevices("remote").size() == 0) {
                            // user must install a KF
                            InstallationManager.getInstance().setKeyfobInstallConfig(true, CurrentSession.getSessionUser().user_id);
                        }
                        else {
                            // site has at least one KF
                            InstallationManager.getInstance().setKeyfobInstallConfig(true, "");
                        }
                    }
                    else {
                        // When the flow did not start from home, the config uses an empty string
                        // whatever the device count.
                        InstallationManager.getInstance().setKeyfobInstallConfig(true, "");
                    }

                    startActivity(new Intent(InstallTagActivity.this, InstallKeyfobActivity.class));

                }
                finish();

            }
        }, 0);


    }

    @Override
    public void postRetryFragment() {
        // A fresh install with no device and no recalibration restarts from setup; otherwise the
        // tag-opening step reopens with its retry message on. Example: sDeviceId is null after
        // onDestroy and isTagRecalib is false, so this gives Step0SetUpTagFragment.
        if (TextUtils.isEmpty(sDeviceId) && !InstallationManager.getInstance().isTagRecalib()) {
            changeFragment(new Step0SetUpTagFragment());
        }else {
            Step3aOpenTagFragment fragment = new Step3aOpenTagFragment();
            fragment.displayRetryMsg = true;
            changeFragment(fragment);
        }
    }


    @Override
    public void requireFinish() {
        // With a device id set, leaving first asks the server to delete that device from the
        // current site and then finishes; otherwise the superclass handles the exit.
        if (!TextUtils.isEmpty(sDeviceId)) {
            DialogHelper.displayProgressDialog(this);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleDeleteResponse((JSONObject) response);
                }

                public void handleDeleteResponse(JSONObject response) {
                    Log.d(LOG_TAG, "deleteDevice onSuccess");
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onFailure(int errorCode, String errorReason, JSONObject response) {
                    Log.d(LOG_TAG, "deleteDevice onFailure");
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onFinish() {
                    // The id is cleared before finish() so that later checks of sDeviceId see no
                    // device.
                    sDeviceId = null;
                    finish();
                }
            };
            ApplicationBuzz.getApiClient().deleteDevice(CurrentSession.getCurrentSite().site_id, sDeviceId, callback);
        }
        else {
            super.requireFinish();
        }
    }

    @Override
    public void userCancelConfirmation() {
        if (InstallationManager.getInstance().isTagRecalib()) {
            // Any open progress dialog is closed before the stop request is sent, and no new one
            // is shown while the request runs.
            DialogHelper.dismissProgressDialog();
            ApplicationBuzz.getApiClient().stopCalibrationTag(CurrentSession.getCurrentSite().site_id, sDeviceId, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleStopCalibrationResponse((JSONObject) response);
                }

                public void handleStopCalibrationResponse(JSONObject response) {
                }

                @Override
                public void onFailure(int errorCode, String errorReason, JSONObject response) {
                }

                @Override
                public void onFinish() {
                    DialogHelper.dismissProgressDialog();
                    // Sets the result code the caller receives, then finishes; the success and
                    // failure handlers do nothing.
                    setResult(1941);
                    finish();
                }
            });
        }
        else {
            super.userCancelConfirmation();
        }
    }

    /**
     * Chooses the starting fragment when no existing tag was passed in: Step3aOpenTagFragment in
     * recalibration mode, otherwise Step0SetUpTagFragment.
     */
    private Fragment updateUpNavButton() {
        return InstallationManager.getInstance().isTagRecalib() ?
                new Step3aOpenTagFragment() : new Step0SetUpTagFragment();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static id so that later checks in postRetryFragment and requireFinish see no
        // device, then tells the server to stop installing on the current site; the response is
        // ignored.
        sDeviceId = null;
        ApplicationBuzz.getApiClient().stopDeviceInstall(CurrentSession.getCurrentSite().site_id, "mss_tag",  new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleStopInstallResponse((JSONObject) response);
            }

            public void handleStopInstallResponse(JSONObject response) {
            }

            @Override
            public void onFailure(int errorCode, String errorReason, JSONObject response) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
