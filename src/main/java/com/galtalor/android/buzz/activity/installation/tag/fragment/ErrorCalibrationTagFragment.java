/*
 * Shows the screen for a failed tag calibration, with two ways out. Retry restarts diagnosis from
 * a fresh StepDiagTag1Fragment. Quit and the toolbar close button both ask the installation
 * activity for a cancel confirmation. The fragment also answers false to
 * shouldGoBackOnUserRequest.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorCalibrationTagFragment extends AbstractInstallationFragment {

    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_err_calibration, container, false);
        // Binding must follow inflation so the @OnClick handlers below are wired to this layout's
        // retry and quit buttons.
        ButterKnife.bind(this, v);
        setUpCloseToolbar();
        return v;
    }

    /*
    Buttons
     */

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Uses displayDiagnosisFragment rather than changeFragment, so the retry goes back into
        // diagnosis instead of the open-tag step.
        getInstallationActivity().displayDiagnosisFragment(new StepDiagTag1Fragment());
    }

    @OnClick(R.id.btn_quit)
    public void quit() {
        getInstallationActivity().userCancelConfirmation();
    }

    @Override
    protected void button_close() {
        // Delegating to quit keeps the toolbar close button and the quit button on the same
        // cancel-confirmation path.
        quit();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
