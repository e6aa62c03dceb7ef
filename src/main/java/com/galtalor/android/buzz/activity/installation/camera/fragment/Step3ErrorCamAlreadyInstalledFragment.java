/*
 * Error screen with a single way out. Its click handler and the toolbar close button both call
 * quit, which finishes the host activity. It refuses user back requests and reports that such a
 * request should finish the activity instead.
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

public class Step3ErrorCamAlreadyInstalledFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_err_already_installed, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        return view;
    }

    @OnClick(2131689716)
    public void quit() {
        getActivity().finish();
    }

    @Override
    protected void button_close() {
        // Sending the toolbar close through quit makes it end the whole activity, the same as the
        // screen's own button, instead of using the inherited close behaviour.
        quit();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        return true;
    }
}
