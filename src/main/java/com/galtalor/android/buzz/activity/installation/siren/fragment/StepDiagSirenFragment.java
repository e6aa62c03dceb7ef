/*
 * Runs the siren learning step of the installation flow. On view creation it shows a progress
 * dialog and asks the API to open a 120-second learning window for a "mss_siren" on the current
 * site. If that request succeeds, a local 120-second timer starts. EventBus websocket events for
 * the current site then decide the outcome: learn-ok stores the device id on InstallSirenActivity
 * and moves to the close step, while learn-stop, learn-fail or the timer move to the timeout error
 * screen. The learnFinished flag lets only the first of these outcomes navigate, and the event
 * subscription lasts from onAttach to onDetach.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StepDiagSirenFragment extends AbstractInstallationFragment {
    /**
     * Set once the step has an outcome (success, stop, fail or local timeout); each handler and
     * the timer check it, so a late event cannot trigger a second fragment change.
     */
    private boolean learnFinished;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_diag, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        // Reset before every start so a re-created view can again react to learn events.
        learnFinished = false;
        // Starts the request as soon as the view exists; this step has no button to begin
        // learning.
        startInstall();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits delivery of the @Subscribe
        // handlers to while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {
        // Events for other sites of the same account are ignored; only the site held by
        // CurrentSession counts.
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            return;
        }
        if (!learnFinished) {
            Log.d("Buzz/StepSiagSiren", "DeviceLearnOk");
            learnFinished = true;

            // The learned device id is handed to the activity through a static field so the
            // following step can use it.
            InstallSirenActivity.sDeviceId = e.device_id;
            getInstallationActivity().changeFragment(new Step3CloseSirenFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            return;
        }
        if (!learnFinished) {
            Log.d("Buzz/StepSiagSiren", "DeviceLearnStop");
            learnFinished = true;
            getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            return;
        }
        if (!learnFinished) {
            Log.d("Buzz/StepSiagSiren", "DeviceLearnFail");
            learnFinished = true;
            // Fail can arrive while the initial progress dialog is still shown, so it is dismissed
            // before switching to the error screen.
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            return;
        }
        if (!learnFinished) {
            Log.d("Buzz/StepSiagSiren", "DeviceLearnStart");
            // Start only hides the progress dialog and leaves learnFinished false, so a later ok,
            // stop, fail or timeout still decides the result.
            DialogHelper.dismissProgressDialog();
        }
    }

    private void startInstall() {
        // Learning window in seconds sent to the server; the local timer below uses the same span,
        // 120 s = 120000 ms.
        final int TIMEOUT = 120;

        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        // The device type and window are fixed; the empty third argument is passed as is.
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_siren", "", TIMEOUT, new ApiCallback(this) {
            @Override
            public void onSuccess(Object data) {
                onInstallSuccess((JSONObject) data);
            }

            public void onInstallSuccess(JSONObject jsonObject) {
                Log.d("Buzz/StepSiagSiren", "installDeviceSite onSuccess & startTimeout");
                startTimeout();
            }

            @Override
            public void onFailureSafe(int cause, String server_error_json, JSONObject server_error_object) {
                handleServerFailure(cause, server_error_json, server_error_object, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry action passed to the failure handler re-runs the whole
                        // request, which shows the progress dialog again.
                        startInstall();
                    }
                });
            }
        });
    }

    private void startTimeout() {
        // Fallback when no terminal event arrives within 120000 ms: it sets learnFinished and
        // shows the timeout error, unless an event already ended the step.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnFinished) {
                    learnFinished = true;
                    DialogHelper.dismissProgressDialog();
                    getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
                }
            }
        }, 120000);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // Returning false keeps a user back request from leaving this step while learning is in
        // progress.
        return false;
    }
}
