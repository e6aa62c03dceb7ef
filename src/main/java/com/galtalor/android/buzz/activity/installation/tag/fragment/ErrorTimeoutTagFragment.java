/*
 * Shows the screen reached when tag learning times out or stops. Retry re-enters
 * Step3aOpenTagFragment in its retry mode, while quit asks the installation activity to confirm
 * cancelling. Back requests are answered with false.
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

public class ErrorTimeoutTagFragment extends AbstractInstallationFragment {

    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_err_timeout, container, false);
        ButterKnife.bind(this, v);
        setUpCloseToolbar();
        return v;
    }

    /*
    Buttons
     */

    @OnClick(R.id.btn_retry)
    public void retry() {
        Step3aOpenTagFragment step3TagFragment = new Step3aOpenTagFragment();
        // Set before changeFragment because Step3aOpenTagFragment reads it in onCreateView, where
        // true makes it show the retry text and send the install request again instead of only
        // starting its timer.
        step3TagFragment.displayRetryMsg = true;
        getInstallationActivity().changeFragment(step3TagFragment);
    }

    @OnClick(R.id.btn_quit)
    public void quit() {
        getInstallationActivity().userCancelConfirmation();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
