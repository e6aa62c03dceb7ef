/*
 * Test step: lets the user fire the learned siren through the API and then finish the flow. It
 * must be created with newInstance, because onCreateView reads the siren id and auto-protect flag
 * from the arguments bundle; a null id falls back to the shared static device id.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

/**
 * Fragment 5 : Outdoor Siren install
 */
public class Step5TestOutdoorSirenFragment extends AbstractInstallationFragment {

    // ====== COMPONENTS ======
    private String sirenId;
    /**
     * Defaults to true, but onCreateView overwrites it from the arguments, where newInstance
     * always stores a value.
     */
    private boolean displayAutoProtect = true;

    // ====== INITIALIZATION ======
    public static Step5TestOutdoorSirenFragment newInstance(String sirenId, boolean shouldDisplayAutoProtect) {
        Step5TestOutdoorSirenFragment fragment = new Step5TestOutdoorSirenFragment();

        Bundle bundle = new Bundle();
        bundle.putString("Buzz/Step5TestOutSirenID", sirenId);
        bundle.putBoolean("Buzz/Step5TestOutSirenBOOL", shouldDisplayAutoProtect);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step5, container, false);
        ButterKnife.bind(this, view);

        sirenId = getArguments().getString("Buzz/Step5TestOutSirenID");
        // A null passed to newInstance stays null in the bundle, so for example newInstance(null,
        // false) tests the id held in InstallOutdoorSirenActivity.sDeviceId.
        if(sirenId == null) {
            sirenId = InstallOutdoorSirenActivity.sDeviceId;
        }
        displayAutoProtect = getArguments().getBoolean("Buzz/Step5TestOutSirenBOOL");

        setUpCloseToolbar();
        return view;
    }

    // ====== BUTTONS AND USER INTERACTION ======

    @OnClick(R.id.button_trigger_siren_for_1sec)
    public void triggerSirenFor1s() {

        // The dialog is shown before the call and closed only in onFinish.
        DialogHelper.displayProgressDialog(getActivity());

        ApplicationBuzz.getApiClient().triggerOutdoorSirenTest(CurrentSession.getCurrentSite().site_id, sirenId, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int statusCode, String message, JSONObject error_payload) {
                // Failures go to the base class handler without a retry action, unlike Step1's
                // install request.
                handleServerFailure(statusCode, message, error_payload);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        // Ends the flow as a success directly, with no further server call from this fragment.
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
