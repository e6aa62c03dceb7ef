/*
 * Diagnosis screen, titled with the IV_LED_pb_title string, that offers a yes or no answer about
 * the camera light. Yes replaces it with StepDiagResetFragment and no replaces it with
 * Step1DiagPlugCheckFragment, both through the installation activity's changeFragment. A user back
 * request is refused.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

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

/**
 * Check of the light
 */
public class Step1DiagLightCheckFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_no)
    Button mBtnNo;
    @BindView(R.id.btn_yes)
    Button mBtnYes;

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_check_led, container, false);
        ButterKnife.bind(this, view);
        // The title is read through getActivity(), so the fragment must be attached when its view
        // is created or this throws NullPointerException.
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        return view;
    }

    @OnClick(R.id.btn_yes)
    public void button_yes() {
        StepDiagResetFragment diagResetFragment = new StepDiagResetFragment();
        getInstallationActivity().changeFragment(diagResetFragment);
    }

    @OnClick(R.id.btn_no)
    public void button_no() {
        Step1DiagPlugCheckFragment diagPlugCheckFragment = new Step1DiagPlugCheckFragment();
        getInstallationActivity().changeFragment(diagPlugCheckFragment);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
