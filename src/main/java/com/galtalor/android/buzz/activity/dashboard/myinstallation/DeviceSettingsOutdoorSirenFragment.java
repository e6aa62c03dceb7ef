/*
 * Fragment that edits an outdoor siren's settings. It shows version, battery, signal and
 * temperature, and three switches for sound, light and auto-protect. Any switch change refreshes
 * the toolbar through one shared listener. didUserEditOtherFields compares the switches with the
 * stored settings, and getModifiedSettings writes them back into the device's settings object. A
 * tap on the test row opens the siren test screen.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

public class DeviceSettingsOutdoorSirenFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.switch_sound)
    SwitchCompat soundSwitch;
    @BindView(R.id.switch_light)
    SwitchCompat lightSwitch;
    @BindView(R.id.switch_autoprotect)
    SwitchCompat autoProtectSwitch;
    @BindView(R.id.signal_indicator)
    SignalIndicatorImageView mSignalIndicator;

    /**
     * One lazily created instance is shared by all three switches.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_outdoor_siren_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.outdoorsiren;
    }

    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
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
        mEditVersion.setText(getDevice().version);
        mBatteryWarning.setVisibility(BatteryIndicatorImageView.shouldDisplayWarning(getDevice().status.battery_level) ?
                View.VISIBLE : View.INVISIBLE);
        mBatteryIndicator.setLevelFromCloud(getDevice().status.battery_level);
        mSignalIndicator.setLevel(getDevice().status.rlink_quality_percent);
        // sound switch
        soundSwitch.setChecked(getDevice().settings.global.sound_enabled);
        soundSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        // light switch
        lightSwitch.setChecked(getDevice().settings.global.light_enabled);
        lightSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        // auto protect switch
        autoProtectSwitch.setChecked(getDevice().settings.armed.auto_protect_enabled);
        autoProtectSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        // find device temperature
        float temp = getDevice().status.temperature;
        if (LocaleUtils.isUsingFahrenheit()) {
            // The value is converted first and then rounded, and the unit suffix is added. For
            // example, 21.6 °C gives 22°C.
            mEditTemperature.setText(String.valueOf(Math.round(LocaleUtils.convertCelsiusToFahrenheit(temp))) + "\u00B0F");
        } else {
            mEditTemperature.setText(String.valueOf(Math.round(temp)) + "\u00B0C");
        }
    }

    @OnClick(R.id.container_test_siren)
    public void testSiren() {
        // Puts the device label back into the name field and refreshes the toolbar before leaving
        // for the test screen.
        mEditName.setText(getDevice().label);
        refreshToolbar();
        ((DashboardActivity) getActivity()).changeFragment(DeviceSettingsOutdoorSirenTestFragment.newInstance(getDevice().device_id));

    }

    @Override
    protected boolean didUserEditOtherFields() {
        // Auto-protect is compared only with the armed mode value.
        return soundSwitch.isChecked() != getDevice().settings.global.sound_enabled
                || lightSwitch.isChecked() != getDevice().settings.global.light_enabled
                || autoProtectSwitch.isChecked() != getDevice().settings.armed.auto_protect_enabled;
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        // The device's own settings object is changed in place and returned, not a copy.
        DeviceSettings newVal = getDevice().settings;
        Log.e("Buzz/DeviceSettings", "chaneg settings " + soundSwitch.isChecked() + " / " + lightSwitch.isChecked() + " / " + autoProtectSwitch.isChecked());
        newVal.global.sound_enabled = soundSwitch.isChecked();
        newVal.global.light_enabled = lightSwitch.isChecked();
        // One switch sets auto-protect for the armed, disarmed and partial modes alike.
        newVal.armed.auto_protect_enabled = autoProtectSwitch.isChecked();
        newVal.disarmed.auto_protect_enabled = autoProtectSwitch.isChecked();
        newVal.partial.auto_protect_enabled = autoProtectSwitch.isChecked();
        return newVal;
    }
}
