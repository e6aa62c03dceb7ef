/*
 * Shows the installation timeout error screen under a close toolbar. Its only bound button is
 * retry, which calls the hosting activity's postRetryFragment, so each installation activity
 * chooses its own restart step. Backward navigation is refused.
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

public class ErrorTimeoutFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_err_timeout, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.retry)
    public void retry() {
        getInstallationActivity().postRetryFragment();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
