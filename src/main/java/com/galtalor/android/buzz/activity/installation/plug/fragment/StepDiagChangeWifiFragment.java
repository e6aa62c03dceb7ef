/*
 * Shows a diagnosis step that asks the user to change the Wi-Fi settings for the plug, then moves
 * on to the reboot step. Once the view exists, it asks the hosting InstallPlugActivity's Wi-Fi
 * manager to check that location is enabled. Only when that check reports success does it also
 * check the Wi-Fi permission. The next button runs the base class's next handling and then swaps
 * in StepDiagRebootPlugFragment.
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
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;

@SuppressWarnings("FieldCanBeLocal")
public class StepDiagChangeWifiFragment extends AbstractInstallationFragment {
    public StepDiagChangeWifiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_change_wifi, container, false);
        ButterKnife.bind(this, v);
        setUpCloseToolbar();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be an InstallPlugActivity; any other host activity makes
        // it throw ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        // LOC & WIFI permission
        ((InstallPlugActivity)getActivity()).getWifiManager().checkLocEnabled(new InstallWifiInterface.LocationEnablingCallback() {
            @Override
            public void onSuccess() {
                // LOC & WIFI permission
                ((InstallPlugActivity)getActivity()).getWifiManager().checkWifiPermission();
            }
        });
    }

    @OnClick(R.id.button_plug_wifi_check)
    @Override
    protected void button_next() {
        // The parent handling runs before the fragment is replaced. The target is the same reboot
        // step that the Wi-Fi reset step leads to.
        super.button_next();
        getInstallationActivity().changeFragment(new StepDiagRebootPlugFragment());
    }


    /**
     * These are fixed answers to the installation flow's back handling: true for prompting a
     * cancel on back here, and false for going back on user request below.
     */
    @Override
    public boolean shouldPromptUserCancelOnBack() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
