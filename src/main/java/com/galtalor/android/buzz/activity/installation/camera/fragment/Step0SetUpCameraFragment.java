/*
 * Shows the first camera setup instructions and starts the location and Wi‑Fi checks. onCreateView
 * picks the congratulation title and text or the plain install text from
 * InstallationManager.isComingFromHome(). onViewCreated asks the activity's Wi‑Fi manager to check
 * that location is enabled, and only after that succeeds does it check the Wi‑Fi permission. The
 * positive button goes on to Step00StickerCameraFragment, and user back requests are refused.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.wifi.InstallWifiInterface;
import com.galtalor.android.buzz.core.helper.InstallationManager;

/**
 * Instructions to set up the camera
 */
public class Step0SetUpCameraFragment extends AbstractInstallationFragment {

    @BindView(R.id.cam_install_congrats_txt)
    TextView mBravoTxt;
    @BindView(R.id.cam_install_txt)
    TextView mInstallTxt;
    @BindView(R.id.cam_install_congrats)
    TextView mBravoTtl;

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_step0, container, false);
        ButterKnife.bind(this, view);

        setUpCloseToolbar();
        // Coming from home shows the title and the congratulation text and removes the install
        // text. Otherwise the title is GONE, but the congratulation text is only INVISIBLE, so it
        // keeps its space in the layout.
        mBravoTtl.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.GONE);
        mBravoTxt.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.INVISIBLE);
        mInstallTxt.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.GONE : View.VISIBLE);

        return view;
    }


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((InstallWifiInterface) getActivity()).getWifiManager().checkLocEnabled(new InstallWifiInterface.LocationEnablingCallback() {
            @Override
            public void onSuccess() {
                ((InstallWifiInterface) getActivity()).getWifiManager().checkWifiPermission();
            }
        });
    }

    @OnClick(R.id.btn_positive)
    @Override
    public void button_next() {
         getInstallationActivity().changeFragment(new Step00StickerCameraFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
