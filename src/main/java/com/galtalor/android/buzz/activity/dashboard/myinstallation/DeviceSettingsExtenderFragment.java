/*
 * Shows the state of an extender device: fillFields copies the version, a power line and the
 * signal quality from getDevice() into the views. getModifiedSettings returns null, so this
 * fragment produces no settings to save.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;
import com.galtalor.android.buzz.core.dao.DeviceSettings;

public class DeviceSettingsExtenderFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.pic_power)
    ImageView mPower;

    @BindView(R.id.text_power)
    TextView mPowerText;

    @BindView(R.id.signal_indicator)
    SignalIndicatorImageView mSignal;

    @BindColor(R.color.red)
    int mColorRed;

    @BindColor(R.color.black)
    int mColorBlack;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_extender_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.extender;
    }

    @Override
    void fillFields() {
        mEditVersion.setText(getDevice().version);
        // On battery, the icon and text turn red and the text shows the unplugged message.
        // Otherwise both turn black and the text is emptied, which also resets an earlier red
        // state when fillFields runs again.
        if (getDevice().isUsingBattery()) {
            mPower.setColorFilter(mColorRed);
            mPowerText.setTextColor(mColorRed);
            mPowerText.setText(R.string.extender_settings_etat_unplug);
        } else {
            mPower.setColorFilter(mColorBlack);
            mPowerText.setTextColor(mColorBlack);
            mPowerText.setText("");
        }
        mSignal.setLevel(getDevice().status.rlink_quality_percent);
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        return null;
    }
}
