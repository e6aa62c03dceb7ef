/*
 * Second calibration step: waits up to 60s for the close_ended status of the current site and
 * InstallTagActivity.sDeviceId, then after 5s shows either the recalibration success screen or the
 * naming screen. A failed or aborted report sends the user back to Step4Calibration1Fragment to
 * redo the open step, while the timeout opens ErrorCalibrationTagFragment. As in the first step,
 * calibrationDone is shared by the handler, the UI-thread runnables and the timeout so only the
 * first outcome navigates.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step4Calibration2Fragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mText;

    /**
     * Guards navigation; cleared in onCreateView so a recreated view starts waiting again.
     */
    private boolean calibrationDone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_install_tag_step5, container, false);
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
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && event.device_id.equals(InstallTagActivity.sDeviceId) && !calibrationDone) {
            if (event.status.equals("close_ended")) {
                // Marked before leaving the posting thread so repeated close_ended events or a
                // later failure are dropped by the check above.
                calibrationDone = true;
                Log.d("Buzz/Step4Calibration2", "TagCalibrationProgress CALIBRATION_CLOSE_ENDED");
                SnackbarHelper.displayInformation(R.string.IT_004_toast_calibration_close_OK, getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goToSuccess();
                    }
                });
            } else if (event.status.equals("failed") || event.status.equals("aborted")) {
                // Unlike the first step, a failure restarts from Step4Calibration1Fragment; the
                // flag is tested on the UI thread so a timeout that fired first wins.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!calibrationDone) {
                            calibrationDone = true;
                            Log.d("Buzz/Step4Calibration2", "TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                            getInstallationActivity().changeFragment(new Step4Calibration1Fragment());
                        }
                    }
                });
            }
        }
    }

    //endregion

    //region PRIVATE

    /**
     * Goes to the success screen after 5s
     */
    private void goToSuccess() {

        // The next screen is chosen when close_ended is handled, not when the delay ends: with
        // isTagRecalib true it is Step7SuccessRecalibration, else Step6SuccessFragment. It is
        // final so the runnable can capture it.
        final Fragment nextFragment = InstallationManager.getInstance().isTagRecalib()
                ? new Step7SuccessRecalibration() : new Step6SuccessFragment();

        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                getInstallationActivity().changeFragment(nextFragment);
            }
        }, 5000);
    }

    /**
     * Schedule a 60s timeout that will redirect us to the error screen
     */
    private void scheduleTimeout() {
        // Example: no close_ended within 60s of view creation sets the flag and opens
        // ErrorCalibrationTagFragment; a later close_ended is then ignored.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!calibrationDone) {
                    Log.d("Buzz/Step4Calibration2", "Timeout !");
                    calibrationDone = true;
                    getInstallationActivity().changeFragment(new ErrorCalibrationTagFragment());
                }
            }
        }, 60000);
    }

    //endregion
}
