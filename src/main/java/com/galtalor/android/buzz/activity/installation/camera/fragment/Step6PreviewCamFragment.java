/*
 * Shows the last step of camera installation. When InstallationManager reports a camera wifi
 * change, the fragment sends InstallCameraActivity.sDeviceName to the server again as the device
 * label. Otherwise it shows a message saying the camera can be set up later. In both cases the
 * camera preview frame is hidden. Tapping done runs the base handling and then exitSuccessEvent on
 * the installation activity.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class Step6PreviewCamFragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.content_frame_camera)
    FrameLayout mCameraFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_step6, container, false);
        ButterKnife.bind(this, view);
        setUpDoneToolbar();

        // Only the wifi-change path sends a label. A first install relies on the name already
        // submitted in the naming step.
        if (InstallationManager.getInstance().isChangeWifiCam()) {
            submitCameraLabel();
        } else {
            mText.setText(R.string.Setup_product_camera_later);
        }

        // The preview frame is hidden on both paths, so the step never shows a live camera view.
        mCameraFrame.setVisibility(View.GONE);

        return view;
    }

    @OnClick(2131690195)
    @Override
    protected void button_done() {
        super.button_done();
        // The base handling runs first, then the installation activity is told to finish with a
        // success exit.
        getInstallationActivity().exitSuccessEvent();
    }

    private void submitCameraLabel() {
        DialogHelper.displayProgressDialog(getActivity());
        Log.v("Step6PreviewCamFragment", "change camera name = " + InstallCameraActivity.sDeviceName + " for device " + InstallCameraActivity.sDeviceId);
        // The typed callback overrides only onFailureSafe and onFinish, so success has no extra
        // handling beyond closing the progress dialog.
        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, InstallCameraActivity.sDeviceId, InstallCameraActivity.sDeviceName, new ApiCallback<JSONObject>(this) {

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // A failed label update goes to the base handleServerFailure, and the screen stays
                // open.
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
