/*
 * Screen for testing an outdoor siren. Its three buttons send a trigger request, a flash-on
 * request and a flash-off request for the current site and device. Each request shows a progress
 * dialog, passes failures to handleServerFailure and closes the dialog when the call finishes. The
 * device id comes from the fragment arguments set by newInstance, or else from the install
 * activity's static field.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class DeviceSettingsOutdoorSirenTestFragment extends AbstractInstallationFragment {


    private String deviceId;

    /**
     * Stores the device id in the arguments, which onCreateView reads back.
     */
    public static DeviceSettingsOutdoorSirenTestFragment newInstance(String deviceId) {
        DeviceSettingsOutdoorSirenTestFragment fragment = new DeviceSettingsOutdoorSirenTestFragment();
        Bundle args = new Bundle();
        args.putString("Buzz/DevTestOutSirenID", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_device_outdoor_siren_test, container, false);
        ButterKnife.bind(this, layout);

        // get device id from arguments
        deviceId = getArguments().getString("Buzz/DevTestOutSirenID");

        // if null, get from install activity
        if (deviceId == null) {
            // Fallback for when the arguments carry no id under that key.
            deviceId = InstallSirenActivity.sDeviceId;
        }

        // set toolbar
        setUpDoneToolbar();
        return layout;
    }

    @OnClick(R.id.btn_trigger)
    public void triggerSirenFor1s() {
        DialogHelper.displayProgressDialog(getActivity());
        // The dialog is closed in onFinish, not in a failure or success handler, so it is
        // dismissed in both cases.
        ApplicationBuzz.getApiClient().triggerOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, deviceId, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }


    @OnClick(R.id.btn_flash)
    public void flash() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().flashOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, deviceId, true, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @OnClick(R.id.btn_done)
    @Override
    protected void button_done() {
        DialogHelper.displayProgressDialog(getActivity());
        // Sends false to turn the flashing off when leaving.
        ApplicationBuzz.getApiClient().flashOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, deviceId, false, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                // Navigation back happens in onFinish with the dialog dismissal, not only after a
                // success.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        Log.v("Buzz/DevTestOutSiren", "sound fragment should go back");
        // Always allows the user to go back from this screen.
        return true;
    }


}
