/*
 * Explains a failed camera diagnosis and lets the user choose a branch. Yes goes to the wifi
 * network list, no goes to the reset step, and help opens a web page whose address comes from a
 * string resource. A back press prompts for cancellation and does not step back.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;

public class Step4DiagExplainFailFragment extends AbstractInstallationFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_fail_explain, container, false);
        ButterKnife.bind(this, view);
        // The toolbar title comes from the IV_LED_pb_title string, which is shared with the reset
        // step.
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        return view;
    }

    @OnClick(R.id.btn_yes)
    public void button_yes() {
        // changeFragment puts the wifi selection list in place of this explanation screen.
        getInstallationActivity().changeFragment(new StepWifi1ListWifiFragment());
    }

    @OnClick(R.id.btn_no)
    public void button_no() {
        getInstallationActivity().changeFragment(new StepDiagResetFragment());
    }

    @OnClick(R.id.help_btn)
    public void button_help() {
        // An ACTION_VIEW intent with the resource's URI lets whichever installed app handles that
        // URI show the help page.
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getResources().getString(R.string.InstallMSC_diag_failure_link)));
        startActivity(webIntent);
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
