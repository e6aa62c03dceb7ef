/*
 * First key fob installation screen: it inflates the step1 layout, and its next button replaces it
 * with Step2CloseKeyFobFragment through the installation activity. The user cannot step back from
 * here. Whether leaving goes to the dashboard follows the key fob flag held by
 * InstallationManager.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step1OpenKeyFobFragment extends AbstractInstallationFragment {

    public Step1OpenKeyFobFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_step1, container, false);

        // Binding has to follow inflation so that the button_next click handler is attached to
        // this view.
        ButterKnife.bind(this, view);

        setUpToolbar(true, false, true);
        return view;
    }

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        AbstractInstallationFragment fragment = new Step2CloseKeyFobFragment();
        getInstallationActivity().changeFragment(fragment);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public boolean shouldFinishToDashboard() {
        return InstallationManager.getInstance().getKeyfobDisplayFirstScreen();
    }
}
