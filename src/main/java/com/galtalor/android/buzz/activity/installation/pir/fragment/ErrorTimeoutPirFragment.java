/*
 * Shows the PIR learn-timeout error screen, offering a retry and a help link. A retry repeats the
 * same "mss_pir" install request that Step0SetUpPirFragment sends, behind a progress dialog, and
 * on success moves straight to Step1OpenPirFragment. A failure goes to handleServerFailure with a
 * listener that sends the request again. Help opens the FAQ link through an ACTION_VIEW intent.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class ErrorTimeoutPirFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pir_err_timeout, container, false);
        ButterKnife.bind(this, view);
        // Gives this error screen a close toolbar instead of the step toolbar.
        setUpCloseToolbar();
        return view;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        retryInstall();
    }

    @OnClick(R.id.link_help)
    public void help() {
        getActivity().startActivity(
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getActivity().getString(R.string.pir_error_faq_link))));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    private void retryInstall() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        // The arguments match the install requests of the set-up steps. The callback is built with
        // this fragment and overrides only its Safe variants.
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_pir", "", 120, new ApiCallback<JSONObject>(this) {

            @Override
            public void onSuccessSafe(JSONObject result_data) {
                handleInstallSuccess(result_data);
            }

            private void handleInstallSuccess(JSONObject result_data) {
                Log.d("InstallFobErrTimeOut", "install fob onSuccess & startTimeout");
                // The dialog is dismissed before the fragment changes, so it does not stay over
                // the next step.
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new Step1OpenPirFragment());
            }

            @Override
            public void onFailureSafe(int status_code, String error_body, JSONObject error_type) {
                // The listener calls retryInstall again, so each retry from the failure UI shows a
                // fresh dialog and sends a new request.
                handleServerFailure(status_code, error_body, error_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryInstall();
                    }
                });
            }
        });
    }
}
