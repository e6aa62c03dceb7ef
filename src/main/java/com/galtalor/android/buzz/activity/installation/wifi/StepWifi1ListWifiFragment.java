/*
 * Shows nearby wifi networks taken from the host's WifiSetupManager and lets the user pick one or
 * add one. A 15 s CountDownTimer drives rescanning: startScan asks the adapter to update, then
 * restarts the timer, and the timer's onFinish calls startScan again. A loading dialog opens near
 * the end of each countdown and closes when it finishes; it also closes whenever a non-empty list
 * arrives on resume or through WifiScanResultReceivedEvent. Picking a network or pressing add
 * cancels the timer and forwards the choice through chooseHomeWifiEvent.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StepWifi1ListWifiFragment extends AbstractInstallationFragment  {

    @BindView(R.id.list_wifi) RecyclerView mRecyclerView;
    @BindView(R.id.btn_add) Button mBtnAdd;
    @BindView(R.id.text) TextView mText;

    private WifiListAdapter adapter;
    private CountDownTimer wifiScanTimer;

    /**
     * Keeps onTick from opening the loading dialog more than once per countdown; onFinish clears
     * it for the next countdown.
     */
    private boolean progressShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_wifi_step1, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        Flurry.logEvent("install_link_list_wifi");
        // The host activity must implement InstallWifiInterface, since getWifiInterface casts it.
        getWifiInterface().refreshState(this.getClass());
        adapter = new WifiListAdapter(mRecyclerView, new WifiListAdapter.OnWifiClickListener() {

            @Override
            public void onClick(ScanResult wifi) {
                // Stops rescanning before the choice goes to the host.
                if (wifiScanTimer != null) {
                    wifiScanTimer.cancel();
                }
                Log.v("Buzz/DeviceListWifi", "ChooseHomeWifiEvent : " + wifi.SSID);
                // getActivity() is null once detached, so the choice is dropped then.
                if (getActivity() != null) {
                    getWifiInterface().chooseHomeWifiEvent(wifi);
                }

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Example: a 15 000 ms run with 500 ms ticks. Once under 1 500 ms remain, the dialog opens
        // once. Then onFinish closes it and startScan restarts the same timer, so this repeats
        // every 15 s until it is cancelled.
        wifiScanTimer = new CountDownTimer(15000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished < 1500 && !progressShown) {
                    progressShown = true;
                    DialogHelper.displayProgressDialog(getActivity(), R.string.Loading);
                }
            }
            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                progressShown = false;
                startScan();
            }
        };
        startScan();
        // The adapter can still be empty right after the first request. The dialog then stays
        // until a non-empty list arrives or the countdown ends.
        if(adapter.getItemCount() == 0){
            DialogHelper.displayProgressDialog(getActivity(), R.string.Loading);
        }
        return view;
    }

    private void startScan(){
        adapter.updateDataset();
        wifiScanTimer.start();
    }

    @Override
    public void onDetach() {
        // Cancelling stops onFinish from rescanning or touching dialogs after detach.
        EventBus.getDefault().unregister(this);
        if(wifiScanTimer != null) {
            wifiScanTimer.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResumeSafe() {
        List<ScanResult> list = getScanResults();
        if(list != null && !list.isEmpty()) {
            DialogHelper.dismissProgressDialog();
        }
        // The list is null when no InstallWifiInterface host is attached, and it is still passed
        // to the adapter.
        adapter.refresh(list, true);
        startScan();
    }

    @OnClick(R.id.btn_add)
    public void add(){
        if(wifiScanTimer != null) {
            wifiScanTimer.cancel();
        }
        if (getActivity() != null) {
            getWifiInterface().chooseHomeWifiEvent(null);
        }
    }

    @Subscribe
    public void onEvent(InstallWifiInterface.WifiScanResultReceivedEvent e) {
        List<ScanResult> list = getScanResults();
        if(list != null && !list.isEmpty()) {
            DialogHelper.dismissProgressDialog();
        }
        adapter.refresh(list, true);
    }

    private List<ScanResult> getScanResults() {
        if(getActivity() != null && getActivity() instanceof InstallWifiInterface) {
            return getWifiInterface().getWifiManager().getWifiExceptPlugList();
        }
        return null;
    }

    private InstallWifiInterface getWifiInterface() {
        return (InstallWifiInterface) getActivity();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
