/*
 * Error screen for a siren learn attempt that produced no result: Retry starts again from
 * StepDiagSirenFragment, while the call button asks the installation activity to confirm that the
 * user wants to cancel.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorTimeoutSirenFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_err_timeout, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        return view;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        StepDiagSirenFragment fragment = new StepDiagSirenFragment();
        // A new StepDiagSirenFragment is built on each tap and handed to changeFragment.
        getInstallationActivity().changeFragment(fragment);

    }

    @OnClick(R.id.btn_call)
    public void quit() {
        getInstallationActivity().userCancelConfirmation();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // Answers false, unlike Step4SuccessFragment and Step5TestFragment, which answer true.
        return false;
    }
}
