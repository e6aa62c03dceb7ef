/*
 * Drives the plug-installation step that waits for the plug's Wi-Fi network after the user presses
 * next. Scan results arrive as EventBus events while the fragment is attached, and each one
 * re-runs handleScanResults until a network is found or the diagnosis is shown. Exactly one plug
 * network goes straight to the activity's choosePlugWifiEvent; several open
 * Step4ListPlugWifiFragment; none shows a progress dialog and starts a 30-second timer that opens
 * the diagnosis fragment if nothing turns up. Button press, scan events and the delayed runnable
 * share the boolean flags below.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.app.Activity;
import android.net.wifi.ScanResult;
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
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step2PushButtonFragment extends AbstractInstallationFragment {
    /**
     * Set only when the timeout shows the diagnosis; together with wifiFound it makes onEvent
     * ignore later scan results.
     */
    private boolean plugWifiFound;
    /**
     * Set once one or more plug networks are seen after next is pressed, which also turns the
     * pending timeout into a no-op.
     */
    private boolean wifiFound;
    /**
     * Every empty result passes through the else branch again, so this flag keeps the progress
     * dialog and the 30-second timer to a single start.
     */
    private boolean progressShown = false;
    /**
     * Gates handleScanResults: scan events received before the button press read the list but take
     * no action.
     */
    private boolean nextPressed = false;
    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.text)
    TextView mText;
    private Fragment diagnosisFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_install_plug_step2, container, false);

        ButterKnife.bind(this, v);

        setUpToolbar(true, false, true);

        // Kept in a field so the timeout can check isAdded on this same instance before showing
        // it.
        diagnosisFragment = new StepDiagNoPlugFragment();
        return v;
    }

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        super.button_next();
        // Set before checking so the current list is examined at once; if it is empty, later scan
        // events retry through onEvent.
        nextPressed = true;
        handleScanResults();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so scan events are delivered only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(InstallWifiInterface.WifiScanResultReceivedEvent event) {
        if (!plugWifiFound && !wifiFound) {
            handleScanResults();
        }
    }

    private void handleScanResults() {
        List<ScanResult> plugList = getPlugWifiList();
        if (nextPressed) {
            // A single plug network needs no choice, so it is handed to the activity directly.
            if (plugList.size() == 1) {
                wifiFound = true;
                DialogHelper.dismissProgressDialog();
                ScanResult wifi = plugList.get(0);
                Log.d("Buzz/PlugPushButton", "ChoosePlugWifiEvent : " + wifi.SSID);
                if (getPlugActivity() != null)
                    getPlugActivity().choosePlugWifiEvent(wifi);
            }
            else if (plugList.size() >= 1) {
                wifiFound = true;
                DialogHelper.dismissProgressDialog();
                Log.d("Buzz/PlugPushButton", "goto Step4ListPlugWifiFragment");
                getInstallationActivity().changeFragment(new Step4ListPlugWifiFragment());
            } else {
                if (!progressShown) {
                    progressShown = true;
                    DialogHelper.displayProgressDialog(getActivity(), R.string.IP_003_txt);
                    // 30000 ms is 30 seconds; if a scan within that time finds a network,
                    // wifiFound is already true and the runnable does nothing.
                    postDelayedSafe(new Runnable() {
                        @Override
                        public void run() {
                            if (!wifiFound) {
                                plugWifiFound = true; // Ignore further scan results once the diagnosis is shown
                                DialogHelper.dismissProgressDialog();
                                // Prevents adding the same fragment instance a second time.
                                if (!diagnosisFragment.isAdded())
                                    getInstallationActivity().displayDiagnosisFragment(diagnosisFragment);
                                EventBus.getDefault().unregister(this);
                            }
                        }
                    }, 30000);
                }
            }
        }
    }

    /**
     * Starts from an empty list, so when the host is not an InstallPlugActivity the empty-list
     * branch (progress and timeout) is taken.
     */
    private List<ScanResult> getPlugWifiList() {
        List<ScanResult> list = new ArrayList<>();
        if (getActivity() != null && getActivity() instanceof InstallPlugActivity)
            list = getPlugActivity().getWifiManager().getWifiPlugList();
        return list;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    public InstallPlugActivity getPlugActivity() {
        return (InstallPlugActivity) getActivity();
    }
}
