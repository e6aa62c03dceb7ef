/*
 * Shows the extender timeout error screen under a close toolbar. Retry goes back through
 * postRetryFragment, which in InstallExtenderActivity restarts at Step0SetUpExtenderFragment. Help
 * opens the address held in the faq_pir string resource with an ACTION_VIEW intent, so the system
 * picks the app that shows it. Backward navigation is refused.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorTimeoutExtenderFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_extender_err_timeout, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.retry)
    public void retry() {
        getInstallationActivity().postRetryFragment();
    }

    @OnClick(R.id.help)
    public void help() {
        // Because the target is read from resources, the help page can be changed by editing the
        // string alone.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(getActivity().getString(R.string.faq_pir))));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
