/*
 * Asks the user to turn off the system's poor network avoidance before the home Wi‑Fi list is
 * shown, and moves on by itself once the setting is off. After repeated resumes with the setting
 * still on, it shows a next button so the user can continue anyway.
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
import com.galtalor.android.buzz.activity.installation.wifi.StepWifi1ListWifiFragment;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.core.wifi.SmartNetworkDetectionHelper;

public class AskDisableSmartNetworkFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_next)
    Button mNextButton;

    /**
     * Starts at 1 once the view is created; each onResumeSafe call with the setting still on adds
     * one, so after two such calls it reaches 3 and the next button is shown.
     */
    private int resumeCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_ask_disable_smart_network, container, false);

        Flurry.logEvent("install_link_disable_smart_network");

        ButterKnife.bind(this, view);
        this.setUpCloseToolbar();

        resumeCount = resumeCount + 1;

        return view;
    }

    @Override
    public void onResumeSafe() {
        // Checked on each resume, so coming back from the system Wi‑Fi settings with the option
        // off advances without a tap.
        if(!SmartNetworkDetectionHelper.isPoorNetworkAvoidanceEnabled(getContext())) {

            getInstallationActivity().changeFragment(new StepWifi1ListWifiFragment());
        } else {
            resumeCount = resumeCount + 1;
            if(resumeCount > 2) {
                mNextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @OnClick(R.id.btn_parameters)
    public void parameters() {
        // Opens the system Wi‑Fi settings so the user can change the option.
        SmartNetworkDetectionHelper.showWifiParameters(getContext());
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Continues with the setting still on.
        getInstallationActivity().changeFragment(new StepWifi1ListWifiFragment());
    }
}
