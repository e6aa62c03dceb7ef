/*
 * Shows and edits the settings of a tag device inside the shared device-settings base. fillFields
 * copies battery, version, signal, sensitivity, prealarm and support type from getDevice() into
 * the views and installs listeners. didUserEditOtherFields compares the views with the stored
 * values, and getModifiedSettings writes the views back. Sensitivity and prealarm changes call
 * refreshToolbar. Recalibration runs only on a disarmed site: it sets a recalibration flag on the
 * installation manager, starts the tag installation activity, and clears the flag when that
 * activity returns.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class DeviceSettingTagFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.sensitivity)
    SeekBar mSeekbar;

    @BindView(R.id.txt_sensitivity_value)
    TextView mSensitivityValue;

    @BindView(R.id.container_alarm)
    ViewGroup mAlarmContainer;

    @BindView(R.id.switch_alarm)
    SwitchCompat mAlarmSwitch;

    @BindView(R.id.signal_indicator)
    SignalIndicatorImageView mSignalIndicator;

    @BindView(R.id.text_supportType)
    TextView mSupportTypeText;

    @BindView(R.id.container_recalib)
    ViewGroup mRecalibContainer;

    /**
     * Marks the recalibration launch so onActivityResult can recognise its return.
     */
    public static final int REQUEST_CODE_RECALIB = 1941;

    private CompoundButton.OnCheckedChangeListener alarmSwitchListener;

    /**
     * Switch state stored as the inverse of prealarm_enabled, so checked means prealarm off. The
     * switch listener updates it, and the edit check and the save read it.
     */
    private boolean alarmSwitchChecked = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Clears the flag set in recalib for any result code, including a cancelled activity.
        if (requestCode == REQUEST_CODE_RECALIB) {
            Log.d("Buzz/DeviceSettingTagF","onActivityResult setTagRecalib false");
            InstallationManager.getInstance().setTagRecalib(false);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_tag_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.tag;
    }

    @Override
    void fillFields() {

        // The battery, version and signal views are inherited and filled from the device's status
        // and version.
        mBatteryWarning.setVisibility(BatteryIndicatorImageView.shouldDisplayWarning(getDevice().status.battery_level) ? View.VISIBLE : View.INVISIBLE);
        mBatteryIndicator.setLevelFromCloud(getDevice().status.battery_level);

        mEditVersion.setText(getDevice().version);
        mSignalIndicator.setLevel(getDevice().status.rlink_quality_percent);

        mSeekbar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);

        // The seek bar counts from 0 and sensitivity from 1, so a stored "3" sets progress 2 and
        // the label shows 3. A non-numeric value makes parseInt throw NumberFormatException.
        mSeekbar.setProgress(Integer.parseInt(getDevice().settings.global.sensitivity) - 1);
        mSensitivityValue.setText(getDevice().settings.global.sensitivity);

        // Each progress change sets the label to progress + 1 and refreshes the toolbar. The edit
        // check and the save read the label text, not the seek bar.
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSensitivityValue.setText(String.valueOf(progress + 1));
                refreshToolbar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The value is inverted here and again in getModifiedSettings: prealarm_enabled true gives
        // an unchecked switch, and saving an unchecked switch stores true again.
        alarmSwitchChecked = !getDevice().settings.global.prealarm_enabled;
        // Without tag prealarm support in the session API, the container is hidden and no listener
        // is set, so alarmSwitchChecked keeps the value computed just above.
        if(CurrentSession.getSessionApiInfo().hasTagPrealarm()) {
            mAlarmContainer.setVisibility(View.VISIBLE);
            mAlarmSwitch.setChecked(alarmSwitchChecked);
            mAlarmSwitch.setOnCheckedChangeListener(DeviceSettingTagFragment.this.cancelEdition());
        } else {
            mAlarmContainer.setVisibility(View.GONE);
        }
        if (getDevice().settings != null && getDevice().settings.global != null && null != getDevice().settings.global.support_type) {
            createFragmentForType(getDevice().settings.global.support_type);
        }
    }

    /**
     * Creates the checked-change listener on first use and returns the same instance on later
     * calls.
     */
    private CompoundButton.OnCheckedChangeListener cancelEdition() {
        if (alarmSwitchListener == null) {
            alarmSwitchListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarmSwitchChecked = mAlarmSwitch.isChecked();
                    refreshToolbar();
                }
            };
        }
        return alarmSwitchListener;
    }

    private void createFragmentForType(String supportType) {
        // A support type that matches no case leaves the text as it was.
        switch (supportType) {
            case "externdoor":
                mSupportTypeText.setText(R.string.externdoor);
                break;
            case "slidedoor":
                mSupportTypeText.setText(R.string.slidedoor);
                break;
            case "slidewindow":
                mSupportTypeText.setText(R.string.slidewindow);
                break;
            case "interndoor":
                mSupportTypeText.setText(R.string.interndoor);
                break;
            case "garage":
                mSupportTypeText.setText(R.string.garage);
                break;
            case "window":
                mSupportTypeText.setText(R.string.window);
                break;
            case "other":
                mSupportTypeText.setText(R.string.other);
                break;
        }
    }

    @Override
    protected boolean didUserEditOtherFields() {
        // True when the label differs from the stored sensitivity, or when alarmSwitchChecked
        // equals prealarm_enabled; because the switch holds the inverse, equality means it was
        // flipped. Example: prealarm true starts the switch unchecked, and checking it gives true
        // == true, which counts as an edit.
        return !((mSensitivityValue.getText().toString()).equals(getDevice().settings.global.sensitivity))
                || (alarmSwitchChecked == getDevice().settings.global.prealarm_enabled);
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        // Writes the label and the re-inverted switch into the object that getDevice().settings
        // returns, and returns that same object rather than a new one.
        DeviceSettings settings = getDevice().settings;
        settings.global.sensitivity = mSensitivityValue.getText().toString();
        settings.global.prealarm_enabled = !alarmSwitchChecked;

        return settings;
    }

    @OnClick(R.id.container_recalib)
    public void recalib() {
        String secLevel = CurrentSession.getCurrentSite().security_level;
        // Recalibration needs a disarmed site; any other security level shows an error snackbar
        // instead.
        if(secLevel.equals("disarmed")) {
            DialogHelper.displayCustomDialog(getActivity(),R.string.Setting_BzTag_recalib_modal,R.string.popup_logout_yes,R.string.popup_logout_no,true,new MaterialDialog.ButtonCallback() {
                @Override public void onPositive(MaterialDialog dialog) {
                    // The flag is set before the launch and cleared in onActivityResult when the
                    // result comes back with REQUEST_CODE_RECALIB.
                    InstallationManager.getInstance().setTagRecalib(true);
                    Intent intent = new Intent(getActivity(), InstallTagActivity.class);
                    intent.putExtra("devicetag", getDevice().device_id);
                    startActivityForResult(intent,REQUEST_CODE_RECALIB);
                }
            });
        } else {
            SnackbarHelper.displayError(R.string.CI_001_error_site_not_disarmed, null, getActivity());
        }
    }
}
