/*
 * Diagnosis screen for the camera plug, titled with the same IV_LED_pb_title string as the light
 * check. Retry shows a new Step1PlugCameraFragment, and a user back request is allowed.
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

/**
 * Check the plug
 */
public class Step1DiagPlugCheckFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_check_plug, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        return view;
    }


    @OnClick(R.id.btn_retry)
    public void button_retry() {
        Step1PlugCameraFragment fragmentCamStep1 = new Step1PlugCameraFragment();
        // Goes through displayDiagnosisBackPresenterFragment, not changeFragment, so the plug step
        // is shown in the diagnosis way instead of as a plain replacement.
        getInstallationActivity().displayDiagnosisBackPresenterFragment(fragmentCamStep1);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }
}
