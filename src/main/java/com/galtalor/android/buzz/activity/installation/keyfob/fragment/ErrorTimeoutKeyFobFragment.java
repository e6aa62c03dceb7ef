/*
 * Shows the screen for a key fob pairing that timed out and offers either to retry or to leave.
 * Retry opens a new Step3PairKeyFobFragment flagged for retry. Skip defers to the installation
 * activity's userCancelConfirmation.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorTimeoutKeyFobFragment extends AbstractInstallationFragment {

    public ErrorTimeoutKeyFobFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_install_fob_err_timeout,
                container, false);
        ButterKnife.bind(this, view);

        this.setUpCloseToolbar();

        return view;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @OnClick(R.id.btn1)
    public void retry() {
        Step3PairKeyFobFragment fragment = new Step3PairKeyFobFragment();
        // Set before changeFragment, so the flag is already on the instance when the activity
        // attaches it.
        fragment.shouldRetry = true;
        getInstallationActivity().changeFragment(fragment);
    }

    @OnClick(R.id.btn1_skip)
    public void quit() {
        // Closes nothing itself; what happens next is left to the activity's
        // userCancelConfirmation.
        getInstallationActivity().userCancelConfirmation();
    }
}
