/*
 * Shows the first camera installation step and routes its two answers to the install activity.
 * onCreateView inflates the layout and binds it, which routes btn_yes to button_next and btn_no to
 * button_no. The yes path replaces this screen with the Wi-Fi list through changeFragment. The no
 * path hands a light-check fragment to displayDiagnosisFragment. Both paths rely on
 * getInstallationActivity, so they only work while the fragment is attached to that activity.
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
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;

/**
 * Plug the camera in and check its light. Yes goes on to the home Wi-Fi choice, no opens the light
 * diagnosis, which comes back here when done.
 */
public class Step1PlugCameraFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_step1, container, false);
        // Binding must come after inflation, because the click handlers are found by id inside
        // this view.
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        return view;
    }

    /**
     * This one method serves both as the parent's next action and as the btn_yes click handler, so
     * both routes lead to the same Wi-Fi list screen.
     */
    @OnClick(R.id.btn_yes)
    @Override
    public void button_next() {
        getInstallationActivity().changeFragment(new StepWifi1ListWifiFragment());
    }

    /**
     * Goes through displayDiagnosisFragment instead of changeFragment, keeping the diagnosis
     * separate from the normal step chain.
     */
    @OnClick(R.id.btn_no)
    public void button_no() {
        getInstallationActivity().displayDiagnosisFragment(new Step1DiagLightCheckFragment());
    }

    /**
     * Answers yes to every back request, with no check on the step's state.
     */
    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }
}
