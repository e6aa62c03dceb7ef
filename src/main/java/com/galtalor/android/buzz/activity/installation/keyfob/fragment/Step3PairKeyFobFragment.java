/*
 * Third key fob step: it waits for the learning outcome of the current site over EventBus, and
 * when shouldRetry is set it first resends the install request itself. A DeviceLearnOk event
 * stores the new device id in InstallKeyfobActivity.sDeviceId, reloads the site's users and then
 * opens StepXPairKeyFobFragment. DeviceLearnStop, DeviceLearnFail or the two-minute timer open
 * ErrorTimeoutKeyFobFragment instead. The fobLearned flag lets only the first of these outcomes
 * act, while DeviceLearnStart only hides the progress dialog. The subscription lasts from onAttach
 * to onDetach.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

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
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step3PairKeyFobFragment extends AbstractInstallationFragment {

    /**
     * Set on the instance before it is shown. When true, onCreateView restarts learning with
     * installFob instead of only waiting for events from the previous step's request.
     */
    public boolean shouldRetry = false;
    /**
     * Guards the single transition: once an outcome handler or the timeout has set it, later
     * events for the site are ignored. It is reset each time the view is created.
     */
    private boolean fobLearned;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_step3, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(false, false, true);
        fobLearned = false;
        if (shouldRetry) {
            installFob();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step3PairFOB", "DeviceLearnOk");
                fobLearned = true;
                // This static hand-off is read later by StepXNameKeyFobFragment, which renames the
                // device stored here.
                InstallKeyfobActivity.sDeviceId = event.device_id;
                // A @Subscribe method with the default thread mode runs on the posting thread, so
                // the request and its dialog are started from the UI thread instead.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUserSite();
                    }
                });

            }
        }
    }

    private void loadUserSite() {
        DialogHelper.displayProgressDialog(getActivity());
        // Fetches the users of the site. When the request finishes, onFinishSafe hides the dialog
        // and moves to StepXPairKeyFobFragment.
        ApplicationBuzz.getApiClient().getUsersSite(CurrentSession.getCurrentSite().site_id, new ApiCallback<UserSiteList>(this) {
            @Override
            public void onFinishSafe() {
                DialogHelper.dismissProgressDialog();
                AbstractInstallationFragment fragment = new StepXPairKeyFobFragment();
                getInstallationActivity().changeFragment(fragment);
            }
        }, 0);
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step3PairFOB", "DeviceLearnStop");
                fobLearned = true;
                // A stop that comes before any Ok event leads to the same screen as a timeout.
                AbstractInstallationFragment fragment = new ErrorTimeoutKeyFobFragment();
                getInstallationActivity().changeFragment(fragment);
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step3PairFOB", "DeviceLearnFail");
                fobLearned = true;
                DialogHelper.dismissProgressDialog();
                AbstractInstallationFragment fragment = new ErrorTimeoutKeyFobFragment();
                getInstallationActivity().changeFragment(fragment);
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step3PairFOB", "DeviceLearnStart");
                // fobLearned stays false here, so the later Ok, Stop or Fail event of this
                // learning run is still handled.
                DialogHelper.dismissProgressDialog();
            }
        }
    }

    //----------INSTALL PART----------//

    private void installFob() {
        // Same request as in the previous step: a progress dialog, then installDevice for the
        // current site with "mss_remote", an empty string and 120. A successful request starts the
        // timer.
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_remote", "", 120, new ApiCallback(this) {

            @Override
            public void onSuccess(Object response) {
                JSONObject status = (JSONObject) response;
                handleInstallSuccess(status);
            }

            private void handleInstallSuccess(JSONObject status) {
                Log.d("Buzz/Step3PairFOB", "install fob onSuccess & startTimeout");
                startTimeout();
            }

            @Override
            public void onFailureSafe(int code, String error, JSONObject content) {
                // A server error goes to the shared failure handler with a retry listener that
                // reruns this whole method.
                Step3PairKeyFobFragment.this.handleServerFailure(code, error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installFob();
                    }
                });
            }

            // Left empty. In this class the dialog is hidden only by the start or fail event, the
            // timeout or loadUserSite.
            @Override
            public void onFinish() {
            }
        });
    }

    private void startTimeout() {
        // Two minutes (120000 ms) after a successful request, the timeout screen appears unless an
        // event has already set fobLearned.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!fobLearned) {
                    fobLearned = true;
                    DialogHelper.dismissProgressDialog();
                    AbstractInstallationFragment fragment = new ErrorTimeoutKeyFobFragment();
                    getInstallationActivity().changeFragment(fragment);
                }
            }
        }, 120000);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public boolean shouldFinishToDashboard() {
        return InstallationManager.getInstance().getKeyfobDisplayFirstScreen();
    }

}
