/*
 * Shows the last screen of the extender installation, reached after the device is renamed. Finish
 * hands control to the installation activity's exitSuccessEvent. The test button opens the
 * dashboard in a fresh task and asks the installation activity to finish.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class Step4FinishFragment extends AbstractInstallationFragment {

    public Step4FinishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_install_extender_step4, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(false, false, false, true);

        return view;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    @OnClick(R.id.btn_finish)
    public void button_done() {
        getInstallationActivity().exitSuccessEvent();
    }

    @OnClick(R.id.button_test)
    public void button_test() {
        // Go to dashboard
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so the
        // dashboard becomes the root and Back cannot lead into the installation flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("com.galtalor.android.mss.dashboard.ACTION_GT");

        startActivity(intent);

        // Called after startActivity, so the dashboard launch is already requested when the
        // installation activity is told to finish.
        getInstallationActivity().requireFinish();
    }
}
