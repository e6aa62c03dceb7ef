/*
 * Shows and edits the motion-detection settings of one camera: an on/off switch, a three-step
 * sensitivity slider, and a 4x6 grid of detection regions drawn over a camera thumbnail.
 * onCreateView looks up the camera and its site device record from the "deviceid" argument, and
 * later steps use them only when both are non-null. onViewCreatedSafe reads the shutter, online
 * and detection flags, configures the slider, loads the grid views into gridCells and paints them
 * from the camera's region list. refreshViewState then shows either the thumbnail, a privacy panel
 * or an offline panel. Switch and slider changes are sent to the server or the camera, and
 * motionEnabled and the stored sensitivity change only in the success callbacks. Shutter events
 * from the EventBus and two 5-second timers keep the screen current.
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
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The Safe lifecycle hooks and the postDelayedSafe/removeCallbacksSafe helpers used below come
 * from GaltalorFragment.
 */
public class DeviceSettingGaltalorCameraDetectionFragment extends GaltalorFragment{
    @BindView(R.id.detection_know_more)
    TextView mKnowmore;

    /**
     * Made visible only when the session reports motion-region support and motion detection is
     * enabled (see refreshViewState).
     */
    @BindView(R.id.motion_optional_settings)
    LinearLayout mOptionalSettings;

    @BindView(R.id.switch_Motion)
    SwitchCompat camDetectionSwitch;

    /**
     * Has three slots, indices 0 to 2, which map to sensitivities 60, 70 and 80 through
     * indexToSensitivity and sensitivityToIndex.
     */
    @BindView(R.id.sensitivity2)
    RangeSliderView mSlider;

    /**
     * The 24 cells are named grid_row_col, with rows 0 to 3 and columns 0 to 5; bindGridCells
     * copies them into gridCells[row][col].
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
    @BindView(R.id.grid_0_5)
    View mGrid0_5;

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
    @BindView(R.id.grid_1_5)
    View mGrid1_5;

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
    @BindView(R.id.grid_2_5)
    View mGrid2_5;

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
    @BindView(R.id.grid_3_5)
    View mGrid3_5;

    /**
     * The whole grid container is the tap target, and taps go to gridClickListener rather than to
     * individual cells.
     */
    @BindView(R.id.grid_container)
    RelativeLayout mGridContainer;

    @BindView(R.id.grip_pic)
    ImageView mThumbnailImage;

    /**
     * At most one of the offline and privacy panels is visible at a time, and it takes the
     * thumbnail's place.
     */
    @BindView(R.id.container_offline)
    LinearLayout mOfflineContainer;

    @BindView(R.id.container_privacy)
    LinearLayout mPrivacyContainer;

    @BindView(R.id.container)
    ScrollView mContainer;

    /**
     * These flags are local mirrors of camera and settings state; refreshViewState and the click
     * handlers read them instead of querying the camera.
     */
    private boolean motionEnabled = false;
    private boolean shutterClosed = false;
    private boolean offline = false;

    /**
     * Replaced with a new map on every refreshRegionBackgrounds call, so it only ever holds the
     * latest region states.
     */
    private HashMap<View, Boolean> regionStates = new HashMap<>();
    /**
     * The region list from the camera must fit in 4 rows of 6; a longer row or an extra row throws
     * ArrayIndexOutOfBoundsException in refreshRegionBackgrounds.
     */
    private View gridCells[][] = new View[4][6];
    // refreshes the thumbnail while the camera is visible, then reschedules itself every 5 seconds
    private Runnable thumbnailRefresher = new Runnable() {
        @Override
        public void run() {
            // While the shutter is closed or the camera is offline, no thumbnail is fetched, but
            // the timer is still rescheduled. Refreshing therefore resumes by itself once the
            // flags clear.
            if (!shutterClosed && !offline) {
                CameraItemGaltalor.refreshAllThumbnails(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraItem.isThumbnailReady()) {
                            Drawable drawable = Drawable.createFromPath(new File(cameraItem.getThumbnailPath()).getPath());
                            mThumbnailImage.setImageDrawable(drawable);
                        }
                    }
                }, true);
            }
            // Each run schedules the next one, and the chain only ends when onPause removes this
            // Runnable.
            postDelayedSafe(thumbnailRefresher, 5000);
        }
    };
    /**
     * Created once by getCheckedChangeListener and reused.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Nullable
    private CameraItemGaltalor cameraItem;
    @Nullable
    private DeviceSite deviceSite;

    /**
     * The device id stored here under "deviceid" is read back in onCreateView.
     */
    public static DeviceSettingGaltalorCameraDetectionFragment getFragment(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceid", deviceId);
        DeviceSettingGaltalorCameraDetectionFragment f = new DeviceSettingGaltalorCameraDetectionFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments or an empty id, cameraItem and deviceSite stay null, and nearly all
        // setup in onViewCreatedSafe is skipped.
        if (this.getArguments() != null) {
            String cameraID = this.getArguments().getString("deviceid", "");
            if (!cameraID.isEmpty()) {
                this.cameraItem = cameraListHelper().getGaltalorCameraItem(cameraID);
                // The device record comes from the current site, while cameraItem comes from the
                // host activity's camera list.
                this.deviceSite = CurrentSession.getCurrentSite().getDevice(cameraID);
            }
        }
        View v = inflater.inflate(R.layout.fragment_device_galtalor_camera_detection_layout, container, false);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.Setting_BzCamera_detection_enabled));
        ToolbarHelper.endNewToolbar(getActivity());
        // Binding must happen before any annotated view field is touched, including mKnowmore on
        // the next line.
        ButterKnife.bind(this, v);
        mKnowmore.setText(getString(R.string.learn_more));


        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // If either lookup failed, only the switch listener and refreshViewState run. The switch
        // then shows unchecked, because motionEnabled keeps its default false.
        if (deviceSite != null && cameraItem != null) {
            if (deviceSite.settings != null) {
                // The camera reports shutter-on and online, so both values are negated to fit the
                // field names.
                shutterClosed = !cameraItem.isShutterOn();
                offline = !cameraItem.isOnline();
                motionEnabled = deviceSite.settings.global.detection_enabled;
                Log.e("CamGaltalorMotion", "camera shutter closed: " + shutterClosed + " / motion enabled: " + motionEnabled + " / offline: : " + offline);

                mSlider.setContainer(mContainer);
                mThumbnailImage.setVisibility(View.VISIBLE);
                // A cached thumbnail is shown at once; otherwise a refresh is requested and the
                // image is set in its callback if one became ready.
                if (cameraItem.isThumbnailReady()) {
                    File file = new File(cameraItem.getThumbnailPath());
                    mThumbnailImage.setImageDrawable(Drawable.createFromPath(file.getPath()));
                }
                else {
                    CameraItemGaltalor.refreshAllThumbnails(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraItem.isThumbnailReady()) {
                                File file = new File(cameraItem.getThumbnailPath());
                                mThumbnailImage.setImageDrawable(Drawable.createFromPath(file.getPath()));
                            }

                        }
                    }, true);
                }


                // bindGridCells must run before refreshRegionBackgrounds, which reads gridCells.
                // refreshMotionState starts its own 5-second polling loop.
                configureSlider();
                bindGridCells();
                refreshRegionBackgrounds();
                refreshMotionState();

            }
        }
        // The listener is attached before refreshViewState calls setChecked. It ignores that call
        // because the checked value equals motionEnabled.
        camDetectionSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        refreshViewState();
    }

    @Override
    public void onResumeSafe() {
        // Rebinds and repaints the grid on every resume, and restarts the thumbnail chain that
        // onPause stopped; calling run() directly does the first refresh immediately.
        if (deviceSite != null && cameraItem != null) {
            bindGridCells();
            refreshRegionBackgrounds();
            thumbnailRefresher.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the self-rescheduling thumbnail chain while the fragment is not in the foreground.
        removeCallbacksSafe(thumbnailRefresher);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for the whole attached period, so shutter events arrive even while the
        // fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering before super.onDetach stops further events from reaching a detached
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @OnClick(R.id.detection_less_button)
    public void lowerDetectionLevel() {
        // Clamped at 0: from index 0 the computed -1 becomes 0, and onSlide(0) asks for
        // sensitivity 60. changeSensitivity then does nothing if 60 is already stored.
        int newLevel = mSlider.currentIndex - 1;
        mSlider.setInitialIndex(Math.max(0, newLevel));
        getSlideListener().onSlide(Math.max(0, newLevel));
    }
    @OnClick(R.id.detection_more_button)
    public void increaseDetectionLevel() {
        // Clamped at 2, the last of the three slots, which maps to sensitivity 80.
        int newLevel = mSlider.currentIndex + 1;
        mSlider.setInitialIndex(Math.min(2, newLevel));
        getSlideListener().onSlide(Math.min(2, newLevel));
    }

    @OnClick(R.id.detection_know_more)
    public void openMoreInfo() {
        new DeviceSettingsCameraDetectionInfoDialog(getActivity()).show();
    }

    /**
     * Syncs the switch and panels from the three flags. Calling it repeatedly is harmless, because
     * the switch listener ignores a setChecked that matches motionEnabled.
     */
    private void refreshViewState() {
        camDetectionSwitch.setChecked(motionEnabled);
        if (CurrentSession.getSessionApiInfo().hasMotionRegions()) {
            mOptionalSettings.setVisibility(motionEnabled ? View.VISIBLE : View.INVISIBLE);
            mSlider.invalidate();

            // The shutter is checked first, so a camera that is both closed and offline shows the
            // privacy panel, not the offline one.
            if (shutterClosed) {
                mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                mThumbnailImage.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.INVISIBLE);
                mPrivacyContainer.setVisibility(View.VISIBLE);
            }
            else if (offline) {
                mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                mThumbnailImage.setVisibility(View.INVISIBLE);
                mPrivacyContainer.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.VISIBLE);
            }
            else {
                mThumbnailImage.setVisibility(View.VISIBLE);
                mPrivacyContainer.setVisibility(View.INVISIBLE);
                mOfflineContainer.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Without motion-region support, the optional settings stay hidden whatever
            // motionEnabled is.
            mOptionalSettings.setVisibility(View.INVISIBLE);
        }

    }

    private void refreshMotionState() {
        // When nothing would be shown, this only reschedules, so polling continues until the state
        // allows a repaint.
        if (shutterClosed || offline || !motionEnabled) {
            scheduleMotionRefresh();
        }
        else if (deviceSite != null && cameraItem != null) {
            if (cameraItem.isThumbnailReady()) {
                File file = new File(cameraItem.getThumbnailPath());
                mThumbnailImage.setImageDrawable(Drawable.createFromPath(file.getPath()));
                mThumbnailImage.setVisibility(View.VISIBLE);

                refreshRegionBackgrounds();
                scheduleMotionRefresh();
            }
            else {
                // A plain black image stands in while no thumbnail file is ready yet.
                mThumbnailImage.setImageDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.black)));
                mThumbnailImage.setVisibility(View.VISIBLE);
                refreshViewState();
                scheduleMotionRefresh();
            }
        }

    }

    /**
     * A fresh anonymous Runnable is posted on each call, so nothing holds a reference to it.
     */
    private void scheduleMotionRefresh() {
        // run the motion state refresh again in 5 seconds
        postDelayedSafe(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshMotionState();
                    }
                }, 5000);

    }

    /**
     * SENSITIVITY SLIDER
     */

    private RangeSliderView.OnSlideListener slideListener;


    /**
     * The slider and the minus/plus buttons share this one listener, so every change goes through
     * indexToSensitivity and then changeSensitivity.
     */
    private RangeSliderView.OnSlideListener getSlideListener() {
        if (this.slideListener == null) {
            this.slideListener = new RangeSliderView.OnSlideListener() {
                @Override
                public void onSlide(int index) {
                    changeSensitivity(indexToSensitivity(index));
                }
            };
        }
        return this.slideListener;
    }

    private void configureSlider() {
        // Three slots, matching the 0 to 2 clamping in the minus and plus handlers.
        mSlider.setRangeCount(3);

        if (deviceSite != null) {
            // settings is non-null here because the only caller runs inside the settings != null
            // branch. Integer.parseInt throws NumberFormatException on a non-numeric value; "80",
            // for example, gives index 2.
            mSlider.setInitialIndex(sensitivityToIndex(Integer.parseInt(deviceSite.settings.global.sensitivity)));
        }

        mSlider.setBarHeightPercent(0.01f);
        mSlider.setSlotRadiusPercent(0.1f);
        mSlider.setSliderRadiusPercent(0.2f);

        mSlider.setEmptyColor(getResources().getColor(R.color.grey));
        mSlider.setFilledColor(getResources().getColor(R.color.orange));

        mSlider.setOnSlideListener(getSlideListener());
    }

    /**
     * Requires the host to be a DashboardActivity and deviceSite to be non-null. The grid listener
     * that calls it is only installed by bindGridCells, which runs after both lookups succeed.
     */
    private void openEditFragment() {
        ((DashboardActivity)getActivity()).changeFragment(DeviceSettingGaltalorCameraDetectionEditFragment.getFragment(deviceSite.device_id));
    }

    private void changeSensitivity(final int sensitivity) {
        if (deviceSite != null && cameraItem != null) {
            Log.e("CamGaltalorMotion", "change sensitivuty " + sensitivity + " / " + deviceSite.settings.global.sensitivity);
            // Skips any call when nothing changed. For example, with "70" stored, index 0 gives
            // 60, which differs, so an update is sent. Index 1 gives 70, so nothing is sent.
            if (sensitivity != Integer.parseInt(deviceSite.settings.global.sensitivity)) {
                DialogHelper.displayProgressDialog(getActivity());
                cameraItem.updateSensitivity(sensitivity, new GaltalorVideoDevice.SensitivityChangeCallback() {
                    @Override
                    public void onSensitivityChangeSuccess() {
                        // The stored string is updated only on success, so it always reflects the
                        // last value the camera accepted.
                        deviceSite.settings.global.sensitivity = String.valueOf(sensitivity);
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onSensitivityChangeFailure(GaltalorError error) {
                        SnackbarHelper.displayError(R.string.unknown_error, null, getActivity());
                        // Snaps the slider back to the stored value; with "70" stored it returns
                        // to index 1.
                        mSlider.setInitialIndex(sensitivityToIndex(Integer.parseInt(deviceSite.settings.global.sensitivity)));
                        DialogHelper.dismissProgressDialog();
                    }
                });
            }
        }


    }

    /**
     * Any value other than 60 or 80 lands on the middle slot, for example 75 gives index 1.
     */
    private int sensitivityToIndex(int sensitivity) {
        switch (sensitivity) {
            case 60:
                return 0;
            case 80:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Any index other than 0 or 2 gives 70, so 60 → 0 → 60 and 80 → 2 → 80 round-trip exactly.
     */
    private int indexToSensitivity(int index) {
        switch (index) {
            case 0:
                return 60;
            case 2:
                return 80;
            default:
                return 70;
        }
    }

    private View.OnClickListener gridClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while offline. With the shutter closed, a dialog offers to open it
            // before editing is allowed; otherwise the edit screen opens.
            if (!offline) {
                if (shutterClosed) {
                    DialogHelper.displayCustomDialog(getActivity(), getActivity().getString(R.string.motiondetection_zones_privacy), R.string.BV_001_privacy_activated, R.string.btn_open, R.string.btnCancel, R.color.red, true, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);

                            ApplicationBuzz.getApiClient().updateCameraShutter(CurrentSession.getCurrentSite().site_id, deviceSite.device_id, false, new ApiCallback(DeviceSettingGaltalorCameraDetectionFragment.this) {
                                @Override
                                public void onSuccessSafe(Object result) {
                                    handleSuccess((JSONObject) result);
                                }

                                public void handleSuccess(JSONObject content) {
                                    // Only the flag is cleared here; panels change at the next
                                    // refreshViewState call.
                                    shutterClosed = false;
                                }

                                @Override
                                public void onFailure(int errorCode, String errorDesc, JSONObject content) {
                                    Log.d("CamGaltalorMotion", "setQuality result failed");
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
                }
                else {
                    openEditFragment();
                }
            }
        }
    };

    /**
     * The 24 assignments must match the 4x6 size of gridCells. The container gets the click
     * listener and a transparent background, so the thumbnail behind it shows through.
     */
    private void bindGridCells() {
        gridCells[0][0] = mGrid0_0;
        gridCells[0][1] = mGrid0_1;
        gridCells[0][2] = mGrid0_2;
        gridCells[0][3] = mGrid0_3;
        gridCells[0][4] = mGrid0_4;
        gridCells[0][5] = mGrid0_5;

        gridCells[1][0] = mGrid1_0;
        gridCells[1][1] = mGrid1_1;
        gridCells[1][2] = mGrid1_2;
        gridCells[1][3] = mGrid1_3;
        gridCells[1][4] = mGrid1_4;
        gridCells[1][5] = mGrid1_5;

        gridCells[2][0] = mGrid2_0;
        gridCells[2][1] = mGrid2_1;
        gridCells[2][2] = mGrid2_2;
        gridCells[2][3] = mGrid2_3;
        gridCells[2][4] = mGrid2_4;
        gridCells[2][5] = mGrid2_5;

        gridCells[3][0] = mGrid3_0;
        gridCells[3][1] = mGrid3_1;
        gridCells[3][2] = mGrid3_2;
        gridCells[3][3] = mGrid3_3;
        gridCells[3][4] = mGrid3_4;
        gridCells[3][5] = mGrid3_5;

        if (mGridContainer != null) {
            mGridContainer.setOnClickListener(gridClickListener);
            mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    private void refreshRegionBackgrounds() {
        // Iterates the camera's regions row by row, with i as the row and j as the column; j
        // resets after each row.
        regionStates = new HashMap<>();
        // map each grid cell to its detection state before setting backgrounds
        int i = 0, j = 0;


        // For example, if the first row starts true, false, then grid_0_0 gets the white border
        // and grid_0_1 the grey fill. A null cell value would throw when unboxed in the loop
        // below.
        for (ArrayList<Boolean> region : cameraItem.getDetectionRegions()) {
            for (Boolean cell : region) {
                View cellView = gridCells[i][j];
                regionStates.put(cellView, cell);
                ++j;
            }
            ++i;
            j = 0;
        }
        for (Map.Entry<View, Boolean> entry : regionStates.entrySet()) {
            if (entry.getValue()) {
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_border_white));
            }
            else {
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_fill_grey_border_white));
            }
        }

        // Ends by syncing panels, so callers get the grid and the visibility refreshed together.
        refreshViewState();

    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.ShutterChangedEvent event) {
        if (cameraItem != null && deviceSite != null) {
            Log.e("CamGaltalorMotion", "[" + event.site_id + "] shutter changed " + event.cameraID + "=>" + event.shutterClosed);
            // Only events for the current site and this fragment's camera are applied; regions are
            // repainted only when the shutter opens.
            if (CurrentSession.getCurrentSite().site_id.equals(event.site_id)) {
                if (deviceSite.device_id.equals(event.cameraID)) {
                    shutterClosed = event.shutterClosed;
                    refreshViewState();
                    if (!shutterClosed) {
                        refreshRegionBackgrounds();
                    }
                }
            }
        }

    }


    /**
     * MOTION ENABLED
     */

    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        if (this.checkedChangeListener == null)
            this.checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Acts only when the user's choice differs from motionEnabled. Calls to
                    // setChecked(motionEnabled) from refreshViewState and from the failure path
                    // therefore never start a save.
                    if (isChecked != motionEnabled) {
                        if (deviceSite != null && deviceSite.settings != null) {
                            saveDetectionEnabled(deviceSite.device_id, deviceSite.settings, isChecked);
                        }
                    }
                }
            };
        return this.checkedChangeListener;
    }


    /**
     * The new state is written into the shared settings object before the request is sent, and the
     * whole settings object is submitted.
     */
    private void saveDetectionEnabled(@NonNull String deviceID, @NonNull DeviceSettings settings, boolean state) {
        DialogHelper.displayProgressDialog(getActivity());
        settings.global.detection_enabled = state;
        ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, deviceID, settings, null, new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object result) {
                handleSuccess((JSONObject) result);
            }

            public void handleSuccess(JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // Flipping matches the requested state, because the listener only calls this
                // method when isChecked differs from motionEnabled.
                motionEnabled = !motionEnabled;
                refreshViewState();
            }

            @Override
            public void onFailureSafe(int errorCode, String errorDesc, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // Returns the switch to the last confirmed state; because it now equals
                // motionEnabled, the listener does not fire again.
                camDetectionSwitch.setChecked(motionEnabled);
                handleServerFailure(errorCode, errorDesc, content);
            }
        });
    }

    private CameraListHelper cameraListHelper()
    {
        // The cast requires the host activity to be a DashboardActivity; any other host throws
        // ClassCastException.
        return ((DashboardActivity) getActivity()).getCameraListHelper();
    }

}
