/*
 * Runs the plug installation step and shows its progress on a bar and a six-stage label. A normal
 * install first registers the plug with the cloud API; a change-Wi-Fi flow skips that. Either way,
 * the activity's Wi-Fi manager then sends the network settings to the plug, and a
 * PlugConnectListener moves the stages forward. When the request finishes, the listener rejoins
 * the saved network, restarts the websocket and tests connectivity; on failure, a dialog lets the
 * user poll the plug's local page and resend the settings. After that, websocket progress events
 * arrive over EventBus. Each one restarts a five-minute timeout, and when it expires a device
 * query decides between success and the error screen.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMHAActivity;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceCompatibility;
import com.galtalor.android.buzz.core.dao.DeviceCompatibilityList;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.core.wifi.PlugConnectListener;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Step7InstallPlugFragment extends AbstractInstallationFragment {

    /**
     * Public and static so that code outside this instance can park an event. onResumeSafe clears
     * the field before replaying it, so a parked event is replayed at most once. When both fields
     * are set, only the progress event is replayed on that resume, and the reboot event waits for
     * a later one.
     */
    public static WsEvent.PlugInstallProgress mMissedProgressEvent = null;
    public static WsEvent.PlugReboot mMissedRebootEvent = null;

    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.text)
    TextView mTxt;
    @BindView(R.id.text_progress)
    TextView mTxtProgress;


    /**
     * Created on the first call to startPlugPolling and kept afterwards; later calls restart it
     * without creating a new one.
     */
    private CountDownTimer pollTimer;

    /**
     * Set true by a completion progress event and reset to false by startTimeout; while it is
     * true, the timeout runnable skips the device check.
     */
    private boolean installDone = false;

    private boolean pollingActive = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_step7, container, false);
        ButterKnife.bind(this, v);

        setUpCloseToolbar();
        // The install sequence starts from onCreateView, so it runs again each time the view is
        // recreated.
        installPlug();

        // Next stays hidden until onRequestSuccess or onInstallSuccess shows it.
        mBtnNext.setVisibility(View.GONE);
        return v;
    }

    private void showTutorials() {
        // The shared tutorial path is set before the tutorial activity is launched; the existing
        // intent flags are kept and MULTIPLE_TASK is ORed in.
        HelpFragment.currentPath = HelpFragment.TutorialPath.MHAandVideoPlayerPath;
        Intent i = new Intent(getActivity(), TutorialMHAActivity.class);
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        getActivity().startActivity(i);
    }

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // The button's current label picks the action. Only onInstallSuccess sets the btn_next
        // text, which leads to step 8. Any other label, such as the layout's own label when
        // onRequestSuccess reveals the button, opens the tutorials instead.
        if (mBtnNext.getText().equals(getString(R.string.btn_next))) {
            Log.v("Buzz/InstallPlugFrag", "INSTALLATION PLUG SUCCESS NEXT");
            getInstallationActivity().changeFragment(new Step8SuccessFragment());
        } else {
            Log.v("Buzz/InstallPlugFrag", "SHOW TUTORIALS");
            showTutorials();
        }
    }


    @Override
    public void onDetach() {
        Log.e("Buzz/InstallPlugFrag", "detach");
        // Unregistering here stops EventBus from delivering to a fragment that is no longer
        // attached; onAttach and onResumeSafe register it again.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.e("Buzz/InstallPlugFrag", "attach");
        super.onAttach(activity);
        // onResumeSafe also registers, and EventBus throws if the same subscriber is registered
        // twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResumeSafe() {
        Log.e("Buzz/InstallPlugFrag","resume " + mMissedProgressEvent);
        // Replay an event that arrived while the fragment was not resumed
        if(mMissedProgressEvent != null){
            // The field is copied and cleared before the handler runs, so the same event is not
            // replayed on the next resume.
            WsEvent.PlugInstallProgress event = mMissedProgressEvent;
            mMissedProgressEvent = null;
            onEventMainThread(event);
        } else if(mMissedRebootEvent != null){
            WsEvent.PlugReboot event = mMissedRebootEvent;
            mMissedRebootEvent = null;
            onEventMainThread(event);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugReboot wsEvent) {
        // Events can be delivered while the fragment is detached; without an activity the session
        // and API calls below are skipped.
        if (getActivity() == null) {
            return;
        }
        // Events for any other site are ignored.
        if (wsEvent.site_id.equals(CurrentSession.getCurrentSite().site_id)) {

            Flurry.logEvent("install_link_plug_reboot");

            // The callback adds no overrides, so the result of the device fetch is left to
            // ApiCallback's own handling.
            ApiCallback callback = new ApiCallback<DeviceSiteList>(this) {

            };
            ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, callback, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugInstallProgress wsEvent) {
        if (getActivity() == null) {
            return;
        }
        if (wsEvent.site_id.equals(CurrentSession.getCurrentSite().site_id)) {

            // Completion is either progress 42000, or progress 100 during a change-Wi-Fi flow. Any
            // other positive value adds 5 to the bar; for example, starting at 60 after
            // onRequestSuccess, three events bring it to 75. A value of 0 or below jumps to 95
            // with stage 6. ProgressBar clamps values above its maximum.
            if (wsEvent.progress == 42000 || (wsEvent.progress == 100 && InstallationManager.getInstance().isChangeWifiPlug())) {
                installDone = true;
                Log.e("Buzz/InstallPlugFrag", "INSTALLATION PLUG SUCCESS");
                onInstallSuccess();
            } else {
                Log.e("Buzz/InstallPlugFrag", "INSTALLATION PROGRESS " + wsEvent.progress);
                if(wsEvent.progress > 0) {
                    int progressBarValue = mProgress.getProgress() + 5;

                    updateProgress(progressBarValue, R.string.IP_007_txt, 5);
                    // Each progress event pushes the five-minute device check back, so the check
                    // only runs after five minutes with no events.
                    restartTimeout();
                } else {
                    updateProgress(95, R.string.IP_007_txt, 6);
                    restartTimeout();
                    Log.v("Buzz/InstallPlugFrag", "INSTALLATION should be a SUCCESS");
                }
            }
        }
    }

    /**
     * Reached from a completion event or from checkDevicesState. It clears any progress dialog,
     * relabels and shows Next, fills the bar to 100 at stage 6/6, and then moves straight to step
     * 8.
     */
    private void onInstallSuccess() {
        DialogHelper.dismissProgressDialog();
        mBtnNext.setText(R.string.btn_next);
        mBtnNext.setVisibility(View.VISIBLE);

        updateProgress(100, R.string.IP_007_txt, 6);

        getInstallationActivity().changeFragment(new Step8SuccessFragment());
    }

    private InstallPlugActivity getInstallationActivityPlug() {
        return (InstallPlugActivity) getActivity();
    }

    private void installPlug() {
        // Nothing runs when the fragment is detached or its activity is finishing; this guards the
        // retry path too, which calls back in here from a click.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {

            // Stage 1/6 with an empty bar; it is also the reset point when a retry re-runs this
            // method.
            updateProgress(0, R.string.IP_007_txt, 1);

            // In a change-Wi-Fi flow the cloud registration is skipped and the settings are sent
            // to the plug directly.
            if (InstallationManager.getInstance().isChangeWifiPlug()) {
                installPlugWifi();
            } else {

                // Install the device on the cloud
                ApplicationBuzz.getApiClient().installDevice(
                        CurrentSession.getCurrentSite().site_id, "mss_plug",
                        getInstallationActivityPlug().getWifiManager().getDeviceWifi().BSSID, 300,
                        new ApiCallback(this) {
                            @Override
                            public void onSuccessSafe(Object object) {
                                onInstallResponse((JSONObject) object);

                            }

                            public void onInstallResponse(JSONObject object) {

                                // Sending the Wi-Fi settings to the plug only starts after the
                                // cloud has accepted the device.
                                installPlugWifi();

                            }

                            @Override
                            public void onFailureSafe(int statusCode, String responseString, JSONObject errorResponse) {
                                DialogHelper.dismissProgressDialog();
                                // handleServerFailure gets a listener that re-runs installPlug, so
                                // a retry restarts at stage 1 and registers again.
                                handleServerFailure(statusCode, responseString, errorResponse, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        installPlug();
                                    }
                                });
                            }
                        }
                );
            }
        }
    }

    /**
     * Fetches an external web page, with up to 5 retries and a 5 s timeout. Success is only
     * logged. Failure opens the plug Wi-Fi dialog (flag true, no SSID), whose positive button
     * shows a progress dialog and starts polling the plug.
     */
    private void testGoogleConnection() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(5, 5000);
        Log.d("Buzz/InstallPlugFrag", "GET http://www.google.com");
        client.get("http://www.google.com", null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.d("Buzz/InstallPlugFrag", "onSuccess test connection to google");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.d("Buzz/InstallPlugFrag", "onFailuretest test connection to plug " + i + " - " + throwable);

                // The response can arrive after the fragment has left its activity, and the dialog
                // needs an attached activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                DialogHelper.displayPlugWifiDialog(getActivity(), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);

                                DialogHelper.displayProgressDialog(getActivity());

                                startPlugPolling();
                            }

                        },
                        true,
                        null
                );


            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Polls the plug's local status page on a 120 s countdown with 30 s ticks; onTick fires at
     * start, so this gives about four requests. The host comes from the buzz.plugHost system
     * property, with a built-in default. The first successful response cancels the timer and
     * resends the settings through sendToDeviceFallBack with a fresh listener. If none succeeds,
     * onFinish only dismisses the progress dialog.
     */
    private void startPlugPolling() {

        pollingActive = true;

        if (pollTimer == null) {
            pollTimer = new CountDownTimer(120000, 30000) {
                @Override
                public void onTick(long l) {
                    // Ticks keep firing after the fragment detaches, so each tick checks before
                    // using the activity.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }


                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setMaxRetriesAndTimeout(5, 5000);

                    String url = "http://" + System.getProperty("buzz.plugHost", "192.168.0.1") + "/galtalor.html";
                    Log.d("Buzz/InstallPlugFrag", "GET " + url);
                    client.get(url, null, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            Log.d("Buzz/InstallPlugFrag", "onSuccess test connection to plug");
                            // Cancelling stops further polls and also prevents onFinish, so the
                            // progress dialog stays up until a listener callback dismisses it.
                            pollTimer.cancel();
                            getInstallationActivityPlug().getWifiManager().sendToDeviceFallBack(createPlugConnectListener());
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            Log.d("Buzz/InstallPlugFrag", "onFailuretest test connection to plug" + i + " - " + throwable);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                }

                @Override
                public void onFinish() {
                    DialogHelper.dismissProgressDialog();
                }
            };
        }
        // Cancelling before starting means a repeat call restarts the full 120 s countdown on the
        // single shared timer.
        pollTimer.cancel();
        pollTimer.start();
    }


    /**
     * Stage 2/6 at 20. The websocket is stopped, and the phone's current Wi-Fi configuration is
     * saved before the send, so that onRequestFinish can re-enable it.
     */
    private void installPlugWifi() {
        Log.d("Buzz/InstallPlugFrag", "installPlugWifi");

        WsService.stopWebSocket(getActivity());
        updateProgress(20, R.string.IP_007_txt, 2);

        getInstallationActivityPlug().getWifiManager().setSavedWifi(getInstallationActivityPlug().getWifiManager().getDeviceWifiHelper().getCurrentWifiConfiguration());
        Log.v("Buzz/InstallPlugFrag", "exiting wifi : " + getInstallationActivityPlug().getWifiManager().getSavedWifi());

        getInstallationActivityPlug().getWifiManager().sendToDevice(createPlugConnectListener());
    }

    /**
     * Each callback returns early when the fragment is detached, because the plug request can
     * outlive it. Connecting sets stage 3 at 40, and a successful request sets stage 4 at 60 and
     * starts the timeout. A failed connection offers polling, a failed request goes to the error
     * screen, and finishing the request restores the network.
     */
    private PlugConnectListener createPlugConnectListener() {
        return new PlugConnectListener() {
                            @Override
                            public void onPlugWifiConnect() {
                                Log.d("Buzz/InstallPlugFrag", "onPlugWifiConnect");

                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }

                                Flurry.logEvent("install_link_connected_to_plug");
                                updateProgress(40, R.string.IP_007_txt, 3);
                            }

                            @Override
                            public void onPlugWifiConnectFailure() {
                                Log.d("Buzz/InstallPlugFrag", "onPlugWifiConnectFailure");

                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }

                                // The dialog gets an empty SSID when the device Wi-Fi or its SSID
                                // is null; otherwise the SSID is wrapped in double quotes.
                                String ssid = "";

                                if (getInstallationActivityPlug().getWifiManager().getDeviceWifi() != null
                                        && getInstallationActivityPlug().getWifiManager().getDeviceWifi().SSID != null) {
                                    ssid = "\"" + getInstallationActivityPlug().getWifiManager().getDeviceWifi().SSID + "\"";
                                }

                                DialogHelper.displayPlugWifiDialog(getActivity(),
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog materialDialog) {
                                                super.onPositive(materialDialog);

                                                DialogHelper.displayProgressDialog(getActivity());

                                                startPlugPolling();
                                            }

                                        },
                                        false,
                                        ssid
                                );
                            }

                            @Override
                            public void onRequestFailure() {
                                Log.d("Buzz/InstallPlugFrag", "onRequestFailure");


                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }

                                // A progress dialog may still be open from polling, so it is
                                // closed before leaving for the error screen.
                                DialogHelper.dismissProgressDialog();

                                Flurry.logInstallFail("plug_request_failure");
                                getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                            }

                            @Override
                            public void onRequestSuccess() {
                                Log.d("Buzz/InstallPlugFrag", "onRequestSuccess");

                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }

                                Flurry.logEvent("install_link_request_sent");

                                DialogHelper.dismissProgressDialog();

                                // btnNext are visible
                                updateProgress(60, R.string.IP_007_txt, 4);
                                // At this point Next still has its layout label, so tapping it
                                // opens the tutorials until onInstallSuccess relabels it.
                                mBtnNext.setVisibility(View.VISIBLE);
                                DialogHelper.displayCustomDialog(getActivity(),
                                        getString(R.string.InstallLink_modal002_text1),
                                        R.string.InstallLink_modal002_title1,
                                        R.string.MC_004_Modal_modifBtn,
                                        R.string.InstallLink_004_buttonLater,
                                        R.color.grey,
                                        true,
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                showTutorials();
                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                DialogHelper.dismissProgressDialog();
                                            }

                                            @Override
                                            public void onNeutral(MaterialDialog materialDialog) {
                                                DialogHelper.dismissProgressDialog();
                                            }
                                        });
                                // From here, completion depends on websocket progress events or on
                                // the five-minute device check.
                                startTimeout();
                            }

                            @Override
                            public void onRequestFinish() {


                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }

                                // The saved network is re-enabled only when both the Wi-Fi helper
                                // and the saved configuration exist; the websocket restarts either
                                // way.
                                if (getInstallationActivityPlug().getWifiManager().getDeviceWifiHelper() != null
                                        && getInstallationActivityPlug().getWifiManager().getSavedWifi() != null) {

                                    getInstallationActivityPlug().getWifiManager().getDeviceWifiHelper().enable(getInstallationActivityPlug().getWifiManager().getSavedWifi());
                                }
                                WsService.startWebsocket(getActivity());

                                // The connectivity test runs 10 s later through postDelayedSafe.
                                postDelayedSafe(new Runnable() {
                                    @Override
                                    public void run() {
                                                testGoogleConnection();
                                    }
                                }, 10000);
                            }
                        };
    }

    /**
     * The label is the title text, a space, the stage and "/6"; for example, (40, IP_007_txt, 3)
     * sets the bar to 40 and the label to that text followed by "3/6".
     */
    private void updateProgress(int progress, int textTitle, int textSubTitle) {
        mProgress.setProgress(progress);
        mTxtProgress.setText(getString(textTitle)+" "+textSubTitle+"/6");

    }

    /**
     * Created once, so that removeCallbacksSafe receives the same Runnable object that
     * postDelayedSafe posted; a new instance would not match the pending one.
     */
    private Runnable timeoutCheck;

    private Runnable getTimeoutRunnable() {
        if (timeoutCheck == null) {
            timeoutCheck = new Runnable() {
                @Override
                public void run() {

                    Log.v("Buzz/InstallPlugFrag", "TIMEOUT PLUG INSTALL CHECK DEVICES " + installDone);
                    if (!installDone) {
                        checkDevicesState();
                    }
                }
            };
        }
        return timeoutCheck;
    }

    private void startTimeout() {
        Log.v("Buzz/InstallPlugFrag", "start timeout");
        // A completion event that arrives before the delay ends sets installDone, and the runnable
        // then does nothing.
        installDone = false;

        // Start the timeout
        postDelayedSafe(getTimeoutRunnable(), 300_000);
    }

    /**
     * The pending check is removed before a new one is posted, so only one timeout is pending at a
     * time.
     */
    private void restartTimeout() {
        Log.e("Buzz/InstallPlugFrag", "reStartTimeoutProcess");
        removeCallbacksSafe(getTimeoutRunnable());
        startTimeout();
    }

    /**
     * Fetches the site's devices, then tests the current session site rather than the returned
     * list. With no "box" device, it goes to the error screen; a normal install that has one
     * succeeds. In a change-Wi-Fi flow, the first "box" is checked for compatible devices: success
     * needs a siren in that list and the box online. An empty box list, or any server failure,
     * also leads to the error screen, each case logged with its own Flurry reason.
     */
    private void checkDevicesState() {
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object object) {
                onDevicesResponse((DeviceSiteList) object);

            }

            public void onDevicesResponse(DeviceSiteList deviceSiteList) {

                if (!CurrentSession.getCurrentSite().hasDevice("box")) {
                    Log.e("Buzz/InstallPlugFrag", "failure install plug NO PLUG INSTALLED ");
                    Flurry.logInstallFail("timeout_no_link");
                    getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                } else {
                    if(InstallationManager.getInstance().isChangeWifiPlug()) {
                        List<DeviceSite> devices = CurrentSession.getCurrentSite().getDevices("box");
                        if(devices != null && devices.size() != 0) {
                            final DeviceSite site = devices.get(0);
                            ApiCallback callback = new ApiCallback(Step7InstallPlugFragment.this) {
                                @Override
                                public void onSuccessSafe(Object object) {
                                    onCompatibleDevicesResponse((DeviceCompatibilityList) object);
                                }

                                public void onCompatibleDevicesResponse(DeviceCompatibilityList deviceCompatibilityList) {
                                    if (hasSirenDevice(deviceCompatibilityList)) {
                                        if (site.status.isOnline()) {
                                            onInstallSuccess();
                                        } else {
                                            Log.e("Buzz/InstallPlugFrag", "failure change wifi plug OFFLINE");
                                            Flurry.logInstallFail("timeout_link_offline");
                                            getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                                        }
                                    } else {
                                        Log.e("Buzz/InstallPlugFrag", "No siren device for plug");
                                        Flurry.logInstallFail("timeout_link_not_ready");
                                        getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                                    }
                                }

                                @Override
                                public void onFailureSafe(int code, String data, JSONObject object) {
                                    Log.e("Buzz/InstallPlugFrag", "getCompatibleDevices plug error " + data);
                                    Flurry.logInstallFail("timeout_error_server");
                                    getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                                }
                            };
                            ApplicationBuzz.getApiClient().getCompatibleDevices(site.site_id, callback);
                        } else {
                            // Every device of the site is logged before failing, to show what was
                            // found in place of a box.
                            for(DeviceSite site: CurrentSession.getCurrentSite().devices) {
                                Log.e("Buzz/InstallPlugFrag", "No plugs but " + site.toString());
                            }
                            Log.e("Buzz/InstallPlugFrag", "No plugs but " + CurrentSession.getCurrentSite().devices.toString());
                            Flurry.logInstallFail("timeout_no_link");
                            getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
                        }
                    } else {
                        onInstallSuccess();
                    }
                }

            }

            @Override
            public void onFailureSafe(int statusCode, String responseString, JSONObject errorResponse) {
                Log.v("Buzz/InstallPlugFrag", "failure install plug " + statusCode + " " + responseString + " content " + errorResponse);
                Flurry.logInstallFail("timeout_error_server");
                getInstallationActivity().changeFragment(new ErrorPlugFailureFragment());
            }
        };
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, callback, 0);
    }

    /**
     * A linear scan that returns true at the first entry whose definition id is "mss_siren"; an
     * empty list gives false.
     */
    private boolean hasSirenDevice(DeviceCompatibilityList deviceCompatibilityList) {
        for (DeviceCompatibility deviceCompatibility : deviceCompatibilityList.devices) {
            if (deviceCompatibility.device.device_definition_id.equals("mss_siren"))
                return true;
        }

        return false;
    }

    /**
     * The user's back request is refused on every call during this step.
     */
    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
