/*
 * Is either the last screen of advice mode or the launcher of device learning. In advice mode the
 * button reads finish, closes the activity and nothing is registered on the bus. Otherwise the
 * next button shows a progress dialog and asks the server to install an mss_extender for the
 * current site. A success reply arms a 50 second timeout. Whichever comes first of
 * DeviceLearnStart, DeviceLearnFail or that timeout wins: start opens the first try of Step2, and
 * the other two open ErrorTimeoutExtenderFragment.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.extender.InstallExtenderActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step1AdviceExtenderFragment extends AbstractInstallationFragment {

    /**
     * Set by whichever outcome handler runs first, so the other two become no-ops; it is cleared
     * on view creation and after each install request.
     */
    private boolean learnHandled;
    /**
     * Copied from the activity in onAttach; onDetach relies on it still holding that value so the
     * unregister matches the register.
     */
    private boolean advice;

    @BindView(R.id.btn_next)
    AppCompatButton mNextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_extender_step1, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(true, false, true);
        learnHandled = false;
        // Reads the same activity flag as onAttach, so the value does not change here.
        advice = ((InstallExtenderActivity)getActivity()).isAdvice();
        if (advice) {
            mNextBtn.setText(getResources().getString(com.galtalor.android.buzz.R.string.btn_finish));
        }
        else {
            mNextBtn.setText(getResources().getString(R.string.btn_next));
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so read the mode here for the registration check
        advice = ((InstallExtenderActivity)activity).isAdvice();
        if (!advice) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        if (!advice) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // In advice mode the button only closes the activity, matching the finish label set in
        // onCreateView.
        if (advice) {
            getActivity().finish();
        }
        else {
            startInstall();
            // Clearing the flag arms the outcome handlers for this request; a timer posted by an
            // earlier request is not cancelled here.
            learnHandled = false;
        }
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        // The user may finish the activity directly only in advice mode; during an install attempt
        // this step declines.
        return advice;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    private void startInstall() {
        // The dialog stays up until a failure reply, a start or fail event, or the timeout
        // dismisses it.
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_extender", "", 120,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        handleInstallResponse((JSONObject)o);
                    }

                    public void handleInstallResponse(JSONObject response) {
                        // The timeout starts only after the server accepts the request, so a slow
                        // reply does not shorten the 50 second wait.
                        scheduleTimeout();
                    }

                    @Override
                    public void onFailureSafe(int failureCause, String responseMessage, JSONObject response) {
                        DialogHelper.dismissProgressDialog();
                        // The retry listener reissues the whole request, including a fresh
                        // progress dialog.
                        handleServerFailure(failureCause, responseMessage, response, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startInstall();
                            }
                        });
                    }
                });
    }

    private void scheduleTimeout() {
        // 50*1000 is 50000 ms; if no start or fail event has arrived by then, the user is sent to
        // the timeout error screen.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnHandled) {
                    learnHandled = true;
                    DialogHelper.dismissProgressDialog();
                    getInstallationActivity().changeFragment(new ErrorTimeoutExtenderFragment());
                }
            }
        }, 50*1000);
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart event) {
        // Only events for the current site count, and only the first outcome acts.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learnHandled) {
            learnHandled = true;
            DialogHelper.dismissProgressDialog();
            // Passes false so Step2 runs its first try: a 120 second timeout and a second-try
            // button after 60 seconds.
            getInstallationActivity().changeFragment(Step2InstallExtenderFragment.newInstance(false));
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learnHandled) {
            learnHandled = true;
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().changeFragment(new ErrorTimeoutExtenderFragment());
        }
    }
}
