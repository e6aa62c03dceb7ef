/*
 * Shows the screen for a failed camera reset. Its next button sends the user back to the
 * connecting step, and a back press asks the user to cancel instead of returning to an earlier
 * step.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class Step45FailFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fail_reset, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.btn_next)
    @Override
    protected void button_next() {

        // The base class handling runs first. Then a new Step4ConnectingFragment is shown through
        // the diagnosis back presenter, and its onCreateView starts a new install attempt.
        super.button_next();

        getInstallationActivity().displayDiagnosisBackPresenterFragment(new Step4ConnectingFragment());

    }

    /**
     * This returns true while shouldGoBackOnUserRequest returns false, so a back press here
     * prompts for cancellation and does not step back.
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
