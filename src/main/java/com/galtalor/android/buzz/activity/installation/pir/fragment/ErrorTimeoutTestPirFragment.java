/*
 * Shows the PIR test-timeout error screen. Creating its view immediately asks the server to stop
 * PIR testing for the device id held by the host activity. Retry goes back to
 * StepTest1PirFragment, the advice button opens the advice screen, and help opens a link through
 * ACTION_VIEW.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.advice.InstallationAdviceActivity;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class ErrorTimeoutTestPirFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_pir_err_timeout, container, false);
        ButterKnife.bind(this, view);

        // The callback overrides nothing, so the stop request's result is not handled here. The
        // request uses the device id stored in InstallPirActivity.
        ApplicationBuzz.getApiClient().stopPIRTesting(CurrentSession.getCurrentSite().site_id, getPirActivity().getDeviceId_2(), new ApiCallback<JSONObject>(this) {});
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // A new StepTest1PirFragment restarts the test from its first step.
        getInstallationActivity().changeFragment(new StepTest1PirFragment());
    }

    @OnClick(R.id.btn_advices)
    public void advices() {
        InstallationAdviceActivity.startAdviceActivity(getActivity(), true, false);
    }

    @OnClick(R.id.link_help)
    public void help() {
        getActivity().startActivity(
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getActivity().getString(R.string.outdoorsiren_installation_failure_help_link))));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    /**
     * Requires the host to be an InstallPirActivity; any other host makes the cast throw
     * ClassCastException.
     */
    private InstallPirActivity getPirActivity() {
        return (InstallPirActivity) getActivity();
    }
}
