/*
 * Waits for an extender that has started learning to finish. Each view creation posts a timeout,
 * and on a first try it also shows the next button after 60 seconds; that button replaces the
 * fragment with a second-try instance. A DeviceLearnOk for the current site stores the device id
 * in InstallExtenderActivity.sDeviceId and moves to Step3NameFragment. DeviceLearnStop,
 * DeviceLearnFail or the timeout moves to ErrorTimeoutExtenderFragment, and learnHandled makes
 * only the first outcome act. The try number travels in the "2nd" argument set by newInstance.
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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.extender.InstallExtenderActivity;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step2InstallExtenderFragment extends AbstractInstallationFragment {

    /**
     * Shared by the timeout runnable and the three event handlers, so exactly one of them changes
     * the fragment.
     */
    private boolean learnHandled;

    @BindView(R.id.btn_next)
    AppCompatButton mNextBtn;
    /**
     * Defaults to false, so an instance created without arguments behaves as a first try.
     */
    private boolean secondTry = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_extender_step2, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(false, false, true);

        if (getArguments()!=null) {
            secondTry = getArguments().getBoolean("2nd", false);
        }

        // A second-try instance never shows the button, so the user can ask for at most one extra
        // try.
        if (!secondTry) {
            // show the second try button after 60s
            postDelayedSafe(new Runnable() {
                @Override
                public void run() {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }, 60*1000);
        }

        // For example, on a first try the button appears at 60 s and the error screen at 120 s.
        // Pressing the button at 60 s starts a fresh instance whose own 180 s clock begins then,
        // giving 60 + 180 = 240 s in all.
        int timeout = secondTry ? 180 : 120;
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnHandled) {
                    learnHandled = true;
                    getInstallationActivity().changeFragment(new ErrorTimeoutExtenderFragment());
                }
            }
        }, timeout*1000);

        // Cleared on each view creation; the timers above read it only when they fire, long after
        // this line.
        learnHandled = false;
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

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // The new instance gets its own event registration and its own 180 second timeout.
        getInstallationActivity().changeFragment(Step2InstallExtenderFragment.newInstance(true));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        // Only events for the current site count, and only the first outcome acts.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learnHandled) {
            learnHandled = true;
            // The id is published in the activity's static field, where the later steps of the
            // flow can read it.
            InstallExtenderActivity.sDeviceId = event.device_id;
            getInstallationActivity().changeFragment(new Step3NameFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop event) {
        // An explicit stop is treated like a timeout and leads to the same error screen.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learnHandled) {
            learnHandled = true;
            getInstallationActivity().changeFragment(new ErrorTimeoutExtenderFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learnHandled) {
            learnHandled = true;
            getInstallationActivity().changeFragment(new ErrorTimeoutExtenderFragment());
        }
    }

    /**
     * The boolean is stored under "2nd", the key onCreateView reads; false gives the 120 s first
     * try with the extra button, and true gives the 180 s try without it.
     */
    public static Step2InstallExtenderFragment newInstance(boolean secondTry)
    {
        Step2InstallExtenderFragment healthFragment = new Step2InstallExtenderFragment();
        Bundle args = new Bundle();
        args.putBoolean("2nd", secondTry);
        healthFragment.setArguments(args);
        return healthFragment;
    }
}
