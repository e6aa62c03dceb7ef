/*
 * Starts pairing an outdoor siren: view creation shows a progress dialog and asks the server to
 * install a mss_outdoor_siren device, and a timer is armed once the server accepts. Learn events
 * for the current site arrive over the event bus: success stores the device id and opens Step4,
 * stop or fail open the siren error screen, the timer opens the shared timeout screen, and the
 * button switches to manual association. The learnHandled flag lets only the first of these
 * outcomes act.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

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
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Fragment 1 : Outdoor Siren install
 * displays loading, and triggers install device api
 */
public class Step1ReverseOutdoorSirenFragment extends AbstractInstallationFragment {

    // ====== COMPONENTS ======
    private boolean learnHandled;

    // ====== INITIALIZATION ======
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step1, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        // This is reset on each view creation, before the request goes out; every other path only
        // sets it to true.
        learnHandled = false;

        startDeviceInstall();
        return view;
    }

    // ====== BUTTONS AND USER INTERACTION ======

    @OnClick(R.id.button_next)
    public void startManualAssociation() {
        // Marking the attempt as handled first keeps the pending timer and any late learn events
        // in this fragment from navigating a second time.
        learnHandled = true;
        getInstallationActivity().changeFragment(new Step2OpenOutdoorSirenFragment());
    }

    // ====== EVENTBUS ======
    private void handleDeviceLearned(String sDeviceId) {
        learnHandled = true;
        // This is a static field; Step4 reads it later to tell Step5 which siren to test.
        InstallOutdoorSirenActivity.sDeviceId = sDeviceId;
        getInstallationActivity().changeFragment(new Step4SuccessOutdoorSirenFragment());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registration happens in onAttach and is undone in onDetach, so events arrive only while
        // the fragment is attached; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        // Only events whose site_id matches the current site count; all others are ignored.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1OutSiren", "DeviceLearnOk");
                handleDeviceLearned(event.device_id);
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1OutSiren", "DeviceLearnStop");
                learnHandled = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutOutdoorSirenFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart event) {
        // Learning has begun on the device side, so only the dialog is closed; learnHandled stays
        // false, so Ok, Stop, Fail or the timer still decide the outcome.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1OutSiren", "DeviceLearnStart");
                DialogHelper.dismissProgressDialog();
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1OutSiren", "DeviceLearnFail");
                learnHandled = true;
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new ErrorTimeoutOutdoorSirenFragment());
            }
        }
    }

    // ====== HELPERS ======
    private void startDeviceInstall() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);

        // Sends the current site id with device type mss_outdoor_siren, an empty string and 120;
        // the timer is armed only after this call succeeds.
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_outdoor_siren", "", 120, new ApiCallback(this) {

            // Nothing happens here. After success the progress dialog stays up until
            // DeviceLearnStart, DeviceLearnFail or the timeout closes it.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object o) {
                onInstallStarted((JSONObject) o);
            }

            // The response body is never read; success only arms the timer.
            public void onInstallStarted(JSONObject jsonObject) {
                Log.d("Buzz/Step1OutSiren", "installDeviceSite onSuccess & startTimeout");
                startTimeoutTimer();
            }

            @Override
            public void onFailure(int cause, String message, JSONObject error_payload) {
                DialogHelper.dismissProgressDialog();
                // The retry listener calls startDeviceInstall again, which shows a new dialog and
                // sends a new request; the timer is armed only after that request succeeds.
                handleServerFailure(cause, message, error_payload, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDeviceInstall();
                    }
                });
            }

        });
    }

    private void startTimeoutTimer() {
        // The delay passed to postDelayedSafe is 50000; if any outcome set learnHandled before
        // then, for example an earlier DeviceLearnOk, run does nothing.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnHandled) {
                    Log.d("Buzz/Step1OutSiren", "Timeout !");
                    learnHandled = true;
                    DialogHelper.dismissProgressDialog();
                    // The timeout opens the shared ErrorTimeoutFragment, while Stop and Fail open
                    // the siren-specific error screen.
                    getInstallationActivity().changeFragment(new ErrorTimeoutFragment());
                }
            }
        }, 50000);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
