/*
 * Shows the outdoor siren install error screen and offers two ways out: retry, which restarts
 * pairing at the reverse step, or quit, which opens a help page in another app.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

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

public class ErrorTimeoutOutdoorSirenFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_err_timeout, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        return view;
    }

    /**
     * Starting over at Step1 creates a fresh fragment, which sends the install request again and
     * arms its own timeout.
     */
    @OnClick(2131689731)
    public void retry() {
        Step1ReverseOutdoorSirenFragment fragment = new Step1ReverseOutdoorSirenFragment();
        getInstallationActivity().changeFragment(fragment);
    }

    @OnClick(R.id.quit)
    public void quit() {
        // The help link comes from a string resource, and ACTION_VIEW lets the system choose which
        // app opens it.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.outdoorsiren_installation_failure_help_link))));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
