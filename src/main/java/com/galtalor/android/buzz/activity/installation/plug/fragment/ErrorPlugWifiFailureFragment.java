/*
 * Diagnosis screen shown after a plug failure once the user retries. Its only action replaces it
 * with StepDiagRebootPlugFragment, and it refuses a back request from the user, so that button is
 * the way forward.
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

public class ErrorPlugWifiFailureFragment extends AbstractInstallationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_err_noplugwifi, container, false);
        ButterKnife.bind(this, view);

        this.setUpCloseToolbar();

        return view;
    }


    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @OnClick(R.id.btn_next)
    public void retry() {
        // Uses changeFragment here, unlike ErrorPlugFailureFragment, which opens this screen
        // through displayDiagnosisFragment.
        getInstallationActivity().changeFragment(new StepDiagRebootPlugFragment());
    }

}
