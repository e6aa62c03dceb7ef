/*
 * Shows a PIR sensor's battery, radio signal, temperature and firmware version, and lets the user
 * toggle its light and auto-protect settings. fillFields copies the device's status and settings
 * into the views and attaches one shared listener that calls refreshToolbar on every toggle.
 * didUserEditOtherFields compares the switches with the stored settings. getModifiedSettings
 * writes the switch states into the device's own settings object. performExtraChanges then shows a
 * delayed notice if the light setting changed since the last fill. Two buttons open the PIR test
 * activity or the sensitivity screen.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

/**
 * Fragment to configure a PIR
 */
public class DeviceSettingsPirFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.switch_autoprotect)
    SwitchCompat autoProtectSwitch;
    @BindView(R.id.switch_light)
    SwitchCompat lightSwitch;
    /**
     * Light state captured by fillFields. performExtraChanges compares against it and then updates
     * it, so the notice appears once per change rather than on every save.
     */
    private boolean initialLightEnabled;
    @BindView(R.id.signal_indicator)
    SignalIndicatorImageView mSignalIndicator;
    /**
     * Created on first use by cancelEdition and shared by both switches.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_pir_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.pir;
    }

    /**
     * Returns the single lazily created listener. Any toggle only calls refreshToolbar, so the
     * toolbar can reflect whether there are unsaved edits; nothing is saved here.
     */
    private CompoundButton.OnCheckedChangeListener cancelEdition() {
        if (checkedChangeListener == null) {
            checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    refreshToolbar();
                }
            };
        }
        return checkedChangeListener;
    }

    @Override
    void fillFields() {

        /** Fill fields */
        mBatteryWarning.setVisibility(BatteryIndicatorImageView.shouldDisplayWarning(getDevice().status.battery_level) ? View.VISIBLE : View.INVISIBLE);
        mBatteryIndicator.setLevelFromCloud(getDevice().status.battery_level);
        mSignalIndicator.setLevel(getDevice().status.rlink_quality_percent);

        // The value is rounded only for display, for example 21.6 becomes "22°C". In the
        // Fahrenheit branch it is converted before rounding, so 21.6 becomes 70.88 and shows as
        // "71°F".
        float temperature = getDevice().status.temperature;
        String temp = Math.round(temperature) + "°C";
        if (LocaleUtils.isUsingFahrenheit()) {
            temperature = LocaleUtils.convertCelsiusToFahrenheit(temperature);
            temp = Math.round(temperature) + "°F";
        }
        mEditTemperature.setText(temp);
        mEditVersion.setText(getDevice().version);
        // Captured before the switch is set, so the baseline is the stored value and not whatever
        // the switch showed before.
        initialLightEnabled = getDevice().settings.global.light_enabled;
        // The checked state is set before this fill attaches the listener, so on a freshly bound
        // switch the fill itself does not trigger refreshToolbar.
        lightSwitch.setChecked(getDevice().settings.global.light_enabled);
        lightSwitch.setOnCheckedChangeListener(cancelEdition());
        autoProtectSwitch.setChecked(getDevice().settings.global.auto_protect_enabled);
        autoProtectSwitch.setOnCheckedChangeListener(cancelEdition());
    }


    @Override
    protected boolean didUserEditOtherFields() {
        // True if either switch differs from the stored value. Because getModifiedSettings writes
        // into the same settings object, this returns false for these switches after that call.
        return lightSwitch.isChecked() != getDevice().settings.global.light_enabled ||
                autoProtectSwitch.isChecked() != getDevice().settings.global.auto_protect_enabled;
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        // The device's settings object is modified in place and returned, not copied.
        DeviceSettings settings = getDevice().settings;
        settings.global.light_enabled = lightSwitch.isChecked();
        settings.global.auto_protect_enabled = autoProtectSwitch.isChecked();
        return settings;
    }

    @Override
    public void performExtraChanges() {
        super.performExtraChanges();

        // Here the stored light value has already been overwritten with the switch state, for
        // example by getModifiedSettings. A difference from the captured baseline therefore means
        // the user changed it.
        if (initialLightEnabled != getDevice().settings.global.light_enabled) {
            // The notice is posted 300 ms later through postDelayedSafe rather than shown at once.
            postDelayedSafe(new Runnable() {
                @Override
                public void run() {
                    SnackbarHelper.displayInformation(R.string.setting_pir_toast, getActivity());
                }
            }, 300);
            initialLightEnabled = getDevice().settings.global.light_enabled;
        }
    }


    @OnClick(R.id.pir_test)
    public void test() {
        // The "deviceid" extra identifies the sensor, and "test_PIR" = true starts the
        // installation activity in test mode.
        Intent intent = new Intent(getActivity(), InstallPirActivity.class);
        intent.putExtra("deviceid", getDevice().device_id);
        intent.putExtra("test_PIR", true);
        startActivity(intent);
    }

    @OnClick(R.id.sensitivity)
    public void sensitivity() {
        // Replaces the current dashboard fragment with the sensitivity screen for the same device
        // id.
        getDashboard().changeFragment(DeviceSettingPirSensitivityFragment.getInstance(getDevice().device_id));
    }
}
