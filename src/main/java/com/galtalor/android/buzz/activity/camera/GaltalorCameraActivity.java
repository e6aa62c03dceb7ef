/*
 * Plays a single camera chosen by the device id in the launching intent, with this activity as the
 * host of the player fragment. onPrepareView looks up the camera item in the app's camera list
 * helper, builds a one-title toolbar and starts the player; if no camera is found, the activity
 * finishes. The toolbar shows only in portrait, and that is checked again on every configuration
 * change. presentUpsell sets the redirect flag in ServicesContext and then closes this screen, and
 * DashboardActivity.onResume reads that flag.
 */
package com.galtalor.android.buzz.activity.camera;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.camera.CameraItemGaltalor;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.mss.sdk.CameraManagerFragment;
import com.galtalor.android.mss.sdk.GaltalorCameraPlayerHost;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;

import java.util.Locale;

/**
 * Serves as the GaltalorCameraPlayerHost passed to CameraManagerFragment.initPlayer, supplying the
 * camera, the manager and the locale through the overrides below.
 */
public class GaltalorCameraActivity extends GaltalorActivity implements GaltalorCameraPlayerHost {

    /**
     * Intent extra holding the device id; if it is missing or empty, cameraItem stays null and the
     * activity finishes.
     */
    public static final String EXTRA_DEVICE_ID = "camera_id";

    private CameraManagerFragment cameraManager;
    private CameraItemGaltalor cameraItem;

    @Override
    protected void onPrepareView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_galtalor_camera);
        Flurry.logPage("galtalor_camera");
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // The lookup is skipped for a null or empty id, so getCamera() then returns null.
        if (!TextUtils.isEmpty(deviceId)) {
            cameraItem = ApplicationBuzz.getCameraListHelper().getGaltalorCameraItem(deviceId);
        }
        ToolbarHelper.setToolbar(this);

        ToolbarHelper.startNewToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        ToolbarHelper.endNewToolbar(this);

        ToolbarHelper.setNavigationOnClick(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSafe();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getCamera() reads cameraItem, so the lookup above must run before the player is created
        // or checked.
        cameraManager = CameraManagerFragment.initPlayer(this);
        // finish() does not return early, so the orientation step below still runs for an activity
        // that is closing.
        if (getCamera() == null) {
            finish();
        }
        // Applies the starting orientation, because onConfigurationChanged only reports later
        // changes.
        applyToolbarVisibility(getResources().getConfiguration().orientation);
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    @Override
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
        // The title is the camera's label and is left unset when no camera was found.
        if (getCamera() != null) {
            ToolbarHelper.setToolbarTitle(this, getCamera().getLabel());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyToolbarVisibility(newConfig.orientation);
    }

    private void applyToolbarVisibility(int orientation) {
        // Any orientation other than portrait, such as landscape, hides the toolbar with GONE so
        // it takes no space.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ToolbarHelper.setToolbarVisibility(this, View.VISIBLE);
        } else {
            ToolbarHelper.setToolbarVisibility(this, View.GONE);
        }
    }

    @Nullable
    @Override
    public GaltalorVideoDevice getCamera() {
        // Null when the id was empty or the lookup found nothing.
        return cameraItem == null ? null : cameraItem.camera;
    }

    @Nullable
    @Override
    public CameraManagerFragment getManager() {
        return cameraManager;
    }

    @NonNull
    @Override
    public Locale getLocale() {
        return CurrentSession.getSessionUser().getLocale();
    }

    @Nullable
    @Override
    public void presentUpsell() {
        // Sets the flag before finishing so the dashboard, on resume, clears it and opens the
        // services section.
        ServicesContext.getInstance().setRedirectFromTimeline(true);
        finish();
    }
}
