/*
 * Shows camera reset instructions during diagnosis and then restarts installation from the plug-in
 * step. Once the view exists, it asks the hosting activity's wifi manager to check that location
 * is enabled. When that succeeds, it asks the manager to check the wifi permission. The host
 * activity must implement InstallWifiInterface for these casts to work. Both next and close lead
 * to Step1PlugCameraFragment through the diagnosis back presenter.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;

public class StepDiagResetFragment extends AbstractInstallationFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_reset, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These checks start in onViewCreated, after the layout is inflated and bound in
        // onCreateView.
        super.onViewCreated(view, savedInstanceState);
        //once location is enabled, check the wifi permission
        ((InstallWifiInterface) getActivity()).getWifiManager()
                .checkLocEnabled(new InstallWifiInterface.LocationEnablingCallback() {
            @Override
            public void onSuccess() {
                ((InstallWifiInterface) getActivity()).getWifiManager().checkWifiPermission();
            }
        });
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        // The base button_next is not called here; the flow goes straight to the plug-in step.
        getInstallationActivity().displayDiagnosisBackPresenterFragment(new Step1PlugCameraFragment());
    }

    @Override
    public void button_close() {
        // Closing is overridden to go to the same plug-in step as next, so closing from here
        // restarts the steps and does not end the flow.
        getInstallationActivity().displayDiagnosisBackPresenterFragment(new Step1PlugCameraFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // This is the only screen in this group that returns true, which allows going back on user
        // request.
        return true;
    }
}
