/*
 * Diagnosis step that asks the user to reset the plug's Wi-Fi and is reached from the no-plug
 * step's retry button. Next runs the base handling before moving on to the reboot step. Back
 * prompts for cancellation, and user back requests do not step back.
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

@SuppressWarnings("FieldCanBeLocal")
public class StepDiagResetPlugWifiFragment extends AbstractInstallationFragment {
    public StepDiagResetPlugWifiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_reset_wifi, container, false);
        ButterKnife.bind(this, v);

        setUpCloseToolbar();

        return v;
    }

    @OnClick(R.id.button_plug_wifi_check)
    @Override
    protected void button_next() {
        // The base next handling runs before the fragment swap, in the same order as in the
        // change-Wi-Fi step.
        super.button_next();
        getInstallationActivity().changeFragment(new StepDiagRebootPlugFragment());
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
