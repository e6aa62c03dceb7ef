/*
 * Diagnosis step shown when the plug was not found. Creating its view logs an install failure with
 * the reason plug_not_found. Its two buttons either leave through the activity's safe back
 * handling or retry by moving to the Wi-Fi reset step. Back prompts for cancellation, and a user
 * back request does not step back.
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
import com.galtalor.android.buzz.common.Flurry;

@SuppressWarnings("FieldCanBeLocal")
public class StepDiagNoPlugFragment extends AbstractInstallationFragment {
    public StepDiagNoPlugFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_no_plug, container, false);
        ButterKnife.bind(this, v);
        // This is logged in onCreateView, so it fires again each time the view is recreated, not
        // just once per fragment instance.
        Flurry.logInstallFail("plug_not_found");
        setUpCloseToolbar();
        return v;
    }

    @OnClick(R.id.button_plug_no)
    public void button_quit() {
        getGaltalorActivity().onBackPressedSafe();
    }

    @OnClick(R.id.button_plug_retry)
    public void button_retry() {
        // Retry restarts the diagnosis at the reset step, which then leads to the reboot step.
        getInstallationActivity().changeFragment(new StepDiagResetPlugWifiFragment());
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
