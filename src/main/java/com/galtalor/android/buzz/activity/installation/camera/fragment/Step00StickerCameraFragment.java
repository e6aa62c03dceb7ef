/*
 * Shows the camera sticker step of the camera installation flow. Creating the view binds the click
 * handler, sets up the close toolbar and resets the shared InstallationManager's installingProduct
 * to none. The positive button replaces this screen with Step1PlugCameraFragment, and a user back
 * request is allowed.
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
import com.galtalor.android.buzz.core.helper.InstallationManager;

/**
 * Install the camera
 */
public class Step00StickerCameraFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_step00, container, false);
        // Binding has to follow inflation so that button_next is attached to the inflated
        // btn_positive.
        ButterKnife.bind(this, view);

        setUpCloseToolbar();

        // Runs each time the view is built, so any product chosen earlier in the singleton is
        // cleared whenever this step is shown.
        InstallationManager.getInstance().installingProduct = InstallationManager.InstallationProduct.InstallationProductNone;

        return view;
    }

    @OnClick(R.id.btn_positive)
    @Override
    public void button_next() {
        getInstallationActivity().changeFragment(new Step1PlugCameraFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
            return true;
    }
}
