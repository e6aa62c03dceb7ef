/*
 * Asks whether the plug is connected. Yes shows a progress dialog, waits 10 seconds and then opens
 * Step2PushButtonFragment; no opens StepDiagReAssemblePlugFragment as a diagnosis step. Both
 * answers run the base next step handling first.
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
import com.galtalor.android.buzz.common.helper.DialogHelper;

public class Step1ConnectPlugFragment extends AbstractInstallationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_step1, container, false);
        ButterKnife.bind(this, view);

        this.setUpToolbar(true, false, true);

        return view;
    }

    @Override
    @OnClick(R.id.btn_yes)
    public void button_next() {
        super.button_next();

        // The dialog blocks input for the wait; the runnable dismisses it before the fragment
        // changes.
        DialogHelper.displayProgressDialog(getActivity());

        // The delay is 10000 ms, 10 seconds, posted through postDelayedSafe instead of a plain
        // handler.
        this.postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new Step2PushButtonFragment());
            }
        }, 10000);

    }

    @OnClick(R.id.btn_no)
    public void button_no() {
        // The no answer also goes through the base next step handling before the diagnosis screen.
        super.button_next();
        getInstallationActivity().displayDiagnosisFragment(new StepDiagReAssemblePlugFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

}
