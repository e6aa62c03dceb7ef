/*
 * Runs the first PIR set-up step. Pressing Next asks the server to start learning an "mss_pir"
 * device and leaves a progress dialog up. The outcome arrives as websocket events over EventBus,
 * not through the request callback, and the fragment listens for them between attach and detach.
 * Events for other sites are ignored, and learnHandled lets only the first of DeviceLearnStart,
 * DeviceLearnFail or DeviceLearnStop act. Each of them dismisses the dialog and moves on: Start to
 * Step1OpenPirFragment, Fail to ErrorLearnFragment, Stop to ErrorTimeoutPirFragment.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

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
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step0SetUpPirFragment extends AbstractInstallationFragment {

    /**
     * Set true by the first learn event that acts. It is cleared on view creation and on each Next
     * press, so a new request can be answered again.
     */
    private boolean learnHandled;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_pir_step0, container, false);
        ButterKnife.bind(this, view);
        learnHandled = false;
        setUpToolbar(true, false, true);
        return view;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    // region : User actions
    // ********************************************************************************************

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // Start new install
        learnHandled = false;
        requestLearnInstall();

    }

    /**
     * Success needs no handling here. The progress dialog stays up until a DeviceLearnStart,
     * DeviceLearnFail or DeviceLearnStop event dismisses it.
     */
    private void requestLearnInstall() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_pir", "", 120, new ApiCallback<JSONObject>(this) {

            @Override
            public void onFailureSafe(int status_code, String error_body, JSONObject error_type) {
                // A failed request hands off to handleServerFailure, whose listener resends the
                // same request.
                handleServerFailure(status_code, error_body, error_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLearnInstall();
                    }
                });
            }

        });
    }

    // ********************************************************************************************
    // endregion

    // region : EventBus
    // ********************************************************************************************

    @Override
    public void onDetach() {
        // Unregistering here pairs with registering in onAttach, so events reach this fragment
        // only while it is attached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart e) {

        // The filter compares against the current site, so learn events for another site do not
        // move this flow.
        if(!e.site_id.equals(CurrentSession.getCurrentSite().site_id)){
            return;
        }

        if (learnHandled) {
            return;
        }

        Log.d("Buzz/Step0SetUpPIR", "DeviceLearnStart");
        // The flag is set before the fragment changes, so a repeated or competing event delivered
        // afterwards returns early.
        learnHandled = true;
        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new Step1OpenPirFragment());
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {

        if(!e.site_id.equals(CurrentSession.getCurrentSite().site_id)){
            return;
        }

        if (learnHandled) {
            return;
        }
        Log.d("Buzz/Step0SetUpPIR", "DeviceLearnFail");
        learnHandled = true;
        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new ErrorLearnFragment());
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {

        if(!e.site_id.equals(CurrentSession.getCurrentSite().site_id)){
            return;
        }

        if (learnHandled) {
            return;
        }
        Log.d("Buzz/Step0SetUpPIR", "DeviceLearnStop");

        // A stop that arrives while the fragment is not added returns without setting
        // learnHandled, so it does not block a later event.
        if(!isAdded() || learnHandled){
            return;
        }


        learnHandled = true;
        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new ErrorTimeoutPirFragment());
    }
}
