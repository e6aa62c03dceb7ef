/*
 * Instruction step shown after the siren is learned during manual association; tapping next goes
 * straight to the success screen with no server call.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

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
 * Fragment 3 : Outdoor Siren install
 */
public class Step3CloseOutdoorSirenFragment extends AbstractInstallationFragment {

    // ====== INITIALIZATION ======
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step3, container, false);
        ButterKnife.bind(this, view);

        // Uses the close toolbar, like every step after Step0.
        setUpCloseToolbar();

        return view;
    }

    // ====== BUTTONS AND USER INTERACTION ======

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        // Step2 has already stored the device id, so Step4 and the steps after it can use it.
        getInstallationActivity().changeFragment(new Step4SuccessOutdoorSirenFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

}
