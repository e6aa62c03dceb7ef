/*
 * Runs the second tag diagnosis step, which waits on websocket events for the current site while a
 * two-stage timeout runs. A "waiting_closed_position" progress event for this device hides the
 * wheel and, 5 s later, shows Step4Calibration1Fragment. A "failed" or "aborted" progress event, a
 * DeviceLearnFail or a DeviceLearnStop shows ErrorTimeoutTagFragment instead. The finished flag is
 * shared by all handlers and the timeout, so only the first outcome navigates. If no outcome
 * comes, the first 60 s timeout shows a tip and the second shows the error screen.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepDiagTag2Fragment extends AbstractInstallationFragment {

    @BindView(R.id.progress_wheel) ProgressWheel mProgress;

    /**
     * Lets the first 60 s timeout show a tip and reschedule; the second timeout ends the step.
     */
    private boolean timeoutWarningShown = false;
    /**
     * Set by whichever outcome navigates first. Every handler and the timeout check it, so only
     * one screen change happens.
     */
    private boolean finished = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_tag_diag2, container, false);
        ButterKnife.bind(this, view);
        // Reset with each new view; the next line starts a fresh timeout chain for it.
        finished = false;
        scheduleTimeout();
        setUpCloseToolbar();
        return view;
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
    public void onEvent(WsEvent.DeviceLearnFail e) {
        // Matches only the site. A learn failure ends the step on the error screen.
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id) && !finished) {
            Log.d("StepDiagTag2Fragment", "DeviceLearnFail");
            finished = true;
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().displayDiagnosisBackPresenterFragment(new ErrorTimeoutTagFragment());
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id) && !finished) {
            Log.d("StepDiagTag2Fragment", "DeviceLearnStop");
            finished = true;
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().displayDiagnosisBackPresenterFragment(new ErrorTimeoutTagFragment());
        }
    }

    /**
     * MAIN thread mode delivers this on the UI thread, so views and dialogs are touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.TagCalibrationProgress e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id) &&
                e.device_id.equals(InstallTagActivity.sDeviceId) &&
                !finished) {
            // Doesn't set finished. The step keeps waiting for the closed position or a failure,
            // and the timeout keeps running.
            if (e.status.equals("waiting_open_position")) {
                Log.d("StepDiagTag2Fragment", "TagCalibrationProgress CALIBRATION_WAIT OPEN");
                DialogHelper.displayProgressDialog(getActivity());
            }

            if (e.status.equals("waiting_closed_position")) {
                Log.d("StepDiagTag2Fragment", "TagCalibrationProgress CALIBRATION_WAIT CLOSE");
                mProgress.setVisibility(View.GONE);
                // Set at once, before the 5 s delay, so failure events and the timeout arriving
                // during the wait are ignored.
                finished = true;
                DialogHelper.displayProgressDialog(getActivity());
                postDelayedSafe(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        getInstallationActivity().displayDiagnosisBackPresenterFragment(new Step4Calibration1Fragment());
                    }
                }, 5000);
            } else if (e.status.equals("failed")
                    || e.status.equals("aborted")) {
                finished = true;
                Log.d("StepDiagTag2Fragment", "TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().displayDiagnosisBackPresenterFragment(new ErrorTimeoutTagFragment());
            }
        }
    }

    /**
     * Example: with no outcome, at 60 s the tip snackbar shows and a new 60 s wait starts; at 120
     * s the error screen replaces the step. Any outcome before then sets finished, which turns
     * both runs into no-ops.
     */
    private void scheduleTimeout() {
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    Log.d("StepDiagTag2Fragment", "Timeout !");
                    if (timeoutWarningShown) {
                        finished = true;
                        getInstallationActivity().displayDiagnosisBackPresenterFragment(new ErrorTimeoutTagFragment());
                    } else {
                        timeoutWarningShown = true;
                        SnackbarHelper.displayInstallTip(R.string.IT_003b_toast, getActivity());
                        scheduleTimeout();
                    }
                }
            }
        }, 60000);
    }

    @Override
    public boolean shouldPromptUserCancelOnBack() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

}
