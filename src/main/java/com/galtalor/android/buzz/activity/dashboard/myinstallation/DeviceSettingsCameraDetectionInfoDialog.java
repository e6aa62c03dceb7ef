/*
 * Help card dialog for camera detection. It gives the HelpCardDialog base its layout and the
 * help-center address, read from string resources through the dialog's context.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Context;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class DeviceSettingsCameraDetectionInfoDialog extends HelpCardDialog {

    public DeviceSettingsCameraDetectionInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_camera_detection_help;
    }

    @Override
    protected String getNeedHelpOpenView() {
        return getContext().getString(R.string.Mdetection_info_help_center_url);
    }
}
