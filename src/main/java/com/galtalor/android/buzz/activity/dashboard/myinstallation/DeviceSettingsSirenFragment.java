/*
 * Shows a siren's firmware version, battery and radio signal, and lets the user toggle sound,
 * light and auto-protect. fillFields loads the switches from the device settings and attaches one
 * shared listener that refreshes the toolbar on every toggle. didUserEditOtherFields compares the
 * switches with the stored values. getModifiedSettings writes them back into the device's own
 * settings object. Auto-protect is read from the armed profile but written to the armed, disarmed
 * and partial profiles. The test button leaves for the siren test step.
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
import com.galtalor.android.buzz.activity.installation.siren.fragment.Step5TestFragment;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;
import com.galtalor.android.buzz.core.dao.DeviceSettings;

/**
 * Fragment des settings de la sirène
 */
public class DeviceSettingsSirenFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.switch_sound)
    SwitchCompat soundSwitch;
    @BindView(R.id.switch_light)
    SwitchCompat lightSwitch;
    @BindView(R.id.switch_autoprotect)
    SwitchCompat autoProtectSwitch;
    /**
     * Created on first use by cancelEdition and shared by all three switches.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    @BindView(R.id.signal_indicator)
    SignalIndicatorImageView mSignalIndicator;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_siren_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.siren;
    }

    /**
     * Returns the single lazily created listener. Each toggle only calls refreshToolbar, so the
     * toolbar can reflect unsaved edits; nothing is saved here.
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
        mEditVersion.setText(getDevice().version);
        mBatteryWarning.setVisibility(BatteryIndicatorImageView.shouldDisplayWarning(getDevice().status.battery_level) ? View.VISIBLE : View.INVISIBLE);
        mBatteryIndicator.setLevelFromCloud(getDevice().status.battery_level);
        mSignalIndicator.setLevel(getDevice().status.rlink_quality_percent);
        soundSwitch.setChecked(getDevice().settings.global.sound_enabled);
        soundSwitch.setOnCheckedChangeListener(cancelEdition());
        lightSwitch.setChecked(getDevice().settings.global.light_enabled);
        lightSwitch.setOnCheckedChangeListener(cancelEdition());
        // Only the armed profile's auto-protect value is shown, even though saving writes all
        // three profiles.
        autoProtectSwitch.setChecked(getDevice().settings.armed.auto_protect_enabled);
        autoProtectSwitch.setOnCheckedChangeListener(cancelEdition());

    }


    @OnClick(R.id.btn_test)
    public void testSiren() {
        /** On goes to test siren */
        mEditName.setText(getDevice().label);
        refreshToolbar();
        ((DashboardActivity)getActivity()).changeFragment(Step5TestFragment.newInstance(getDevice().device_id, false));
    }

    @Override
    protected boolean didUserEditOtherFields() {
        // Auto-protect is compared against the armed profile only, matching what fillFields shows.
        return soundSwitch.isChecked() != getDevice().settings.global.sound_enabled ||
                lightSwitch.isChecked() != getDevice().settings.global.light_enabled ||
                autoProtectSwitch.isChecked() != getDevice().settings.armed.auto_protect_enabled;
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        DeviceSettings settings = getDevice().settings;
        // Logs the three switch states at error level each time settings are collected.
        Log.e("Buzz/DeviceSettings", "chaneg settings " + soundSwitch.isChecked() + " / " + lightSwitch.isChecked() + " / " + autoProtectSwitch.isChecked());
        settings.global.sound_enabled = soundSwitch.isChecked();
        settings.global.light_enabled = lightSwitch.isChecked();
        // One switch drives all three profiles, so after saving they are equal. For example, a
        // device with armed true and partial false ends with all three true if the switch is on.
        settings.armed.auto_protect_enabled = autoProtectSwitch.isChecked();
        settings.disarmed.auto_protect_enabled = autoProtectSwitch.isChecked();
        settings.partial.auto_protect_enabled = autoProtectSwitch.isChecked();
        return settings;
    }
}
