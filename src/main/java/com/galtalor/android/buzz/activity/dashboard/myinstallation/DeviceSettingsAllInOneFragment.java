/*
 * Fills each abstract hook of the base device-settings fragment with an empty result: zero layout
 * and title ids, no field filling, and null settings.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import com.galtalor.android.buzz.core.dao.DeviceSettings;

public class DeviceSettingsAllInOneFragment extends AbstractDeviceSettingFragment {


    @Override
    int getLayoutId() {
        return 0;
    }

    @Override
    int getTitleResId() {
        return 0;
    }

    @Override
    void fillFields() {

    }

    @Override
    DeviceSettings getModifiedSettings() {
        return null;
    }
}
