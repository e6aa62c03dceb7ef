/*
 * Screen shown once the siren has been learned. It uses an empty toolbar, and its next button
 * moves on to Step4SuccessFragment.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class Step3CloseSirenFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_step3, container, false);
        ButterKnife.bind(this, view);

        setUpEmptyToolbar();

        return view;
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        // Goes straight to the success step without calling super.button_next, unlike
        // Step4SuccessFragment.
        getInstallationActivity().changeFragment(new Step4SuccessFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // Answers false, as the earlier siren steps and the timeout error screen do.
        return false;
    }
}
