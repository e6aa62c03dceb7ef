/*
 * Lets the user choose which profile groups (family, neighbors) the AXA service covers, then turns
 * the service on. The two switch states are written into the shared ServicesContext partner data.
 * That data is then sent with the current site id. On success the host activity swaps to
 * AxaSetupSuccessFragment; on failure the error goes to the fragment's server-failure handler. In
 * both cases the progress dialog is closed.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.AxaService;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class AxaSetupUsersFragment extends GaltalorFragment {

    @BindView(R.id.axa_family_switch)
    SwitchCompat mFamilySwitch;

    @BindView(R.id.axa_neighbor_switch)
    SwitchCompat mNeighborSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_axa_setup_users, container, false);
        ButterKnife.bind(this, rootview);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.endNewToolbar(getActivity());
        return rootview;
    }

    @OnClick(R.id.btn_axa)
    public void validateSetup() {
        DialogHelper.displayProgressDialog(getActivity());
        // Argument order is neighbor first, then family. The shared object is changed before the
        // request and is not reset if the request fails.
        ServicesContext.getInstance().getPartners().axa.data.setAuthorized_profiles(mNeighborSwitch.isChecked(), mFamilySwitch.isChecked());
        // The status sent is the literal "enabled", so this call switches the service on as it
        // saves the chosen profiles.
        ApplicationBuzz.getApiClient().updateAxaService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().axa, "enabled", new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object object) {
                handleSetupSuccess((AxaService) object);
            }

            void handleSetupSuccess(AxaService axaService) {
                DialogHelper.dismissProgressDialog();
                ((AxaSetupActivity) AxaSetupUsersFragment.this.getActivity()).changeFragment(new AxaSetupSuccessFragment());
            }

            @Override
            public void onFailureSafe(int cause, String jsonError, JSONObject realError) {
                DialogHelper.dismissProgressDialog();
                // Uses the fragment's own handler, since the anonymous callback is the inner this
                // here.
                AxaSetupUsersFragment.this.handleServerFailure(cause, jsonError, realError);
            }
        });
    }
}
