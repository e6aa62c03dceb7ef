/*
 * Diagnosis step that asks the user a yes or no question about the plug after a reboot. Yes hands
 * Step2PushButtonFragment to the activity's diagnosis back presenter and restarts the device Wi-Fi
 * scan through InstallPlugActivity's Wi-Fi manager. No shows StepDiagReAssemblePlugFragment with
 * shouldGoBack set, so closing or retrying from that page returns through back handling. Back
 * prompts for cancellation here.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;

@SuppressWarnings("FieldCanBeLocal")
public class StepDiagRebootPlugFragment extends AbstractInstallationFragment {
    public StepDiagRebootPlugFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_reboot, container, false);
        ButterKnife.bind(this, v);
        setUpCloseToolbar();
        return v;
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity type, instead of
     * throwing on a failed cast.
     */
    private InstallPlugActivity getInstallPlugActivity() {
        if (getActivity() != null && getActivity() instanceof InstallPlugActivity) {
            return (InstallPlugActivity) getActivity();
        } else {
            return null;
        }
    }

    @OnClick(R.id.button_plugindic_yes)
    public void button_yes() {
        // The push-button step is requested first, and the scan is restarted afterwards.
        getInstallationActivity().displayDiagnosisBackPresenterFragment(new Step2PushButtonFragment());
        getInstallPlugActivity().getWifiManager().getDeviceWifiHelper().restartScan();
    }

    @OnClick(R.id.button_plugindic_no)
    public void button_no() {
        // A new instance flagged to go back stands in for a real back navigation, so the
        // reassembly page leaves through the activity's back handling.
        StepDiagReAssemblePlugFragment simulateBackFragment = new StepDiagReAssemblePlugFragment();
        simulateBackFragment.shouldGoBack = true;
        getInstallationActivity().changeFragment(simulateBackFragment);
    }

    @Override
    public boolean shouldPromptUserCancelOnBack() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
