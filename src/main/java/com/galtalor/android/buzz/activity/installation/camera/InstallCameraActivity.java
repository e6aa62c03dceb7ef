/*
 * Hosts the camera installation wizard: it swaps step fragments, keeps a WifiSetupManager for
 * choosing the home Wi-Fi, and implements CameraInstallManager.ViewHandler so the install manager
 * can switch fragments as device events come in. The manager lives in a static field so it
 * outlasts a configuration change, and it receives EventBus events only between onStart and
 * onStop. onPrepareView must run first, since it creates or re-points the manager before onStart
 * registers it. The static device id and name are shared with the manager and the step fragments.
 */
package com.galtalor.android.buzz.activity.installation.camera;

import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step00StickerCameraFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step0SetUpCameraFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step3QRCodeTutorialFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step45DownloadFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step45FailFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step45InstallFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4DiagExplainFailFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step5SuccessFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step6PreviewCamFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.StepDiagResetFragment;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi2InfoFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi3PasswordFragment;
import com.galtalor.android.buzz.activity.installation.wifi.WifiSetupManager;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.ui.CameraManagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InstallCameraActivity extends AbstractInstallationActivity implements
         CameraInstallManager.ViewHandler,  InstallWifiInterface, CameraManagerFragment.CameraManagerProvider {

    /**
     * Handed as-is to fragments through getCameraManager.
     */
    public CameraManagerFragment mCameraManager;

    // Wifi Manager
    private WifiSetupManager wifiSetupManager;
    /**
     * Static so the install manager's event handlers can set it without a reference to the
     * activity. It is also written from intent extras and from saved state under "deviceid".
     */
    public static String sDeviceId;
    /**
     * Set only from the existing-camera extra and cleared in onDestroy.
     */
    public static String sDeviceName;

    /**
     * Static, so it survives activity recreation and keeps its state and pending timeout across
     * it.
     */
    public static CameraInstallManager cameraInstallManager;

    /**
     * The presence of this extra switches the activity to reconfiguring an existing camera.
     */
    public static final String BUNDLE_EXISTING_CAM_NAME = "devicecamname";
    public static final String BUNDLE_EXISTING_CAM_DEV_ID = "devicedevid";



    /**
     * Order matters: saved state is read first, then the first step fragment is chosen, then the
     * Wi-Fi and install managers are set up.
     */
    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        // Restores what onSaveInstanceState wrote: the device id, and the Wi-Fi state through the
        // WifiSetupManager bundle constructor.
        if (savedInstanceState != null) {
            sDeviceId = savedInstanceState.getString("deviceid");
            wifiSetupManager = new WifiSetupManager(savedInstanceState, this);
            Log.d("Buzz/InstallCamera", "Saved instance: " + sDeviceId);
        }


        // Keeps the screen on so the device does not sleep while waiting for device events, which
        // can take up to the 600-second firmware timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.layout_activity_install_camera);
        ToolbarHelper.setToolbar(this);

        // Passed to the install manager as its wifiChanged flag, so in reconfigure mode a learn
        // event ends on the preview screen.
        boolean isReconfigure = false;
        AbstractInstallationFragment firstFragment = new Step0SetUpCameraFragment();

        // Only the name extra is checked; the device id extra is read alongside it without its own
        // check.
        if (getIntent() != null && getIntent().hasExtra(BUNDLE_EXISTING_CAM_NAME)) {
            sDeviceName = getIntent().getExtras().getString(BUNDLE_EXISTING_CAM_NAME);
            sDeviceId = getIntent().getExtras().getString(BUNDLE_EXISTING_CAM_DEV_ID);
            isReconfigure = true;
            firstFragment = new StepDiagResetFragment();
        }
        startFragment(firstFragment);

        // A manager restored from saved state is kept; otherwise a fresh one is created, and
        // either way it is bound to this activity.
        if (null == wifiSetupManager)
            wifiSetupManager = new WifiSetupManager(this);
        wifiSetupManager.setupManager(this);

        // A recreation (rotation) keeps the install's instance, its state and timeout, and points
        // it at this activity. Otherwise a new instance replaces any earlier one, reset to READY.
        // onStart registers whichever instance is current.
        if (savedInstanceState != null && cameraInstallManager != null) {
            cameraInstallManager.viewHandler = this;
        } else {
            cameraInstallManager = new CameraInstallManager(this, isReconfigure);
            cameraInstallManager.prepare();
        }
    }

    /**
     * The isRegistered check matters because EventBus rejects registering the same subscriber
     * twice, and a retained manager may still be registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(cameraInstallManager)){
            Log.d("Buzz/InstallCamera", "register cameraInstallManager in event bus ");
            EventBus.getDefault().register(cameraInstallManager);
        }
    }



    /**
     * Events posted while the activity is stopped do not reach the manager, but its timeout keeps
     * running.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("Buzz/InstallCamera", "unregister cameraInstallManager in event bus ");
        EventBus.getDefault().unregister(cameraInstallManager);
    }


    /**
     * The device id is written first, then the bundle passes through the Wi-Fi manager so it can
     * add its own state before the framework saves it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("Buzz/InstallCamera", "onSaveInstanceState " + sDeviceId);
        outState.putString("deviceid", sDeviceId);
        super.onSaveInstanceState(wifiSetupManager.saveContentToBundle(outState));
    }


    @Override
    public void onPause() {
        super.onPause();
        wifiSetupManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        wifiSetupManager.onResume();
    }


    /**
     * Resets the shared change-Wi-Fi flag and the device name so the next install starts clean.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstallationManager.getInstance().setChangeWifiCam(false);
        sDeviceName = null;
        wifiSetupManager.onDestroy();
        // Unless the activity is recreated, the pending timeout is cancelled and the manager,
        // which holds this activity, released.
        if (!isChangingConfigurations()) {
            cameraInstallManager.cancelTimer();
            cameraInstallManager = null;
        }
    }


    public WifiConfiguration getCurrentWifi() {
        return null;
    }


    // Cancel management
    @Override
    public void userCancelConfirmation() {


        // The finish decision is taken from the fragment shown when the dialog opens; with no
        // fragment, cancelling returns to the dashboard.
        AbstractInstallationFragment currentFragment = (AbstractInstallationFragment) getCurrentFragment();
        final boolean shouldFinish = currentFragment == null || currentFragment.shouldFinishToDashboard();

        DialogHelper.displayCancelConfirmation(InstallCameraActivity.this, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                // In a camera Wi-Fi change flow, cancelling only closes any progress dialog and
                // ends the activity, without opening the dashboard.
                if(InstallationManager.getInstance().isChangeWifiCam()) {
                    DialogHelper.dismissProgressDialog();
                    requireFinish();
                } else {
                    if (shouldFinish) {
                        Log.d("Buzz/InstallCamera", "should finish to dashboard");
                        displayDashboard();
                    }
                    requireFinish();
                }
            }
        });

    }


    // WifiConfiguration managment
    public WifiConfiguration getSavedWifi() {
        // Delegates to the Wi-Fi manager, which holds the chosen network.
        return wifiSetupManager.getSavedWifi();
    }

    /**
     * In a Wi-Fi change flow the activity just ends; otherwise the site's devices are refreshed
     * behind a progress dialog before leaving.
     */
    @Override
    public void exitSuccessEvent() {

        if(InstallationManager.getInstance().isChangeWifiCam()) {
            requireFinish();
        } else {
            DialogHelper.displayProgressDialog(InstallCameraActivity.this);
            ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback< DeviceSiteList >() {
                @Override
                public void onSuccess(DeviceSiteList object) {
                    Log.d("Buzz/InstallCamera", "getDevicesSite onSuccess");
                }

                @Override
                public void onFailure(int statusCode, String error, JSONObject response) {
                    Log.d("Buzz/InstallCamera", "getDevicesSite onFailure");
                }

                @Override
                public void onFinish() {
                    DialogHelper.dismissProgressDialog();
                    Log.e("Buzz/InstallCamera",""+InstallationManager.getInstance().installingProduct);
                    // The dashboard opens only when the product being installed is a camera; in
                    // every case the activity then ends.
                    if(InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductCamera) {
                        Log.e("Buzz/InstallCamera","display dashaord");
                        displayDashboard();
                    }
                    requireFinish();
                }
            },0);
        }
    }

    @Override
    public void postRetryFragment() {
        // A retry goes back to the sticker step rather than to the first setup step.
        changeFragment(new Step00StickerCameraFragment());
    }

    @Override
    public void refreshState(Class<? extends AbstractInstallationFragment> fragmentCls) {

    }

    @Override
    public CameraManagerFragment getCameraManager() {
        return mCameraManager;
    }


    @Override
    public void openStartInstallView() {
        Log.d("Buzz/InstallCamera", "openStartInstallView");
    }

    /**
     * Called for each progress report. The first call replaces the current fragment with a new
     * download fragment, which is not given the progress value; later calls update the fragment
     * already shown.
     */
    @Override
    public void openDownloadFirmwareView(Integer progress) {
        Log.d("Buzz/InstallCamera", "openDownloadFirmwareView");

        Step45DownloadFragment downloadFragment = null;
        try {
            // If another step is shown, the cast throws and the variable stays null. E.g. at 10%
            // the install screen is replaced, and at 20% updateProgress(20) is called on the
            // download fragment.
            downloadFragment = (Step45DownloadFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        } catch (ClassCastException e) {
            Log.w("Buzz/InstallCamera", "tried to cast to Step45DownloadFragment - " + e);
        }

        if (downloadFragment == null) {
            changeFragment(new Step45DownloadFragment());
        } else {
            downloadFragment.updateProgress(progress);
        }
    }

    @Override
    public void openInstallFirmwareView() {
        Log.d("Buzz/InstallCamera", "openInstallFirmwareView");
        changeFragment(new Step45InstallFragment());
    }

    @Override
    public void openFinishInstallView() {
        Log.d("Buzz/InstallCamera", "openFinishInstallView");
        changeFragment(new Step5SuccessFragment());
    }

    @Override
    public void openFinishPreviewView() {
        Log.d("Buzz/InstallCamera", "openFinishPreviewView");
        changeFragment(new Step6PreviewCamFragment());
    }

    @Override
    public void openInstallErrorView() {
        Log.d("Buzz/InstallCamera", "openInstallErrorView");
        // Errors go through the diagnosis display rather than a plain fragment change.
        displayDiagnosisFragment(new Step4DiagExplainFailFragment());
    }

    @Override
    public void openResetCameraView() {
        Log.d("Buzz/InstallCamera", "openResetCameraView");
        displayDiagnosisFragment(new Step45FailFragment());
    }


    // WIFI INTERFACE ----------------

    @Override
    public WifiSetupManager getWifiManager() {
        // Lets the Wi-Fi step fragments reach the shared Wi-Fi state.
        return wifiSetupManager;
    }

    /**
     * checkSelfPermission on an activity exists only from API 23 (M), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean checkWifiScanPermission() {
        // To scan wifi, we need to have access to ACCESS_COARSE_LOCATION permission.
        return (super.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }


    @Override
    public AbstractInstallationActivity getInstallationActivity() {
        // Gives the Wi-Fi fragments access to this activity as an installation activity.
        return this;
    }

    // Finish ---------------
    @Override
    public void finishToDashBoard() {
        // Opens the dashboard first, then ends this activity.
        displayDashboard();
        requireFinish();
    };

    // Fragment transitions ----------------------
    @Override
    public void chooseHomeWifiEvent(ScanResult wifi) {
        // A null network means the user chose manual entry, so the Wi-Fi info step is shown.
        // Otherwise the chosen network is stored, and the password step is skipped when the
        // network needs none.
        if (wifi != null) {

            wifiSetupManager.setWifiCredentials(wifi);
            // security 0: open network, no password needed
            if (wifiSetupManager.getWifiSecurity() == 0) {
                wifiSetupManager.setWifiPassword("");
                changeFragment(new Step3QRCodeTutorialFragment());
            } else {
                changeFragment(new StepWifi3PasswordFragment());
            }

        } else {
            changeFragment(new StepWifi2InfoFragment());
        }
    }

    @Override
    public void setHomeWifiManualEvent(String ssid, String password, int security) {
        // Manual entry supplies SSID, password and security together, so the flow goes straight to
        // the QR code tutorial.
        wifiSetupManager.setWifiManually( ssid, password, security);
        changeFragment(new Step3QRCodeTutorialFragment());
    }

    @Override
    public void setHomeWifiPasswordEvent(String password) {
        // Completes the credentials chosen in chooseHomeWifiEvent, then moves on to the QR code
        // tutorial.
        wifiSetupManager.setWifiPassword(password);
        changeFragment(new Step3QRCodeTutorialFragment());
    }




}
