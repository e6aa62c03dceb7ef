/*
 * Lists the plug Wi-Fi networks reported by the host activity's Wi-Fi manager in a RecyclerView
 * and lets the user pick one. The list is reloaded on resume and again on each scan-result
 * EventBus event received between onAttach and onDetach. A tap on a row passes the chosen
 * ScanResult to the activity's choosePlugWifiEvent, the same call Step2PushButtonFragment makes
 * when exactly one plug network exists.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;
import com.galtalor.android.buzz.activity.installation.wifi.WifiListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step4ListPlugWifiFragment extends AbstractInstallationFragment {
    @BindView(R.id.list_plug)
    RecyclerView mRecyclerView;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text_info)
    TextView mTextInfo;

    private WifiListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_install_plug_step4, container, false);

        ButterKnife.bind(this, v);

        setUpCloseToolbar();

        // The listener checks getActivity because a click can arrive after the fragment has left
        // its activity.
        adapter = new WifiListAdapter(mRecyclerView, new WifiListAdapter.OnWifiClickListener() {
            @Override
            public void onClick(ScanResult wifi) {
                if (getActivity() != null)
                    getPlugActivity().choosePlugWifiEvent(wifi);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);
        // Fixed size means adapter changes do not trigger a relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(adapter);

        return v;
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

    @Override
    public void onResumeSafe() {
        // Reloads on every resume so networks found while the screen was hidden appear.
        adapter.refresh(getPlugWifiList(), true);
    }

    @Subscribe
    public void onEvent(InstallWifiInterface.WifiScanResultReceivedEvent event) {
        // Each new scan result replaces the adapter's contents with the latest plug list.
        adapter.refresh(getPlugWifiList(), true);
    }

    /**
     * Unlike Step2PushButtonFragment, this returns null rather than an empty list when the host is
     * not an InstallPlugActivity, and that null is passed to adapter.refresh.
     */
    private List<ScanResult> getPlugWifiList() {
        List<ScanResult> list = null;
        if (getActivity() != null && getActivity() instanceof InstallPlugActivity)
            list = getPlugActivity().getWifiManager().getWifiPlugList();
        return list;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    protected void button_close() {
        // Only delegates to the base class close handling.
        super.button_close();
    }

    public InstallPlugActivity getPlugActivity() {
        return (InstallPlugActivity) getActivity();
    }
}
