/*
 * Second key fob step: the next button sends an installDevice request for the current site and
 * then waits for the outcome over EventBus. installFob shows a progress dialog, and a successful
 * request starts a two-minute timer. The first of a DeviceLearnStart event, a DeviceLearnFail
 * event or the timer opens Step3PairKeyFobFragment, ErrorLearnFragment or ErrorTimeoutFragment.
 * The shared fobLearned flag makes the others do nothing. EventBus registration lasts from
 * onAttach to onDetach.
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
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorLearnFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step2CloseKeyFobFragment extends AbstractInstallationFragment {
    /**
     * Set once a learn outcome has been acted on, and read by both event handlers and the timeout
     * so that only the first outcome changes the screen. It is reset when the view is created and
     * on each next press.
     */
    private boolean fobLearned;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_step2, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(true, false, true);
        fobLearned = false;
        return view;
    }

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        // Clearing the flag before a new request lets a repeated press react to events again after
        // an earlier outcome.
        fobLearned = false;
        installFob();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart event) {
        // Events for any site other than the current session's site are ignored.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step2CloseFOB", "DeviceLearnStart");
                fobLearned = true;
                DialogHelper.dismissProgressDialog();
                AbstractInstallationFragment fragment = new Step3PairKeyFobFragment();
                getInstallationActivity().changeFragment(fragment);
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!fobLearned) {
                Log.d("Buzz/Step2CloseFOB", "DeviceLearnFail");
                fobLearned = true;
                DialogHelper.dismissProgressDialog();
                AbstractInstallationFragment fragment = new ErrorLearnFragment();
                getInstallationActivity().changeFragment(fragment);
            }
        }
    }

    private void installFob() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        // Sends installDevice for the current site with "mss_remote", an empty string and 120. The
        // progress dialog stays up until an event handler or the timeout dismisses it.
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_remote", "", 120, new ApiCallback(this) {

            @Override
            public void onSuccess(Object response) {
                JSONObject status = (JSONObject) response;
                handleInstallSuccess(status);
            }

            private void handleInstallSuccess(JSONObject status) {
                Log.d("Buzz/Step2CloseFOB", "install fob onSuccess & startTimeout");
                startTimeout();
            }

            @Override
            public void onFailureSafe(int code, String error, JSONObject content) {
                // On a server error, the shared failure handler gets a retry listener that reruns
                // installFob, which shows the dialog again and resends the same request.
                Step2CloseKeyFobFragment.this.handleServerFailure(code, error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installFob();
                    }
                });
            }
        });
    }

    private void startTimeout() {
        // 120000 ms is two minutes after the install request succeeded. If no event has set
        // fobLearned by then, the timeout error screen is shown.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!fobLearned) {
                    fobLearned = true;
                    DialogHelper.dismissProgressDialog();
                    AbstractInstallationFragment fragment = new ErrorTimeoutFragment();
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
