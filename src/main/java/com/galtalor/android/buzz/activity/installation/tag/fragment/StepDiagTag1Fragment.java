/*
 * Runs the first tag diagnosis step. When its view is created it asks the API to start calibration
 * for the current site and InstallTagActivity.sDeviceId, shows a progress dialog and wheel, then
 * waits for websocket events that arrive through EventBus. A "start" progress event for the same
 * site and device reveals the Next button. A "failed" or "aborted" event, or a learn failure for
 * the site, opens a failure screen whose retry starts calibration again. The transitioned flag
 * lets button_next switch to StepDiagTag2Fragment at most once, and calibrationRequest ties each
 * timeout to the request that set it.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StepDiagTag1Fragment extends AbstractInstallationFragment {

    /**
     * Set only by button_next. Every handler and the timeout check it, so once the step has moved
     * on no event or timeout can show a failure or navigate again.
     */
    private boolean transitioned = false;

    /** Counts calibration requests, so a timeout from an earlier request is ignored. */
    private int calibrationRequest = 0;

    @BindView(R.id.btn_next) Button nextButton;
    @BindView(R.id.progress_wheel) ProgressWheel progress;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_tag_diag1, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        // Next stays hidden until a "start" progress event arrives, so the user can only leave
        // through it once calibration is ready; the alarm handler can still move on without it.
        nextButton.setVisibility(View.GONE);
        // Runs on every view creation. A recreated view sends a new request and voids the timeout
        // of the old one.
        startCalibration();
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
    public void onEvent(WsEvent.SiteAlarmUpdate e) {
        Log.d("StepDiagTag1Fragment", "alarm");
        if (CurrentSession.getCurrentSite().alarm.alarm_type.equals("autoProtection")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    button_next();
                }
            });
        }
    }

    @Subscribe
    public void onEvent(WsEvent.TagCalibrationProgress e) {
        // Drops events for another site or device, and every event once the step has moved on.
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id) &&
                e.device_id.equals(InstallTagActivity.sDeviceId) &&
                !transitioned) {
            if (e.status.equals("start")) {
                Log.d("StepDiagTag1Fragment", "TagCalibrationProgress CALIBRATION READY");
                DialogHelper.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }
                });
            } else if (e.status.equals("failed")
                    || e.status.equals("aborted")) {
                Log.d("StepDiagTag1Fragment", "TagCalibrationProgress CALIBRATION_FAILED / ABORTED");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes code 0 and nulls because no HTTP response exists on this path.
                        // The retry listener restarts calibration, which bumps calibrationRequest.
                        handleServerFailure(0, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCalibration();
                            }
                        });
                    }
                });
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        // Unlike the progress handler, this matches only the site, not the device.
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id) &&
                !transitioned) {
            Log.d("StepDiagTag1Fragment", "DeviceLearnFail");
            DialogHelper.dismissProgressDialog();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleServerFailure(0, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCalibration();
                        }
                    });
                }
            });
        }
    }

    private void startCalibration() {
        // Incremented before the request, so any timeout still pending from an earlier request
        // stops matching.
        calibrationRequest++;
        // Closes any dialog left from an earlier attempt before a new one opens.
        DialogHelper.dismissProgressDialog();
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().startCalibrationTag(CurrentSession.getCurrentSite().site_id,
                InstallTagActivity.sDeviceId,
                new ApiCallback<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The timeout is armed only after the server accepts the request. A
                        // rejected request goes straight to the failure screen below.
                        scheduleTimeout();
                    }

                    @Override
                    public void onFailureSafe(int responseCode, String responseStr, JSONObject object) {
                        handleServerFailure(responseCode, responseStr, object, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCalibration();
                            }
                        });
                    }
                });
    }

    /**
     * Called by the Next button and by the alarm handler. The flag makes every call after the
     * first do nothing.
     */
    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        if (!transitioned) {
            transitioned = true;
            getInstallationActivity().changeFragment(new StepDiagTag2Fragment());
        }
    }

    @Override
    public boolean shouldPromptUserCancelOnBack() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    /**
     * Fires 50 s (50000 ms) after a successful request unless button_next has run or calibration
     * has been started again since. This happens even if the "start" event already came. No retry
     * listener is passed here.
     */
    private void scheduleTimeout() {
        // Example: request 1 succeeds and schedules a check holding 1. The user then retries,
        // which makes the counter 2. When the 50 s check from request 1 runs, it sees 1 != 2 and
        // does nothing.
        final int request = calibrationRequest;
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!transitioned && request == calibrationRequest) {
                    DialogHelper.dismissProgressDialog();
                    handleServerFailure(0, null, null);
                }
            }
        }, 50000);
    }

}
