/*
 * Confirmation screen shown after the cops service is set up. It inflates its layout, shows a
 * toolbar with only a title and no close component, and hides the CopsSetupActivity header. The
 * navigation button starts a progress dialog, waits 10 s, clears ServicesContext and finishes the
 * activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class CopsSetupSuccessFragment extends GaltalorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_services_cops_setup_success, container, false);
        ButterKnife.bind(this, convertView);

        // Start toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.endNewToolbar(getActivity());

        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);

        return convertView;
    }

    @OnClick(R.id.navigation_button)
    public void close() {
        DialogHelper.displayProgressDialog(getActivity());
        // The delay is 10000 ms, twice the 5000 ms used after enabling or disabling.
        // ServicesContext is cleared before the dialog is dismissed and the activity closes.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                ServicesContext.getInstance().clearAllData();
                // Dismiss loading popup
                DialogHelper.dismissProgressDialog();
                // Close Activity
                getActivity().finish();
            }
        }, 10000);
    }
}
