/*
 * Lets the user pick one of three sensitivity levels for one device of the current site, saves the
 * choice through the API, then offers a test. The device id arrives in the fragment arguments from
 * getInstance and is used for every lookup in the current site. Each of the three containers maps
 * to one level string. changeSensitivity writes that string into the cached device settings and
 * sends those settings. On success it redraws the buttons and shows a dialog whose positive button
 * starts the installation activity in test mode. updateSensitivityButtons runs both when the view
 * is ready and after each save.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

import org.json.JSONObject;

public class DeviceSettingPirSensitivityFragment extends GaltalorFragment {

    /**
     * Device id from the arguments: "" when the key is absent, and left null when the fragment has
     * no arguments at all.
     */
    private String deviceId;

    @BindView(R.id.container_no_dog)
    ViewGroup mNoDog;

    @BindView(R.id.container_dog_moins_10)
    ViewGroup mDogMoins10;

    @BindView(R.id.container_dog_plus_10)
    ViewGroup mDogPlus10;

    /**
     * Stores the id under "deviceid", the same key onCreateView reads back.
     */
    public static DeviceSettingPirSensitivityFragment getInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceid", deviceId);
        DeviceSettingPirSensitivityFragment fragment = new DeviceSettingPirSensitivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceid", "");
        }
        // The layout is inflated before binding, since ButterKnife.bind looks up the three
        // containers in this view.
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.Setting_BzCamera_detection_enabled));
        ToolbarHelper.endNewToolbar(getActivity());

        return view;
    }

    @Override protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Runs after binding, so the containers exist, and shows the level already stored for the
        // device.
        updateSensitivityButtons();
    }

    @LayoutRes
    private int getLayoutRes() {
        // Metric locales get one layout and others the _lbs variant; both must define the three
        // container ids bound above.
        return LocaleUtils.isUsingMetricSystem()? R.layout.fragment_device_pir_sensitivity : R.layout.fragment_device_pir_sensitivity_lbs;
    }

    /**
     * The handlers map containers to level strings: no_dog to "high", moins_10 to "medium",
     * plus_10 to "low". These strings must match the cases in updateSensitivityButtons.
     */
    @OnClick(R.id.container_no_dog)
    public void no_dog(View v) {
        changeSensitivity("high");
    }

    @OnClick(R.id.container_dog_moins_10)
    public void moins_10(View v) {
        changeSensitivity("medium");
    }

    @OnClick(R.id.container_dog_plus_10)
    public void plus_10(View v) {
        changeSensitivity("low");
    }

    private void changeSensitivity(String sensitivity_level) {
        // The progress dialog opens before the device lookup; the callback's onFinish closes it.
        DialogHelper.displayProgressDialog(getActivity());
        DeviceSite device = CurrentSession.getCurrentSite().getDevice(deviceId);
        if(device != null) {
            // The level is written into the cached device before the request, so the whole
            // settings object that is sent carries it, and updateSensitivityButtons reads it back
            // on success.
            device.settings.global.sensitivity_level = sensitivity_level;

            ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id,
                    deviceId,
                    device.settings,
                    null,
                    new ApiCallback(this){
                        @Override
                        public void onSuccessSafe(Object o) {
                            showSensitivityResult((JSONObject)o);
                        }

                        @Override
                        public void onFailureSafe(int cause, String localizedErrorMessage, JSONObject content) {
                            // Errors go to the fragment's shared server-failure handler.
                            DeviceSettingPirSensitivityFragment.this.handleServerFailure(cause, localizedErrorMessage, content);
                        }

                        @Override public void onFinish() {
                            DialogHelper.dismissProgressDialog();
                        }

                        public void showSensitivityResult(JSONObject content) {
                            updateSensitivityButtons();
                            // Only the positive button has an action here, and it starts the test.
                            DialogHelper.displayCustomDialog(DeviceSettingPirSensitivityFragment.this.getActivity(), R.string.pir_sensitivity_popup,
                                    R.string.pir_sensitivity_test, R.string.pir_test_later, true, new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            startPirTest();
                                        }
                                    });
                        }
                    });
        }
    }

    private void updateSensitivityButtons() {
        DeviceSite device = CurrentSession.getCurrentSite().getDevice(deviceId);
        if(device != null) {
            // Activates one container for the stored level: "low" activates plus_10, "medium"
            // activates moins_10, and "high" or any other string activates no_dog. For example, a
            // stored "unknown" shows the no-dog option as chosen.
            switch (device.settings.global.sensitivity_level) {
                case "low":
                    mNoDog.setActivated(false);
                    mDogMoins10.setActivated(false);
                    mDogPlus10.setActivated(true);
                    break;
                case "high":
                    default:
                    mNoDog.setActivated(true);
                    mDogMoins10.setActivated(false);
                    mDogPlus10.setActivated(false);
                    break;
                case "medium":
                    mNoDog.setActivated(false);
                    mDogMoins10.setActivated(true);
                    mDogPlus10.setActivated(false);
                    break;
            }
        }
    }

    /**
     * Passes the device's own device_id to the activity, with test_PIR set to true.
     */
    private void startPirTest() {
        DeviceSite device = CurrentSession.getCurrentSite().getDevice(deviceId);
        if(device != null) {
            Intent intent = new Intent(getActivity(), InstallPirActivity.class);
            intent.putExtra("deviceid", device.device_id);
            intent.putExtra("test_PIR", true);
            startActivity(intent);
        }
    }
}
