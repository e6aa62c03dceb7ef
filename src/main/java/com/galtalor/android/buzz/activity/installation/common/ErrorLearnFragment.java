/*
 * Shows a learning-error screen under a close toolbar. Retry delegates to the hosting installation
 * activity's postRetryFragment, so each activity decides which step the flow restarts from. Quit
 * and the toolbar close button both finish the activity, and the step refuses backward navigation.
 */
package com.galtalor.android.buzz.activity.installation.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorLearnFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_err_learn, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Which fragment comes next is up to the activity; for the extender flow it is the set-up
        // step.
        getInstallationActivity().postRetryFragment();
    }

    @OnClick(R.id.quit)
    public void quit() {
        getActivity().finish();
    }

    @Override
    protected void button_close() {
        quit();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
