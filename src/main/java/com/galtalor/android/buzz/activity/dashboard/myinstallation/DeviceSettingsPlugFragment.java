/*
 * Shows a plug's Wi-Fi network name and signal, firmware version, MAC address and power source.
 * The plug offers Wi-Fi change and removal instead of editable switches. fillFields fills the
 * views from getDevice(). onResumeSafe refreshes only the network name from the current session's
 * site, looked up by the "Buzz/DeviceSettings" argument. getModifiedSettings returns null, so this
 * screen submits no settings. changeWifi requires a disarmed site and a confirmation before it
 * starts the plug installation activity for a result. trash blocks removal of a subscribed device
 * with an information dialog; any other device goes to confirm_delete.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

/**
 * Fragment to configure a plug
 */
public class DeviceSettingsPlugFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.edit_mac) EditText mEditMac;
    @BindView(R.id.pic_power) ImageView mPower;
    @BindView(R.id.text_power) TextView mPowerText;
    @BindColor(R.color.red) int mColorRed;
    @BindColor(R.color.black) int mColorBlack;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_plug_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.box;
    }

    @Override
    void fillFields() {

        // A null or empty network name hides the label. INVISIBLE keeps its layout space, so
        // nearby views do not shift.
        String ssid = getDevice().settings.global.wifi_ssid;
        if(null != ssid && ssid.length() != 0){
            mWifiIndicatorSSID.setVisibility(View.VISIBLE);
            mWifiIndicatorSSID.setText(ssid);
        }else{
            mWifiIndicatorSSID.setVisibility(View.INVISIBLE);
        }


        /** Fill fields */
        mWifiIndicator.setLevel(getDevice().status.wifi_level_percent);
        mEditVersion.setText(getDevice().version);
        // The MAC address is shown in lower case whatever case the device data uses.
        mEditMac.setText(getDevice().mac.toLowerCase());

        // On battery the icon and text turn red and show the unplugged message. Otherwise both are
        // black and the text is cleared, so a stale message from an earlier fill does not remain.
        if (getDevice().isUsingBattery()) {
            mPower.setColorFilter(mColorRed);
            mPowerText.setTextColor(mColorRed);
            mPowerText.setText(R.string.extender_settings_etat_unplug);
        } else {
            mPower.setColorFilter(mColorBlack);
            mPowerText.setTextColor(mColorBlack);
            mPowerText.setText("");
        }
    }

    @Override
    public void onResumeSafe() {
        // The device is fetched again from the current site rather than through getDevice(). Each
        // level of the chain is null-checked, so a missing device, settings or global block leaves
        // ssid null and hides the label.
        DeviceSite extender = CurrentSession.getCurrentSite().getDevice(getArguments().getString("Buzz/DeviceSettings"));
        final String ssid = extender != null && extender.settings != null && extender.settings.global != null ? extender.settings.global.wifi_ssid : null;
        if (TextUtils.isEmpty(ssid)) {
            mWifiIndicatorSSID.setVisibility(View.INVISIBLE);
        } else {
            mWifiIndicatorSSID.setVisibility(View.VISIBLE);
            mWifiIndicatorSSID.setText(ssid);
        }
    }

    @Override
    public DeviceSettings getModifiedSettings() {
        // Nothing on this screen is edited, so null is returned instead of a settings object.
        return null;
    }


    @OnClick(R.id.container_change_wifi)
    public void changeWifi() {
        // Wi-Fi change is only allowed when the site's security level is exactly "disarmed". Any
        // other level shows an error snackbar and opens no dialog.
        if (CurrentSession.getCurrentSite().security_level.equals("disarmed")) {
            DialogHelper.displayCustomDialog(getActivity(), R.string.Setting_BzPlug_wifi_chng_modal, R.string.popup_logout_yes, R.string.popup_logout_no, true, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // The Wi-Fi-change flag is set on the shared InstallationManager before the
                    // installation activity starts, so that flow can tell a Wi-Fi change from a
                    // new installation.
                    InstallationManager.getInstance().setChangeWifiPlug(true);
                    final FragmentActivity activity = getActivity();
                    Intent intent = new Intent(activity, InstallPlugActivity.class);
                    intent.putExtra("deviceplug", getDevice().device_id);
                    // Started from the fragment rather than the activity, so the result for
                    // PLUG_WIFI_CHANGE_EXIT is delivered to this fragment.
                    DeviceSettingsPlugFragment.this.startActivityForResult(intent, PLUG_WIFI_CHANGE_EXIT);
                }
            });
        } else {
            SnackbarHelper.displayError(R.string.CI_001_error_site_not_disarmed, null, getActivity());
        }
    }

    @Override
    @OnClick(R.id.container_trash)
    public void trash() {
        // A device in a subscription cannot be removed here. The dialog has only an OK button
        // (negative label 0), and its positive callback only calls super, so nothing is deleted.
        if (getDevice().into_subscription) {
            DialogHelper.displayCustomDialog(getActivity(), getString(R.string.uninstall_mha_with_service), android.R.string.ok, 0, true, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                }
            });
        } else {
            // Devices outside a subscription go through the usual deletion confirmation.
            DeviceSettingsPlugFragment.this.confirm_delete();
        }
    }
}
