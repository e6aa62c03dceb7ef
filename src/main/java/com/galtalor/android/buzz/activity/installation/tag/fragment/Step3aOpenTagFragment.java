/*
 * Waits for the tag to be learned and for calibration to begin, then moves to
 * Step3cCloseTagFragment. Learn failures go to ErrorTimeoutTagFragment, and calibration failures
 * go to ErrorCalibrationTagFragment. onCreateView picks one of three paths. In recalibration mode
 * it only sets the text. On a retry it shows the retry text and sends the install request again.
 * Otherwise it just starts a 60-second timer. Site-filtered EventBus events drive the outcome,
 * eventHandled lets only the first one act, and the learned device id goes into
 * InstallTagActivity.sDeviceId.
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

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step3aOpenTagFragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mText;
    /**
     * Shared by the event handlers and the timeout runnable, so only the first outcome changes the
     * screen; reset in onCreateView.
     */
    private boolean eventHandled;
    /**
     * Read in onCreateView, so it must be set before the fragment is shown, as
     * ErrorTimeoutTagFragment does; false means a normal first pass.
     */
    public boolean displayRetryMsg = false;

    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_step3, container, false);
        ButterKnife.bind(this, v);
        setUpCloseToolbar();

        eventHandled = false;


        // In recalibration mode neither an install request nor a timer starts here, so the screen
        // moves on only when an event arrives.
        if (InstallationManager.getInstance().isTagRecalib()){
            mText.setText(getResources().getString(R.string.IT_003c_txt));
        }
        else {
            if(displayRetryMsg){
                mText.setText(getResources().getString(R.string.IT_003c_txt));
                // On a retry the timer is started from the install callback, not here, so it
                // begins only once the server accepts.
                startInstallation();
            }
            else {
                // On a first pass Step2StickTagFragment has already sent the install request, so
                // only the timeout is started.
                startTimeout();
            }
        }
        return v;
    }

    /*
    Buttons
     */

    //No Button

    /*
    Websockets
     */

    //Lifecycle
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

    //Websockets
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step3aOpenCloseTag", "DeviceLearnStart");
                // Only closes the progress dialog and leaves eventHandled false, so a later
                // outcome event or the timer can still decide the next screen.
                DialogHelper.dismissProgressDialog();
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step3aOpenCloseTag", "DeviceLearnOk");
                eventHandled = true;
                // Stored before goToCalibration so TagCalibrationProgress events can be matched
                // against this device.
                InstallTagActivity.sDeviceId = e.device_id;
                goToCalibration();
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step3aOpenCloseTag", "DeviceLearnFail");
                eventHandled = true;
                DialogHelper.dismissProgressDialog();
                // Both learn failure and learn stop lead to ErrorTimeoutTagFragment, whose retry
                // returns here with displayRetryMsg set.
                getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step3aOpenCloseTag", "DeviceLearnStop");
                eventHandled = true;
                getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.TagCalibrationProgress e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)
                && e.device_id.equals(InstallTagActivity.sDeviceId)) {
            if (!eventHandled) {
                // "start" goes on to calibration, "failed" or "aborted" to the calibration error
                // screen; any other status leaves eventHandled false so later events or the timer
                // still decide.
                if (e.status.equals("start")) {
                    Log.d("Buzz/Step3aOpenCloseTag","TagCalibrationProgress CALIBRATION READY");
                    eventHandled = true;
                    goToCalibration();
                }
                else if(e.status.equals("failed") || e.status.equals("aborted")){
                    Log.d("Buzz/Step3aOpenCloseTag","TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                    eventHandled = true;
                    getInstallationActivity().changeFragment(new ErrorCalibrationTagFragment());
                }
            }
        }
    }

    /*
    API calls
     */

    private void startInstallation() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        // Same request as in Step2StickTagFragment: current site id, "mss_tag" and the stored tag
        // type, with a progress dialog shown until an event or failure closes it.
        ApplicationBuzz.getApiClient().installDeviceTag(CurrentSession.getCurrentSite().site_id, "mss_tag", InstallTagActivity.sTagType, 180, new ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                onInstallSuccess((JSONObject) o);
            }

            public void onInstallSuccess(JSONObject o) {
                Log.d("Buzz/Step3aOpenCloseTag", "installDeviceSite onSuccess & startTimeout");
                startTimeout();
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // The retry listener calls startInstallation again, which reopens the dialog and
                // resends the request.
                Step3aOpenTagFragment.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInstallation();
                    }
                });
            }
        });
    }

    private void startTimeout() {
        // 60000 ms, that is 60 seconds, ten seconds longer than Step2StickTagFragment's wait.
        long timeout = 60000;
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                // Does nothing if an outcome event already set eventHandled; DeviceLearnStart
                // alone does not set it, so the timer still runs after that event.
                if (!eventHandled) {
                    Log.d("Buzz/Step3aOpenCloseTag","Timeout !");
                    eventHandled = true;
                    getInstallationActivity().changeFragment(new ErrorTimeoutTagFragment());
                }
            }
        }, timeout);
    }

    private void goToCalibration() {
        // Reached from DeviceLearnOk and from a "start" calibration status; eventHandled ensures
        // only one Step3cCloseTagFragment is created.
        getInstallationActivity().changeFragment(new Step3cCloseTagFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
