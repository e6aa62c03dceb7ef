/*
 * Waiting step of the PIR test: it listens on the event bus for a TestPIRStart event for the
 * current site and then moves to the live test step. A delayed task, started when the view is
 * created, gives up after 50000 ms and shows the timeout error screen instead. The shared
 * transitionDone flag lets whichever happens first win, and the other then does nothing.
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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StepTest2PirFragment extends AbstractInstallationFragment {
    /**
     * Only the first of the start event and the timeout may change the fragment.
     */
    private boolean transitionDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_test_pir_step2, container, false);
        ButterKnife.bind(this, root);

        String title = getResources().getString(R.string.pir_test_title_top);
        setUpToolbar(false, false, true, title);
        schedulePirTimeout();

        return root;
    }

    @Override
    protected void button_close() {
        // Close ends the whole activity rather than going back a step.
        getActivity().finish();
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }


    /**
     *
     *
     * Timeout PIR
     *
     */

    private void schedulePirTimeout() {
        // postDelayedSafe is inherited from the base fragment; 50000 ms gives the device 50
        // seconds to report before the error screen.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (transitionDone)
                    return;
                Log.d("Buzz/StepTest2PIR", "Timeout !");
                // Marked done so a start event arriving after the timeout does not switch screens
                // again.
                transitionDone = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutTestPirFragment());
            }
        }, 50000);
    }



    /**
     *
     *
     * Web Socket
     *
     */

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.TestPIRStart e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id))
            return;
        if (transitionDone)
            return;
        transitionDone = true;

        // Closes a progress dialog that may still be open from the start request.
        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new StepTest3PirFragment());
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onAttach, so events are delivered only while the
        // fragment is attached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }
}
