/*
 * Final success screen of PIR installation, shown after the test steps or after choosing to test
 * later. It closes any progress dialog still open, refuses going back, and its done button ends
 * installation through the hosting activity.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step3SuccessPirFragment extends AbstractInstallationFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_install_pir_step3, container, false);
        ButterKnife.bind(this, root);

        setUpToolbar(false, false, true);
        // Closes a progress dialog that an earlier step may have left open.
        DialogHelper.dismissProgressDialog();

        return root;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public boolean shouldFinishToDashboard() {
        // Depends on a flag kept in the InstallationManager singleton, not on anything this step
        // sets.
        return InstallationManager.getInstance().getKeyfobDisplayFirstScreen();
    }

    @OnClick(2131689699)
    public void done() {
        // Leaving the flow is handled by the installation activity, not by this fragment.
        getInstallationActivity().exitSuccessEvent();
    }
}
