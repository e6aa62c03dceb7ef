/*
 * Manual association step reached from Step1: it sends no request of its own and only listens on
 * the event bus for learn events of the current site. A DeviceLearnOk stores the device id and
 * moves to Step3, while DeviceLearnStop or DeviceLearnFail move to the siren error screen;
 * learnHandled lets only the first of these act.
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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 2 : Outdoor Siren install
 */
public class Step2OpenOutdoorSirenFragment extends AbstractInstallationFragment {

    // ====== COMPONENTS ======
    private boolean learnHandled;

    // ====== INITIALIZATION ======
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step2, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();
        // This is cleared on each view creation; once it is true, every learn handler here returns
        // without navigating.
        learnHandled = false;

        return view;
    }

    // ====== EVENTBUS ======
    private void handleDeviceLearned(String sDeviceId) {
        learnHandled = true;
        // This is a shared static id; Step4 later reads it when it hands the id to Step5.
        InstallOutdoorSirenActivity.sDeviceId = sDeviceId;
        getInstallationActivity().changeFragment(new Step3CloseOutdoorSirenFragment());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registration lasts as long as the attachment, and onDetach undoes it so no event reaches
        // the fragment after it leaves its activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        // Events for other sites are ignored and leave learnHandled untouched.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step2OutSiren", "DeviceLearnOk");
                handleDeviceLearned(event.device_id);
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step2OutSiren", "DeviceLearnStop");
                learnHandled = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutOutdoorSirenFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                // Unlike in Step1, no progress dialog is dismissed here, because this step opens
                // none.
                Log.d("Buzz/Step2OutSiren", "DeviceLearnFail");
                learnHandled = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutOutdoorSirenFragment());
            }
        }
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
