/*
 * Waits for the tag to report its closed position and picks the next install screen. While
 * attached it receives websocket events through EventBus, kept only for the current site and, for
 * calibration, InstallTagActivity.sDeviceId. resultReceived is shared by the handlers and the
 * delayed runnables, so only the first outcome among an event, the 5s success timer and the 60s
 * timeout navigates. Door and window types go on to calibration; other types end on
 * Step6SuccessFragment.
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

public class Step3cCloseTagFragment extends AbstractInstallationFragment {

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgress;

    /**
     * Set by the first outcome; the event handlers and both timer runnables test it before
     * navigating, so later outcomes do nothing.
     */
    private boolean resultReceived = false;
    /**
     * True once the first 60s timeout has shown the tip; the next timeout then opens the error
     * screen.
     */
    private boolean timeoutWarned = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_install_tag_step3_close, container, false);
        ButterKnife.bind(this, rootView);
        setUpCloseToolbar();

        // Cleared before the timers are posted so they start from a fresh waiting state.
        resultReceived = false;
        scheduleTimeout();

        // Garage, sliding and other types also get a 5s success timer: a garage tag with no event
        // in 5s lands on Step6SuccessFragment, while any other type waits for an event or the
        // timeout.
        switch (InstallTagActivity.sTagType) {
            case "garage":
            case "slidedoor":
            case "slidewindow":
            case "other":
                scheduleSuccessTimer();
                break;
            default:
                break;
        }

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
        // Registered here and unregistered in onDetach, so events only arrive while an activity is
        // attached.
        EventBus.getDefault().register(this);
    }

    //region EVENT BUS EVENTS

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail event) {
        // A learn failure on the current site opens ErrorTimeoutTagFragment; the device id is not
        // compared, unlike the calibration handler.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !resultReceived) {
            Log.d("Buzz/Step3cCloseTag", "DeviceLearnFail");
            resultReceived = true;
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
        }
    }

    /**
     * A learn stop before any other outcome is handled exactly like a learn failure.
     */
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !resultReceived) {
            Log.d("Buzz/Step3cCloseTag", "DeviceLearnStop");
            resultReceived = true;
            DialogHelper.dismissProgressDialog();
            getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.TagCalibrationProgress event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && event.device_id.equals(InstallTagActivity.sDeviceId) && !resultReceived) {
            // This status only shows the progress dialog and leaves resultReceived unset, so later
            // statuses are still handled.
            if (event.status.equals("waiting_open_position")) {
                Log.d("Buzz/Step3cCloseTag", "TagCalibrationProgress CALIBRATION_WAIT OPEN");
                DialogHelper.displayProgressDialog(getActivity());
            }
            // The flag is set before moving on so a pending success timer or timeout cannot
            // navigate a second time.
            if (event.status.equals("waiting_closed_position")) {
                Log.d("Buzz/Step3cCloseTag", "TagCalibrationProgress CALIBRATION_WAIT CLOSE");
                mProgress.setVisibility(View.GONE);
                resultReceived = true;
                proceedAfterCalibration();
            } else if (event.status.equals("failed") || event.status.equals("aborted")) {
                resultReceived = true;
                Log.d("Buzz/Step3cCloseTag", "TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
            }
        }
    }

    //endregion

    //region PRIVATE

    private void proceedAfterCalibration() {
        // Door and window types keep a progress dialog up for 5s, then open
        // Step4Calibration1Fragment; every other value, unknown ones included, opens
        // Step6SuccessFragment at once.
        switch (InstallTagActivity.sTagType) {
            case "externdoor":
            case "interndoor":
            case "window":
                DialogHelper.displayProgressDialog(getActivity());
                postDelayedSafe(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        // Go Next
                        getInstallationActivity().changeFragment(new Step4Calibration1Fragment());
                    }
                }, 5000);
                break;
            case "slidedoor":
            case "slidewindow":
            case "garage":
            case "other":
            default: // Just go to success screen
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new Step6SuccessFragment());
                break;
        }
    }

    /**
     * Schedules a 60s timeout: the first one shows a tip, the second one redirects us to the error screen
     */
    private void scheduleTimeout() {
        // Example: with no result, the run at 60s sets timeoutWarned, shows the tip and posts
        // again; the run at 120s sets resultReceived and opens ErrorTimeoutTagFragment.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!resultReceived) {
                    Log.d("Buzz/Step3cCloseTag", "Timeout !");
                    if (timeoutWarned) {
                        resultReceived = true;
                        getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
                    } else {
                        timeoutWarned = true;
                        SnackbarHelper.displayInstallTip(R.string.IT_003b_toast, getActivity());
                        scheduleTimeout();
                    }
                }
            }
        }, 60000);
    }

    private void scheduleSuccessTimer(){
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!resultReceived) {
                    Log.d("Buzz/Step3cCloseTag", "Timer Finish");
                    // Go to success page
                    resultReceived = true;
                    getInstallationActivity().changeFragment(new Step6SuccessFragment());
                }
            }
        }, 5000);
    }


    //endregion
}
