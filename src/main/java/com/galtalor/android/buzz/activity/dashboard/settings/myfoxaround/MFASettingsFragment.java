/*
 * Settings screen that shows whether MFA is enabled for the current site, lets the user toggle it
 * and run a connection test, and reports the result from the site's MFA devices. The switch
 * listener sends the change to the API and, when enabling, starts a test. launchTest asks the API
 * to test the first device and starts a 20-second timer that refreshes devices halfway and again
 * at the end. A test ends early when a refresh finds a nonzero quality or a success event for this
 * site arrives over EventBus. updateState redraws the status widgets from testRunning, the timer's
 * progress and the devices held in CurrentSession.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.utils.DateISO8601;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MFASettingsFragment extends GaltalorFragment {

    /**
     * Shared static formatter used only by onEvent to stamp the last test time; onEvent sets its
     * time zone to UTC before each use, so the Z part writes a +0000 offset.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault());

    @BindView(R.id.mfa_more_info)
    TextView mInfo;
    @BindView(R.id.mfa_txt_status)
    TextView mStatus;
    @BindView(R.id.mfa_status_info)
    TextView mStatusInfo;
    @BindView(R.id.mfa_status)
    ImageView mStatusIcon;
    @BindView(R.id.mfa_progress_privacy)
    ProgressWheel mProgress;
    @BindView(R.id.mfa_test_progress)
    ProgressBar mTestProgress;

    @BindView(R.id.btn_mfa)
    Button mButton;
    @BindView(R.id.btn_mfa2)
    Button mButtonOngoing;
    @BindView(R.id.switch_mfa)
    SwitchCompat mSwitch;
    @BindView(R.id.mfa_test_row)
    ViewGroup mTestContainer;

    /**
     * Built in onViewCreatedSafe; launchTest starts it only after the API accepts the test, and
     * cancelTest stops it.
     */
    private CountDownTimer testTimer;
    /**
     * True from launchTest until cancelTest or the timer's finish; updateState reads it to choose
     * between the idle and the in-progress layout.
     */
    boolean testRunning = false;
    /**
     * Limits the mid-test device refresh to one per test run; reset each time a new test is
     * accepted by the API.
     */
    private boolean refreshRequested = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_settings_mfa, container, false);

        // The @BindView fields stay null until this bind, so it must come before any use of them,
        // such as mInfo below.
        ButterKnife.bind(this, v);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.mfa_label));
        ToolbarHelper.endNewToolbar(getActivity());
        mInfo.setText(getResources().getString(R.string.learn_more));

        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        mTestProgress.setProgress(0);

        // A 20 s test whose progress bar is redrawn every 100 ms.
        final int testDuration = 20000;
        final int tickDuration = 100;
        testTimer = new CountDownTimer(testDuration, tickDuration) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Percentage of elapsed time; for example 15000 ms left gives (20000 - 15000) *
                // 100 / 20000 = 25.
                float progress = (testDuration - millisUntilFinished) * 100 / (float) testDuration;
                mTestProgress.setProgress((int) progress);

                // Refresh devices once, halfway through the test
                if (!refreshRequested) {
                    // Fires on the first tick with less than 10 s left; refreshRequested keeps it
                    // to one refresh per run.
                    if (millisUntilFinished < 10000) {
                        refreshRequested = true;
                        refreshDevices();
                    }
                }
            }

            @Override
            public void onFinish() {
                mTestProgress.setProgress(100);
                // testRunning is cleared before the final refresh, so the redraw that refresh
                // triggers shows the idle layout.
                testRunning = false;
                refreshDevices();
            }
        };

        // Draws the initial layout from the session before the listener is attached, so this
        // setChecked cannot reach it.
        updateState(CurrentSession.getCurrentSite().mfa_enabled);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Only a change against the session's stored flag goes to the API; setChecked
                // calls that restore the session value, such as from updateState or the failure
                // path below, fall through without a request.
                if (isChecked != CurrentSession.getCurrentSite().mfa_enabled) {
                    DialogHelper.displayProgressDialog(getActivity());
                    ApplicationBuzz.getApiClient().changeMFAState( CurrentSession.getCurrentSite().site_id,
                                isChecked, new ApiCallback(MFASettingsFragment.this) {
                                @Override
                                public void onSuccessSafe(Object object) {
                                    JSONObject response = (JSONObject) object;
                                    handleChangeSuccess(response);
                                }

                                void handleChangeSuccess(JSONObject jsonObject) {
                                    DialogHelper.dismissProgressDialog();
                                    if (testRunning) {
                                        // cancelTest redraws the layout of the session's state
                                        // itself, so updateState is only needed when no test is
                                        // running.
                                        cancelTest();
                                    }else {
                                        updateState(isChecked);
                                    }
                                    // Turning MFA on starts a test straight away; launchTest
                                    // switches to the in-progress layout itself.
                                    if (isChecked) {
                                        launchTest();
                                    }
                                }

                                @Override
                                public void onFailureSafe(int statusCode, String jsonError, JSONObject response) {
                                    DialogHelper.dismissProgressDialog();
                                    // Puts the switch back to the session value; the guard above
                                    // keeps this from sending another request.
                                    mSwitch.setChecked(CurrentSession.getCurrentSite().mfa_enabled);
                                    handleServerFailure(statusCode, jsonError, response);
                                }
                            });
                }
            }
        });
    }

    /**
     * Redraws the screen for the given MFA flag and testRunning, and syncs the switch. With MFA
     * enabled, the in-progress layout hides the status icon and texts with INVISIBLE, keeping
     * their space, while the idle layout shows them; in both cases status text, icon and info text
     * are refreshed from the devices. With MFA disabled the test row and both buttons are hidden.
     */
    private void updateState(boolean enabled) {
        mSwitch.setChecked(enabled);
        if (enabled) {
            if (testRunning) {
                mTestProgress.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
                mButtonOngoing.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mStatusIcon.setVisibility(View.GONE);
                mStatus.setVisibility(View.INVISIBLE);
                mStatusInfo.setVisibility(View.INVISIBLE);
            } else {
                mTestProgress.setVisibility(View.INVISIBLE);
                mButton.setVisibility(View.VISIBLE);
                mButtonOngoing.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                mStatusIcon.setVisibility(View.VISIBLE);
                mStatus.setVisibility(View.VISIBLE);
                mStatusInfo.setVisibility(View.VISIBLE);
            }
            // The date comes from getLastCheckDate and is empty when no device has a parsable test
            // time.
            mStatus.setText(MFASettingsFragment.this.getActivity().getString(R.string.mfa_status_last_check, getLastCheckDate()));
            // Icon and info text both follow isQualityKnown: the ok variant when some device
            // reports a nonzero quality.
            mStatusIcon.setImageDrawable(getActivity().getResources().getDrawable(isQualityKnown()?R.drawable.ic_mfa_ok:R.drawable.ic_mfa_nok));
            mTestContainer.setVisibility(View.VISIBLE);
            mStatusInfo.setText(isQualityKnown()?R.string.mfa_status_online_info:R.string.mfa_status_offline_info);
        } else {
            mTestProgress.setVisibility(View.INVISIBLE);
            mButton.setVisibility(View.GONE);
            mTestContainer.setVisibility(View.GONE);
            mButtonOngoing.setVisibility(View.GONE);
            mStatusInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the formatted last-test time of the first MFA device whose status gives a non-empty
     * result from processDate; null devices, devices without status and empty or unparsable dates
     * are skipped. For devices [null, status with empty date, status with valid date] the third
     * one's date is returned; with none, the empty string.
     */
    @NonNull
    private String getLastCheckDate() {
        String startDate;
        startDate = "";
        List<DeviceSite> devices = getMfaDevices();
        if (devices.size() > 0) {
            int device_index = 0;
            while (startDate.isEmpty() && device_index < devices.size()) {
                DeviceSite device = devices.get(device_index);
                if (device != null && device.status != null) {
                    startDate = processDate(device.status.mfa_last_test_at);
                }
                device_index++;
            }
        }

        return startDate;
    }

    /**
     * Parses an ISO 8601 string and formats it as the medium date plus the time, joined by a
     * space, using the app context so the result follows the user's locale and 12/24-hour setting.
     * Null, empty and unparsable input all give the empty string.
     */
    public static String processDate(String validity) {
        if (TextUtils.isEmpty(validity)) {
            return "";
        }
        try {
            Calendar cal = DateISO8601.toCalendar(validity);
            String date = "";
            date = DateFormat.getMediumDateFormat(ApplicationBuzz.getContext()).format(cal.getTime());
            date += " " + DateFormat.getTimeFormat(ApplicationBuzz.getContext()).format(cal.getTime());
            return date;

        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * True once any non-null MFA device with a status reports mfa_quality_percent other than 0;
     * the loop stops at the first such device. Quality values [0, 35] give true, while [0, 0] or
     * an empty list give false.
     */
    private boolean isQualityKnown() {
        boolean returnValue = false;
        List<DeviceSite> devices = getMfaDevices();
        if (devices.size() > 0) {
            int device_index = 0;
            while (!returnValue && device_index < devices.size()) {
                DeviceSite device = devices.get(device_index);
                if (device != null && device.status != null) {
                    returnValue = device.status.mfa_quality_percent!=0;
                }
                device_index++;
            }
        }
        return returnValue;
    }

    @OnClick(R.id.mfa_more_info)
    public void openMoreInfo() {
        new MFAInfoDialog(getActivity()).show();
    }

    /**
     * Shows the in-progress layout and zeroes the bar at once, then asks the API to test only the
     * first MFA device. The timer starts only on success; on failure the error is reported and
     * cancelTest restores the idle layout. With no MFA device no request is sent.
     */
    @OnClick(R.id.btn_mfa)
    public void launchTest() {
        testRunning = true;
        updateState(true);
        mTestProgress.setProgress(0);
        List<DeviceSite> devices = getMfaDevices();
        if (devices.size() > 0) {
            DeviceSite device = devices.get(0);
            ApplicationBuzz.getApiClient().triggerMFATest( CurrentSession.getCurrentSite().site_id, device.device_id,
                            new ApiCallback(this) {
                                @Override
                                public void onSuccessSafe(Object object) {
                                    JSONObject response = (JSONObject) object;
                                    handleTriggerSuccess(response);
                                }

                                void handleTriggerSuccess(JSONObject jsonObject) {
                                    // Reset here so the new run can again make its halfway
                                    // refresh.
                                    refreshRequested = false;
                                    testTimer.start();
                                }

                                @Override
                                public void onFailureSafe(int statusCode, String jsonError, JSONObject response) {
                                    handleServerFailure(statusCode, jsonError, response);
                                    cancelTest();
                                }
                            });
        }
    }

    /**
     * Stops the timer, clears testRunning and redraws from the session flag; reached from the
     * ongoing button, after a toggle or trigger response, when a refresh finds a quality, and on
     * the success event.
     */
    @OnClick(R.id.btn_mfa2)
    public void cancelTest() {
        testTimer.cancel();
        testRunning = false;
        updateState(CurrentSession.getCurrentSite().mfa_enabled);
    }

    /**
     * Asks the API for the site's devices; on success a known quality ends the test early.
     * isQualityKnown reads the devices through CurrentSession, not the list passed to
     * onDevicesRefreshed, and onFinishSafe redraws from the session flag.
     */
    private void refreshDevices() {
        Log.e("Buzz/MFASettings", "start refreshing devices");
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id,
                new ApiCallback(MFASettingsFragment.this) {
                    @Override
                    public void onSuccessSafe(Object object) {
                        onDevicesRefreshed((DeviceSiteList) object);
                    }

                    private void onDevicesRefreshed(DeviceSiteList deviceSiteList) {
                        Log.e("Buzz/MFASettings", "success refreshing devices");
                        if (isQualityKnown()) {
                            cancelTest();
                        }
                    }

                    @Override
                    public void onFailure(int cause, String json_error, JSONObject content) {
                        Log.e("Buzz/MFASettings", "fail refreshing devices");
                    }

                    @Override
                    public void onFinishSafe() {
                        updateState(CurrentSession.getCurrentSite().mfa_enabled);
                    }
                }, 0);
    }

    /**
     * Registered here and unregistered in onDetach, so onEvent is only delivered while the
     * fragment is attached.
     */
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

    @Subscribe
    public void onEvent(WsEvent.TestGaltalorAroundSuccessEvent event) {
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            MFASettingsFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<DeviceSite> devices = getMfaDevices();
                    if (devices.size() > 0) {
                        DeviceSite device = devices.get(0);
                        if (device != null && device.status != null) {
                            device.status.mfa_quality_percent = 100;
                            MFASettingsFragment.isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            device.status.mfa_last_test_at = DateISO8601.toIso8601(Calendar.getInstance(), MFASettingsFragment.isoDateFormat);
                        }
                    }
                    cancelTest();
                }
            });
        }
    }

    /**
     * Lists the site's "box" devices followed by its "allinone" devices of the accepted subtype,
     * appended to the list returned for "box". Order matters because launchTest and onEvent use
     * index 0, so a box device is picked when one exists.
     */
    private List<DeviceSite> getMfaDevices() {
        List<DeviceSite> devices = CurrentSession.getCurrentSite().getDevices("box");
        for(DeviceSite device:CurrentSession.getCurrentSite().getDevices("allinone")) {
            if (device.somfy_one_type.equals("somfy_one_plus")) {
                devices.add(device);
            }
        }
        return devices;
    }

}
