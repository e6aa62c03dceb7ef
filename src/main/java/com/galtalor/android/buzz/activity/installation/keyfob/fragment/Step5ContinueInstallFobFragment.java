/*
 * Last key fob screen, shown with a close toolbar. One button posts an
 * InstallKeyfobActivity.StartCameraInstallationEvent on the default EventBus, and the close button
 * ends the installation through exitSuccessEvent.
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
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;

import org.greenrobot.eventbus.EventBus;

public class Step5ContinueInstallFobFragment extends AbstractInstallationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_step5, container, false);

        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        return view;
    }

    @OnClick(R.id.install_cam)
    public void installCam() {
        // This fragment does not react to the event itself; only a registered subscriber acts on
        // it.
        EventBus.getDefault().post(new InstallKeyfobActivity.StartCameraInstallationEvent());
    }

    @Override
    @OnClick(R.id.button_close)
    protected void button_close() {
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    /**
     * Returns true here, while the other key fob steps override shouldFinishToDashboard instead.
     * Going back is still refused.
     */
    @Override
    public boolean shouldFinishOnUserRequest() {
        return true;
    }
}
