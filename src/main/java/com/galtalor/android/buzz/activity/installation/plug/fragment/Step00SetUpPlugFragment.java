/*
 * First setup screen for a home alarm install from the menu, and the step after
 * Step0InstallHomeAlarmFragment. Once its view exists it has the shared WifiSetupManager check
 * that location is on, and only then the Wi‑Fi permission; the next button moves to
 * Step1ConnectPlugFragment.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;

public class Step00SetUpPlugFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_next)
    Button mBtnNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_step00, container, false);
        ButterKnife.bind(this, view);

        setUpToolbar(true, false, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast means this fragment works only when hosted by InstallPlugActivity.
        InstallPlugActivity installHomeAlarm = (InstallPlugActivity) getActivity();
        // The permission check runs only in the success callback, so location is confirmed first.
        installHomeAlarm.getWifiManager().checkLocEnabled(new InstallWifiInterface.LocationEnablingCallback() {
            @Override
            public void onSuccess() {
                // Looks up the activity again when the callback runs instead of reusing the
                // earlier reference.
                InstallPlugActivity installHomeAlarm = (InstallPlugActivity) getActivity();
                installHomeAlarm.getWifiManager().checkWifiPermission();
            }
        });
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        getInstallationActivity().changeFragment(new Step1ConnectPlugFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }


}
