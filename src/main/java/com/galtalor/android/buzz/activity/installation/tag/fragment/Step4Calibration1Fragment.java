/*
 * Waits up to 60s for the tag to report the end of its open-position calibration for the current
 * site and InstallTagActivity.sDeviceId. Events arrive on the posting thread, and navigation is
 * handed to the UI thread. The calibrationDone flag, shared by the handler, the UI runnables and
 * the timeout, lets only the first outcome act: open_ended leads after 5s more to
 * Step4Calibration2Fragment, while failed, aborted or the timeout lead to
 * ErrorCalibrationTagFragment.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step4Calibration1Fragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mText;

    /**
     * Reset in onCreateView; once true, further events and the timeout are ignored.
     */
    private boolean calibrationDone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_install_tag_step4, container, false);
        ButterKnife.bind(this, rootView);
        setUpCloseToolbar();

        calibrationDone = false;
        scheduleTimeout();

        return rootView;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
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

    //region EVENT BUS EVENTS

    @Subscribe
    public void onEvent(WsEvent.TagCalibrationProgress event) {
        // With no thread mode, this runs on the posting thread. The success and failure paths move
        // to the UI thread. Events for other sites or devices, and statuses other than those below,
        // are ignored.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && event.device_id.equals(InstallTagActivity.sDeviceId) && !calibrationDone) {
            if (event.status.equals("open_ended")) {
                // Set here on the posting thread, before any UI work, so a duplicate open_ended or
                // a later failure event is filtered by the check above.
                calibrationDone = true;
                Log.d("Buzz/Step4Calibration1", "TagCalibrationProgress CALIBRATION_OPEN_ENDED");
                SnackbarHelper.displayInformation(R.string.IT_004_toast_calibration_open_OK, getActivity());
                // goToCalibration2 posts its delayed runnable from the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goToCalibration2();
                    }
                });
            } else if (event.status.equals("failed") || event.status.equals("aborted")) {
                // The flag is left unset here and tested again on the UI thread, so if the timeout
                // has already navigated in between, this failure does nothing.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!calibrationDone) {
                            calibrationDone = true;
                            Log.d("Buzz/Step4Calibration1", "TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                            getInstallationActivity().changeFragment(new ErrorCalibrationTagFragment());
                        }
                    }
                });
            }
        }
    }

    //endregion

    //region PRIVATE

    /**
     * Goes to the second calibration step after 5s
     */
    private void goToCalibration2() {
        // No flag check is needed inside: the flag was set before this was called, so the timeout
        // is already inert. Example: open_ended at 20s opens the next step at about 25s, and the
        // timeout at 60s finds the flag true.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                getInstallationActivity().changeFragment(new Step4Calibration2Fragment());
            }
        }, 5000);
    }

    /**
     * Schedule a 60s timeout that will redirect us to the error screen
     */
    private void scheduleTimeout() {
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!calibrationDone) {
                    Log.d("Buzz/Step4Calibration1", "Timeout !");
                    calibrationDone = true;
                    getInstallationActivity().changeFragment(new ErrorCalibrationTagFragment());
                }
            }
        }, 60000);
    }

    //endregion
}
