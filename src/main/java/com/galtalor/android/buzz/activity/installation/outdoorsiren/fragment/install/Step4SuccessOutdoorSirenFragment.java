/*
 * Success screen shown after the siren is learned, reached from Step1 or Step3. The user picks
 * mounting now, which opens the mount flow, or mounting later, which jumps to the test step; done
 * ends the whole flow through the activity.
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
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.mount.Step0MountOutdoorSirenFragment;

/**
 * Fragment 4 : Outdoor Siren install
 */
public class Step4SuccessOutdoorSirenFragment extends AbstractInstallationFragment {

    // ====== INITIALIZATION ======
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step4, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        return view;
    }

    // ====== BUTTONS AND USER INTERACTION ======

    @OnClick(R.id.button_mount_now)
    public void mountSirenNow() {
        getInstallationActivity().changeFragment(new Step0MountOutdoorSirenFragment());
    }

    @OnClick(R.id.button_mount_later)
    protected void mountSirenLater() {
        // Passes the stored device id and false for the auto-protect flag, so Step5 takes its
        // siren id from the arguments.
        getInstallationActivity().changeFragment(Step5TestOutdoorSirenFragment.newInstance(InstallOutdoorSirenActivity.sDeviceId, false));
    }

    // ====== HELPERS ======
    @Override
    protected void button_done() {
        // The base handling runs first, and then the activity is told the install succeeded.
        super.button_done();
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // This is the only step in this flow that returns true here.
        return true;
    }
}
