/*
 * Shows and edits motion-detection settings for a camera that is an Arcsoft camera (chosen by
 * srcid), a Galtalor device (chosen by deviceid), or both. onCreateView resolves the camera
 * objects from the arguments. onViewCreatedSafe reads shutter, online and detection state into
 * fields and builds the sensitivity slider and a 5×5 region grid over a thumbnail; updateViews
 * then turns those fields into visibility. User changes go out through changeSensitivity (slider
 * and arrow buttons), changeDetectionEnabled (switch) and the grid click listener. State comes
 * back through network callbacks, an EventBus shutter event and a camera message listener, each of
 * which updates the fields and calls updateViews again, while a 5-second cycle keeps rescheduling
 * thumbnail refreshes.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.model.CameraUpdateInfo;
import com.arcsoft.closeli.model.MechanicalShutterInfo;
import com.arcsoft.closeli.model.MotionRegionInfo;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.camera.CameraItemArcsoft;
import com.galtalor.android.buzz.common.camera.CameraItemGaltalor;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.RangeSliderView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.android.mss.sdk.GaltalorError;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;
import com.galtalor.video.mylibraryvideo.core.ArcsoftCollectCameraDataCallback;
import com.galtalor.video.mylibraryvideo.core.ArcsoftSettingsUpdateCallback;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The motion settings page for the camera.
 * <p>
 * Allow to change the detection sensitivity.
 */

public class DeviceSettingCameraDetectionFragment extends GaltalorFragment {

    /**
     * Passed to the slider through setContainer in both setup branches of onViewCreatedSafe.
     */
    @BindView(R.id.container)
    ScrollView mContainer;

    @BindView(R.id.sensitivity2)
    RangeSliderView mSlider;

    @BindView(R.id.detection_know_more)
    TextView mKnowmore;

    /**
     * Driven from detectionEnabled by updateViews; its listener sends a request only when the new
     * checked state differs from that field.
     */
    @BindView(R.id.switch_Motion)
    SwitchCompat camDetectionSwitch;

    /**
     * Last detection state confirmed by the server or read at setup; flipped only in
     * changeDetectionEnabled's success callback. It also gates the thumbnail refresh and the
     * visibility of the optional settings.
     */
    private boolean detectionEnabled = false;

    @BindView(R.id.grip_pic)
    ImageView mThumbnailImage;

    @BindView(R.id.grid_container)
    RelativeLayout mGridContainer;

    @BindView(R.id.motion_optional_settings)
    LinearLayout mOptionalSettings;

    /**
     * Shown instead of the thumbnail when shutterClosed is true; takes priority over the offline
     * panel in updateViews.
     */
    @BindView(R.id.container_privacy)
    LinearLayout mPrivacyContainer;

    @BindView(R.id.container_offline)
    LinearLayout mOfflineContainer;

    /**
     * The 25 cell views below are copied into gridViews in initGridViews, with the first digit of
     * each id as the row and the second as the column.
     */
    @BindView(R.id.grid_0_0)
    View mGrid0_0;
    @BindView(R.id.grid_0_1)
    View mGrid0_1;
    @BindView(R.id.grid_0_2)
    View mGrid0_2;
    @BindView(R.id.grid_0_3)
    View mGrid0_3;
    @BindView(R.id.grid_0_4)
    View mGrid0_4;

    @BindView(R.id.grid_1_0)
    View mGrid1_0;
    @BindView(R.id.grid_1_1)
    View mGrid1_1;
    @BindView(R.id.grid_1_2)
    View mGrid1_2;
    @BindView(R.id.grid_1_3)
    View mGrid1_3;
    @BindView(R.id.grid_1_4)
    View mGrid1_4;

    @BindView(R.id.grid_2_0)
    View mGrid2_0;
    @BindView(R.id.grid_2_1)
    View mGrid2_1;
    @BindView(R.id.grid_2_2)
    View mGrid2_2;
    @BindView(R.id.grid_2_3)
    View mGrid2_3;
    @BindView(R.id.grid_2_4)
    View mGrid2_4;

    @BindView(R.id.grid_3_0)
    View mGrid3_0;
    @BindView(R.id.grid_3_1)
    View mGrid3_1;
    @BindView(R.id.grid_3_2)
    View mGrid3_2;
    @BindView(R.id.grid_3_3)
    View mGrid3_3;
    @BindView(R.id.grid_3_4)
    View mGrid3_4;

    @BindView(R.id.grid_4_0)
    View mGrid4_0;
    @BindView(R.id.grid_4_1)
    View mGrid4_1;
    @BindView(R.id.grid_4_2)
    View mGrid4_2;
    @BindView(R.id.grid_4_3)
    View mGrid4_3;
    @BindView(R.id.grid_4_4)
    View mGrid4_4;

    /**
     * Per-cell display state used by updateMotionRegions: true draws a white border only, false
     * draws a grey fill. It is rebuilt on every call, and with 25 distinct cell keys it ends at 25
     * entries.
     */
    private HashMap<View, Boolean> regionEnabledMap = new HashMap<>();
    /**
     * Row-major 5×5 table of the cell views, indexed [top][left] by the regions from
     * cameraSettings; filled in initGridViews, so it must run before updateMotionRegions.
     */
    private View[][] gridViews = new View[5][5];

    /**
     * Set in onCreateView only when the deviceid argument is non-empty; together with
     * galtalorCameraItem it selects the Galtalor branch in every dual-path method.
     */
    @Nullable
    private DeviceSite deviceSite;
    @Nullable
    private CameraItemArcsoft arcsoftCameraItem;
    /**
     * Resolved through the dashboard's camera list helper from the deviceid argument.
     */
    @Nullable
    private CameraItemGaltalor galtalorCameraItem;
    /**
     * Cached Arcsoft settings (shutter, sensitivity, motion regions), fetched when srcid is
     * non-empty and replaced after the shutter is reopened from the grid dialog.
     */
    @Nullable
    private CameraSettingParams cameraSettings;

    /**
     * True when the privacy shutter covers the lens. Arcsoft derives it as the inverse of
     * getMechanicalShutter(), while Galtalor reads isShutterOn() directly.
     */
    private boolean shutterClosed = false;
    private boolean cameraOffline = false;

    /**
     * Set once the server has accepted a shutter-open request from the grid dialog. The next
     * MechanicalShutter message reporting an open shutter clears it and opens the edit page.
     */
    private boolean awaitingShutterOpen = false;
    /**
     * Stays false until loadFirmwareInfo finds a current firmware version at or above its
     * threshold. Because only the Arcsoft branch calls loadFirmwareInfo, a Galtalor-only page
     * keeps the region section hidden.
     */
    private boolean firmwareSupportsRegions = false;

    /**
     * srcid selects the Arcsoft camera and deviceid the Galtalor device. Pass an empty string for the
     * one that does not apply.
     */
    public static DeviceSettingCameraDetectionFragment getFragment(String camera_id, String deviceid) {
        // Both keys are always written, so onCreateView reads them with an empty-string default
        // and uses emptiness to skip a source.
        Bundle b = new Bundle();
        b.putString("srcid", camera_id);
        b.putString("deviceid", deviceid);
        DeviceSettingCameraDetectionFragment f = new DeviceSettingCameraDetectionFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resolution happens before inflation so that onViewCreatedSafe finds the camera objects
        // already set. Both lookups cast the host to DashboardActivity, so this fragment only
        // works inside that activity.
        if (getArguments() != null) {
            String src_id = getArguments().getString("srcid", "");
            String deviceid = getArguments().getString("deviceid", "");
            if (!src_id.isEmpty()) {
                arcsoftCameraItem = getDashboardCameraListHelper().getArcsoftCameraItem(src_id);
                cameraSettings = CurrentCameraSession.getInstance().getArcsoft().getSettings(src_id);
            }
            if (!deviceid.isEmpty()) {
                galtalorCameraItem = getDashboardCameraListHelper().getGaltalorCameraItem(deviceid);
                deviceSite = CurrentSession.getCurrentSite().getDevice(deviceid);
            }
        }
        View v = inflater.inflate(R.layout.fragment_device_camera_detection_layout, container, false);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.Setting_BzCamera_detection_enabled));
        ToolbarHelper.endNewToolbar(getActivity());

        // Binding must happen before any @BindView field is used, such as mKnowmore just below and
        // every view access in onViewCreatedSafe.
        ButterKnife.bind(this, v);

        mKnowmore.setText(getString(R.string.learn_more));
        return v;
    }

    @Override
    protected void onViewCreatedSafe(View v, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(v, savedInstanceState, currentSession);
        // Arcsoft path: both the cached settings and the camera item must have been found; if
        // either lookup returned null, nothing here runs.
        if (cameraSettings != null && arcsoftCameraItem != null) {
            // The mechanical-shutter flag means open, so it is inverted into shutterClosed.
            shutterClosed = !cameraSettings.getMechanicalShutter();
            cameraOffline = !arcsoftCameraItem.camera.isOnline();
            detectionEnabled = arcsoftCameraItem.device.settings.global.detection_enabled;

            Log.e("CamMotion", "camera state " + cameraSettings.getMechanicalShutter() + "/" +
                    arcsoftCameraItem.camera.isShutterOn() + "iscamoff : " + cameraOffline);

            mSlider.setContainer(mContainer);

            // A thumbnail that is still valid in the cache is shown at once, before
            // refreshThumbnail2 fetches a fresh one.
            mThumbnailImage.setVisibility(View.VISIBLE);
            File thumbFile = CameraListManager.getThumbnailPath(ApplicationBuzz.getContext(), arcsoftCameraItem.src_id);
            if (CameraListManager.hasCameraThumbnailCacheValid(ApplicationBuzz.getContext(), arcsoftCameraItem.src_id) && thumbFile != null) {
                Drawable image = Drawable.createFromPath(thumbFile.getPath());
                mThumbnailImage.setImageDrawable(image);
            }
            refreshThumbnail2();

            // The slider, grid and region colours are set up before loadFirmwareInfo, whose
            // callback later calls updateViews to reveal the region section.
            setupSlider();
            initGridViews(false);
            updateMotionRegions(false);

            loadFirmwareInfo();

            // Unregistering first means a second view creation on the same fragment does not add
            // the listener twice; onAttach runs before the camera fields are set, so its own
            // registration is skipped on first attach.
            Closeli.unreigsterCameraMessageListener(cameraMessageListener);
            Closeli.registerCameraMessageListener(cameraMessageListener);
        }
        // Galtalor path. If both arguments were given, both branches run and the state set here is
        // kept.
        if (deviceSite != null && galtalorCameraItem != null) {
            // Unlike the Arcsoft branch, isShutterOn() is taken as the closed state directly.
            shutterClosed = galtalorCameraItem.isShutterOn();
            cameraOffline = !galtalorCameraItem.isOnline();
            detectionEnabled = deviceSite.settings.global.detection_enabled;

            Log.e("CamMotion", "camera state " + shutterClosed + "/" +
                    detectionEnabled + "iscamoff : " + cameraOffline);

            mSlider.setContainer(mContainer);

            mThumbnailImage.setVisibility(View.VISIBLE);
            File thumbFile = CameraListManager.getThumbnailPath(ApplicationBuzz.getContext(), deviceSite.device_id);
            if (CameraListManager.hasCameraThumbnailCacheValid(ApplicationBuzz.getContext(), deviceSite.device_id) && thumbFile != null) {
                Drawable image = Drawable.createFromPath(thumbFile.getPath());
                mThumbnailImage.setImageDrawable(image);
            }

            refreshThumbnail2();

            setupSlider();
            // No firmware check runs here, so firmwareSupportsRegions keeps whatever value the
            // Arcsoft branch produced.
            initGridViews(true);
            updateMotionRegions(true);
        }
        // The listener is attached only after detectionEnabled is known, so the setChecked call
        // inside updateViews matches the field and sends no request.
        camDetectionSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        updateViews();
    }

    @Override
    public void onResumeSafe() {
        // Each resume rebuilds the grid and redraws the cells from whatever cameraSettings holds
        // at that moment.
        if (cameraSettings != null && arcsoftCameraItem != null) {
            initGridViews(false);
            updateMotionRegions(false);
        }
        if (deviceSite != null && galtalorCameraItem != null) {
            initGridViews(true);
            updateMotionRegions(true);
        }

    }

    private void loadFirmwareInfo() {
        // The progress dialog is dismissed only in onFinish, and only if the fragment is still
        // added.
        DialogHelper.displayProgressDialog(getActivity());
        CurrentCameraSession.getInstance().getArcsoft().collectUpdateInfo(arcsoftCameraItem.camera, new ArcsoftCollectCameraDataCallback() {
            @Override
            public void onNewData() {
            }

            @Override
            public void onFinish() {
                if (getActivity() != null && isAdded()) {
                    DialogHelper.dismissProgressDialog();
                    CameraUpdateInfo info = CurrentCameraSession.getInstance().getArcsoft().getUpdateInfo(arcsoftCameraItem.src_id);
                    if (info != null) {
                        String minimumFirmwareVersion = "0.0.0.64";
                        firmwareSupportsRegions = compareVersions(minimumFirmwareVersion, info.getCurrentFirmwareVersion()) <= 0;
                        updateViews();
                    }
                }
            }
        });
    }

    /**
     * Compares dot-separated version strings part by part, padding the shorter one with "0". "1.2"
     * and "1.2.0" compare equal, and "1.10" is newer than "1.9" because parts compare as integers.
     * A non-numeric part falls back to string comparison for that part only; the sign of the first
     * differing part is the result.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.valueOf(sa.trim()).compareTo(Integer.valueOf(sb.trim()));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // EventBus registration pairs with the unregister in onDetach; the shutter event handler
        // below depends on it.
        EventBus.getDefault().register(this);
        if (cameraSettings != null && arcsoftCameraItem != null) {
            Closeli.registerCameraMessageListener(cameraMessageListener);
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        // Removal here only happens when the Arcsoft fields are set, mirroring the register
        // condition.
        if (cameraSettings != null && arcsoftCameraItem != null) {
            Closeli.unreigsterCameraMessageListener(cameraMessageListener);
        }
        super.onDetach();

    }

    /**
     * Steps the slider down one slot, never below 0. Since setInitialIndex does not report the
     * change itself, the listener is called directly. At index 0 this resends 60, which
     * changeSensitivity ignores when it equals the stored value.
     */
    @OnClick(R.id.sensitivity_lower)
    public void lowerDetectionLevel() {
        int newLevel = mSlider.currentIndex - 1;
        mSlider.setInitialIndex(Math.max(0, newLevel));
        getSliderListener().onSlide(Math.max(0, newLevel));
    }

    /**
     * Steps up one slot, capped at 2, the last of the three slots set in setupSlider. At index 2,
     * indexToSensitivity gives 80.
     */
    @OnClick(R.id.sensitivity_higher)
    public void increaseDetectionLevel() {
        int newLevel = mSlider.currentIndex + 1;
        mSlider.setInitialIndex(Math.min(2, newLevel));
        getSliderListener().onSlide(Math.min(2, newLevel));
    }

    @OnClick(R.id.info_detect)
    public void openMoreInfo() {
        new DeviceSettingsCameraDetectionInfoDialog(getActivity()).show();
    }

    //The section on the page with the Motion Regions may be invisible depending on the conditions
    private void updateViews() {
        camDetectionSwitch.setChecked(detectionEnabled);
        if (CurrentSession.getSessionApiInfo().hasMotionRegions() && firmwareSupportsRegions) {
            mOptionalSettings.setVisibility(detectionEnabled ? View.VISIBLE : View.INVISIBLE);
            mSlider.invalidate();
            if (shutterClosed) {
                // The grid background is made transparent because the thumbnail behind it is
                // hidden and the panel takes its place.
                mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                mThumbnailImage.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.INVISIBLE);
                mPrivacyContainer.setVisibility(View.VISIBLE);
            } else if (cameraOffline) {
                mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                mThumbnailImage.setVisibility(View.INVISIBLE);
                mPrivacyContainer.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.VISIBLE);
            } else {
                mThumbnailImage.setVisibility(View.VISIBLE);
                mPrivacyContainer.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            mOptionalSettings.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Repeats refreshThumbnail2 every 5000 ms; each path through refreshThumbnail2 schedules the
     * next run, which keeps the cycle going.
     */
    private void  scheduleThumbnailRefresh() {
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                refreshThumbnail2();
            }
        }, 5000);
    }

    private void refreshThumbnail2() {

        // While the shutter is closed, the camera is offline or detection is off, no fetch is made
        // and only the next check is scheduled, so the thumbnail resumes within about five seconds
        // once all three clear.
        if (shutterClosed || cameraOffline || !detectionEnabled) {
            scheduleThumbnailRefresh();
            return;
        }

        if (cameraSettings != null && arcsoftCameraItem != null) {
            final String src_id = arcsoftCameraItem.src_id;
            // The callbacks run later, so each checks that the fragment is still attached before
            // touching views.
            CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().refreshThumbnail(ApplicationBuzz.getContext(), src_id,
                    new CameraListManager.ThumbnailRefreshCallback() {
                        @Override
                        public void onSuccess() {
                            if (getActivity() != null && isAdded()) {
                                // Clears the grey placeholder set by initGridViews so the new
                                // image shows through the grid.
                                mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                                File thumbFile = CameraListManager.getThumbnailPath(ApplicationBuzz.getContext(), src_id);
                                if (thumbFile != null) {
                                    Drawable image = Drawable.createFromPath(thumbFile.getPath());
                                    mThumbnailImage.setImageDrawable(image);
                                    mThumbnailImage.setVisibility(View.VISIBLE);
                                    // Redraws the cells over the new image from the cached region
                                    // settings.
                                    updateMotionRegions(false);
                                }
                                scheduleThumbnailRefresh();
                            }
                        }

                        @Override
                        public void onError() {
                            if (getActivity() != null && isAdded()) {
                                Log.e("CamMotion", "fail thumbnail ");
                                // A grey drawable stands in for the image; updateViews then
                                // decides whether the privacy or offline panel should cover it.
                                mThumbnailImage.setImageDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.grey)));
                                mThumbnailImage.setVisibility(View.VISIBLE);
                                updateViews();
                                scheduleThumbnailRefresh();
                            }
                        }
                    });

        }
        // The Galtalor item reports readiness itself, so the cached file is read directly with no
        // fetch callback.
        if (deviceSite != null && galtalorCameraItem != null) {
            if (galtalorCameraItem.isThumbnailReady()) {
                File thumbFile = new File(galtalorCameraItem.getThumbnailPath());
                Drawable image = Drawable.createFromPath(thumbFile.getPath());
                mThumbnailImage.setImageDrawable(image);
                mThumbnailImage.setVisibility(View.VISIBLE);
                updateMotionRegions(false);
                scheduleThumbnailRefresh();
            } else {
                mThumbnailImage.setImageDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.grey)));
                mThumbnailImage.setVisibility(View.VISIBLE);
                updateViews();
                scheduleThumbnailRefresh();
            }
        }
    }

    /**
     * Three slots match the three values handled by sensitivityToIndex and indexToSensitivity.
     * When both sources exist, the Galtalor value is applied last and sets the starting position.
     * The Galtalor value is stored as a string and parsed here, so it must contain digits only.
     */
    private void setupSlider() {
        // Three slots, matching sensitivityToIndex and indexToSensitivity. When both sources
        // exist, the Galtalor value is applied last and wins.
        mSlider.setRangeCount(3);
        if (cameraSettings != null) {
            mSlider.setInitialIndex(sensitivityToIndex(cameraSettings.getMotionSensitivity()));
        }
        if (deviceSite != null) {
            mSlider.setInitialIndex(sensitivityToIndex(Integer.parseInt(deviceSite.settings.global.sensitivity)));
        }
        mSlider.setBarHeightPercent(0.01f);
        mSlider.setSlotRadiusPercent(0.1f);
        mSlider.setSliderRadiusPercent(0.2f);
        mSlider.setEmptyColor(getResources().getColor(R.color.grey));
        mSlider.setFilledColor(getResources().getColor(R.color.orange));
        // The same cached listener instance is used for both sliding and the arrow buttons.
        mSlider.setOnSlideListener(getSliderListener());
    }

    private RangeSliderView.OnSlideListener sliderListener;

    /**
     * Created lazily once, so every caller shares one instance that maps a slot index to a
     * sensitivity value.
     */
    private RangeSliderView.OnSlideListener getSliderListener() {
        if (sliderListener == null) {
            sliderListener = new RangeSliderView.OnSlideListener() {
                @Override
                public void onSlide(int index) {
                    changeSensitivity(indexToSensitivity(index));
                }
            };
        }
        return sliderListener;
    }

    /**
     * Uses the Arcsoft src_id, so it needs arcsoftCameraItem to be set; it is reached from a grid
     * tap and after a confirmed shutter opening.
     */
    private void openEditFragment() {
        ((DashboardActivity) getActivity()).changeFragment(DeviceSettingCameraDetectionEditFragment.getFragment(arcsoftCameraItem.src_id));
    }

    /**
     * Sends a request only when the value differs from the stored one, so re-selecting the current
     * slot does nothing. On the Arcsoft path the camera is updated first, and the server copy
     * follows on success through saveDeviceSensitivity, whose onFinish dismisses the progress
     * dialog opened here. On failure the slider snaps back to the cached value.
     */
    private void changeSensitivity(final int sensitivity) {
        if (cameraSettings != null && arcsoftCameraItem != null) {
            Log.e("CamMotion", "change sensitivuty " + sensitivity + " / " + cameraSettings.getMotionSensitivity());
            if (sensitivity != cameraSettings.getMotionSensitivity()) {
                DialogHelper.displayProgressDialog(getActivity());
                CameraSettingParams settingsParams = new CameraSettingParams();
                settingsParams.setSrcId(arcsoftCameraItem.src_id);
                settingsParams.setMotionSensitivity(sensitivity);
                CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.MotionSensitivity, settingsParams, new ArcsoftSettingsUpdateCallback() {
                    @Override
                    public void onSuccess() {
                        // The cache is updated only after the camera accepts the change, so a
                        // failure leaves the old value for the slider to return to.
                        if (cameraSettings != null) {
                            cameraSettings.setMotionSensitivity(sensitivity);
                        }
                        saveDeviceSensitivity(sensitivity);
                    }

                    @Override
                    public void onFailure() {
                        if (getActivity() != null && isAdded()) {
                            SnackbarHelper.displayError(R.string.unknown_error, null, getActivity());
                            mSlider.setInitialIndex(sensitivityToIndex(cameraSettings.getMotionSensitivity()));
                            DialogHelper.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
        // The Galtalor path updates the device and never writes to deviceSite here, so a failure
        // restores the slider from the unchanged stored string.
        if (deviceSite != null && galtalorCameraItem != null) {
            Log.e("CamMotion", "change sensitivuty " + sensitivity + " / " + deviceSite.settings.global.sensitivity);
            if (sensitivity != Integer.parseInt(deviceSite.settings.global.sensitivity)) {
                DialogHelper.displayProgressDialog(getActivity());
                galtalorCameraItem.updateSensitivity(sensitivity, new GaltalorVideoDevice.SensitivityChangeCallback() {
                    @Override
                    public void onSensitivityChangeSuccess() {
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onSensitivityChangeFailure(GaltalorError galtalorError) {
                        SnackbarHelper.displayError(R.string.unknown_error, null, getActivity());
                        mSlider.setInitialIndex(sensitivityToIndex(Integer.parseInt(deviceSite.settings.global.sensitivity)));
                        DialogHelper.dismissProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Maps the three known values to slots (60→0, 70→1, 80→2); any other value falls to the middle
     * slot. For example, a stored 65 shows as slot 1, and sliding to slot 1 would send 70.
     */
    private int sensitivityToIndex(int sensitivity) {
        switch (sensitivity) {
            case 60:
                return 0;
            case 70:
                return 1;
            case 80:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Inverse of sensitivityToIndex for 0–2; any other index gives 70, the middle value.
     */
    private int indexToSensitivity(int index) {
        switch (index) {
            case 0:
                return 60;
            case 1:
                return 70;
            case 2:
                return 80;
            default:
                return 70;
        }
    }


    /**
     * Writes the new value into the Arcsoft device's settings object in place and sends the whole
     * settings object to the server for the current site.
     */
    private void saveDeviceSensitivity(final int sensitivity) {
        if (arcsoftCameraItem != null) {
            DeviceSettings settings = arcsoftCameraItem.device.settings;
            // The sensitivity is stored as a string, e.g. 70 → "70", matching the Integer.parseInt
            // reads on the Galtalor path.
            settings.global.sensitivity = sensitivity + "";
            ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, arcsoftCameraItem.device.device_id, settings, null, new ApiCallback<JSONObject>(this) {
                @Override
                public void onFinish() {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Rebuilds the index table from the bound views on each call, then attaches one click listener
     * to the whole container rather than to each cell. The container starts grey until a thumbnail
     * or a panel replaces that background.
     */
    private void initGridViews(boolean offline) {
        gridViews[0][0] = mGrid0_0;
        gridViews[0][1] = mGrid0_1;
        gridViews[0][2] = mGrid0_2;
        gridViews[0][3] = mGrid0_3;
        gridViews[0][4] = mGrid0_4;

        gridViews[1][0] = mGrid1_0;
        gridViews[1][1] = mGrid1_1;
        gridViews[1][2] = mGrid1_2;
        gridViews[1][3] = mGrid1_3;
        gridViews[1][4] = mGrid1_4;

        gridViews[2][0] = mGrid2_0;
        gridViews[2][1] = mGrid2_1;
        gridViews[2][2] = mGrid2_2;
        gridViews[2][3] = mGrid2_3;
        gridViews[2][4] = mGrid2_4;

        gridViews[3][0] = mGrid3_0;
        gridViews[3][1] = mGrid3_1;
        gridViews[3][2] = mGrid3_2;
        gridViews[3][3] = mGrid3_3;
        gridViews[3][4] = mGrid3_4;

        gridViews[4][0] = mGrid4_0;
        gridViews[4][1] = mGrid4_1;
        gridViews[4][2] = mGrid4_2;
        gridViews[4][3] = mGrid4_3;
        gridViews[4][4] = mGrid4_4;

        if (mGridContainer != null) {
            mGridContainer.setOnClickListener(gridClickListener);
            mGridContainer.setBackgroundColor(getResources().getColor(R.color.grey));
        }

    }

    /**
     * Shades each cell from cameraSettings. With no settings or no region list, every cell is
     * enabled. Otherwise every cell first gets the opposite of the first region's state, then each
     * listed region sets its own cell. For example, if the first region is enabled, unlisted cells
     * become disabled. Each region's top and left must be in 0–4, since they index gridViews
     * directly.
     */
    private void updateMotionRegions(boolean offline) {
        boolean defaultState = true;
        if (cameraSettings != null && cameraSettings.getMotionRegions() != null) {
            for (MotionRegionInfo region : cameraSettings.getMotionRegions()) {
                defaultState = region.getEnable() != 0;
                break;  // Just want the 1st one
            }
        }

        for (View[] viewArrays : gridViews) {
            for (View view : viewArrays) {
                if (cameraSettings == null || cameraSettings.getMotionRegions() == null) {
                    regionEnabledMap.put(view, true);
                } else {
                    regionEnabledMap.put(view, defaultState == false);
                }

            }
        }
        if (cameraSettings != null && cameraSettings.getMotionRegions() != null) {
            for (MotionRegionInfo region : cameraSettings.getMotionRegions()) {
                int top = region.getTop();
                int left = region.getLeft();

                View view = gridViews[top][left];
                regionEnabledMap.put(view, region.getEnable() != 0);

            }
        }
        // true draws a white border only; false draws a grey fill with a white border.
        for (Map.Entry<View, Boolean> entry : regionEnabledMap.entrySet()) {
            if (entry.getValue()) {
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_border_white));
            } else {
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_fill_grey_border_white));
            }
        }

        Log.e("CamMotion", "number of views " + regionEnabledMap.size());

        updateViews();
    }

    /**
     * Does nothing while the camera is offline. With the shutter closed it offers to open it
     * first; otherwise it goes straight to the region edit page.
     */
    private View.OnClickListener gridClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!cameraOffline) {
                if (shutterClosed) {
                    DialogHelper.displayCustomDialog(getActivity(), getActivity().getString(R.string.motiondetection_zones_privacy), R.string.BV_001_privacy_activated, R.string.btn_open, R.string.btnCancel, R.color.grey, true, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Requests the shutter be opened (false) through the server, using the
                            // Arcsoft device id, so this path needs the Arcsoft item.
                            ApplicationBuzz.getApiClient().updateCameraShutter(CurrentSession.getCurrentSite().site_id, arcsoftCameraItem.device.device_id, false, new ApiCallback<JSONObject>(DeviceSettingCameraDetectionFragment.this) {
                                @Override
                                public void onSuccessSafe(JSONObject result) {
                                    // The flag must be set before the shutter message arrives,
                                    // because onCameraMessage only opens the edit page when it
                                    // sees this flag together with an open shutter. The local
                                    // shutter state is updated at once, and the settings are
                                    // reloaded so the cache matches the camera.
                                    awaitingShutterOpen = true;
                                    cameraSettings.setMechanicalShutter(false);
                                    shutterClosed = false;
                                    CurrentCameraSession.getInstance().getArcsoft().collectCameraSettings(arcsoftCameraItem.camera, new ArcsoftCollectCameraDataCallback() {
                                        @Override
                                        public void onNewData() {

                                        }

                                        @Override
                                        public void onFinish() {
                                            Log.v("CamMotion", "settings loaded");
                                            cameraSettings = CurrentCameraSession.getInstance().getArcsoft().getSettings(arcsoftCameraItem.src_id);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg, JSONObject errorContent) {
                                    Log.d("CamMotion", "setQuality result failed");
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }

                    });
                } else {
                    openEditFragment();
                }
            }
        }
    };

    /**
     * Applies server-pushed shutter changes only for the current site and this Arcsoft device.
     * When the shutter opens, the cells are redrawn because the grid is visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.ShutterChangedEvent event) {
        if (arcsoftCameraItem != null && cameraSettings != null) {
            Log.e("CamMotion", "[" + event.site_id + "] shutter changed " + event.cameraID + "=>" + event.shutterClosed);
            if (CurrentSession.getCurrentSite().site_id.equals(event.site_id)
                    && (arcsoftCameraItem.device.device_id.equals(event.cameraID))) {
                shutterClosed = event.shutterClosed;
                updateViews();
                if (!shutterClosed) {
                    updateMotionRegions(false);
                }
            }
        }
    }

    /**
     * Library callbacks that are not assumed to arrive on the main thread, so every view update is
     * posted with runOnUiThread.
     */
    private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {

        private void refreshViewsOnUiThread() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            });
        }

        @Override
        public void onCameraOnline(String userId) {
            // Recomputes the shutter state from the cached settings, because the settings object
            // is not refreshed by this callback.
            if (getActivity() != null && isAdded() && cameraSettings != null) {
                cameraOffline = false;
                shutterClosed = cameraSettings.getMechanicalShutter() ? false : true;
                refreshViewsOnUiThread();
            }
        }

        @Override
        public void onCameraOffline(String userId) {
            if (getActivity() != null && isAdded() && cameraSettings != null) {
                cameraOffline = true;
                shutterClosed = cameraSettings.getMechanicalShutter() ? false : true;
                refreshViewsOnUiThread();
            }
        }

        @Override
        public void onCameraMessage(final MessageType type, final Object message) {
            if (getActivity() != null && isAdded() && cameraSettings != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only MechanicalShutter messages whose payload is a MechanicalShutterInfo
                        // are handled; the isInstance check also rules out a null payload. This is
                        // also where a pending shutter-open request from the grid dialog ends, by
                        // opening the edit page.
                        if (type == MessageType.MechanicalShutter
                                && MechanicalShutterInfo.class.isInstance(message)) {
                            DialogHelper.dismissProgressDialog();
                            MechanicalShutterInfo shutterInfo = (MechanicalShutterInfo) message;
                            if (shutterInfo != null) {
                                shutterClosed = !shutterInfo.isShutterOpen();
                                updateViews();
                                if (awaitingShutterOpen && !shutterClosed) {
                                    awaitingShutterOpen = false;
                                    openEditFragment();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Created once and reused. The equality guard matters because updateViews and the failure path
     * both call setChecked(detectionEnabled), which fires this listener; with the guard those
     * calls send no request. When both sources exist, the Galtalor device is chosen.
     */
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        if (checkedChangeListener == null) {
            checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked != detectionEnabled) {
                        if (deviceSite != null) {
                            changeDetectionEnabled(deviceSite.device_id, deviceSite.settings, isChecked);
                        } else if (arcsoftCameraItem != null) {
                            changeDetectionEnabled(arcsoftCameraItem.device.device_id, arcsoftCameraItem.device.settings, isChecked);
                        }
                    }
                }
            };
        }
        return checkedChangeListener;
    }

    /**
     * Changes the caller's settings object in place before the request and restores it from
     * detectionEnabled on failure. On success detectionEnabled is flipped, which equals the
     * requested state because the listener only calls this method when they differ.
     */
    private void changeDetectionEnabled(@NonNull String deviceId, @NonNull final DeviceSettings deviceSettings, boolean detection_enabled) {
        DialogHelper.displayProgressDialog(getActivity());
        deviceSettings.global.detection_enabled = detection_enabled;
        ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, deviceId, deviceSettings, null, new ApiCallback<JSONObject>(this) {
            @Override
            public void onSuccessSafe(JSONObject result) {
                DialogHelper.dismissProgressDialog();
                detectionEnabled = !detectionEnabled;
                updateViews();
            }

            @Override
            public void onFailureSafe(int errorCode, String errorMsg, JSONObject errorContent) {
                DialogHelper.dismissProgressDialog();
                deviceSettings.global.detection_enabled = detectionEnabled;
                // Resetting the switch fires the listener again, but the value now equals
                // detectionEnabled, so no second request is sent.
                camDetectionSwitch.setChecked(detectionEnabled);
                handleServerFailure(errorCode, errorMsg, errorContent);
            }
        });
    }

    /**
     * The cast throws ClassCastException if the host activity is not a DashboardActivity.
     */
    private CameraListHelper getDashboardCameraListHelper() {
        return ((DashboardActivity) getActivity()).getCameraListHelper();
    }

}
