/*
 * Second siren step, which waits for the siren to be plugged in and learned. It listens through
 * EventBus for websocket learn events for the current site. DeviceLearnOk stores the new device id
 * in InstallSirenActivity.sDeviceId and moves to Step3CloseSirenFragment. DeviceLearnStop,
 * DeviceLearnFail or a 120000 delayed timeout lead to ErrorTimeoutSirenFragment instead. The
 * learnHandled flag lets only the first of these navigate.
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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step1PlugSirenFragment extends AbstractInstallationFragment {

    private boolean learnHandled;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_step1_plug, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        // A timeout is posted on every view creation, and its runnable reads learnHandled only
        // when it runs.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnHandled) {
                    Log.d("Buzz/Step1PlugSiren", "Timeout");
                    learnHandled = true;
                    getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
                }
            }
        }, 120000);
        // Because the runnable reads the flag only later, clearing it after posting still applies
        // to this timeout, and a recreated view starts undecided.
        learnHandled = false;

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so events stop once the fragment is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1PlugSiren", "DeviceLearnOk");
                learnHandled = true;
                // Stored statically so that Step4SuccessFragment, and Step5TestFragment as a
                // fallback, can read the learned siren id.
                InstallSirenActivity.sDeviceId = e.device_id;
                getInstallationActivity().changeFragment(new Step3CloseSirenFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1PlugSiren", "DeviceLearnStop");
                learnHandled = true;
                // A stop that arrives before any Ok leads to the same error screen as the timeout.
                getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/Step1PlugSiren", "DeviceLearnFail");
                learnHandled = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutSirenFragment());
            }
        }
    }

}
