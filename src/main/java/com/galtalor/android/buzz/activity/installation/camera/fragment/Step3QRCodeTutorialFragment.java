/*
 * Shows the QR code tutorial layout before the QR code screen. When LocaleUtils reports a
 * non-metric locale, the tutorial image is swapped for the cam_qr_inch drawable. The positive
 * button opens Step3QrCodeFragment. Back presses prompt the user to cancel, and user back requests
 * are refused.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

/**
 * Explains how to show the QR code to the camera.
 */
public class Step3QRCodeTutorialFragment extends AbstractInstallationFragment {
    public AddCameraByQrCodeTask.IAddCameraByQrCodeController qrCodeController;
    public byte[] qrCode;
    @BindView(R.id.img_qr_dist)
    ImageView mQRImg;

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_qr_tutorial_fragment, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();

        // Metric locales keep the image set in the layout; only non-metric ones get the inch
        // variant.
        if (!LocaleUtils.isUsingMetricSystem()) {
            mQRImg.setImageDrawable(getResources().getDrawable(R.drawable.cam_qr_inch));
        }

        return view;
    }


    @Override
    public boolean shouldPromptUserCancelOnBack() {
        return true;
    }

    @OnClick(R.id.btn_positive)
    public void button_retry() {
        // The new fragment gets no controller and no bitmap, so its qrCodeBitmap is null and
        // shouldGoToNextScreen is false, which makes it fetch a fresh QR code from the API.
        Step3QrCodeFragment qrFragment = new Step3QrCodeFragment();
        getInstallationActivity().changeFragment(qrFragment);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
