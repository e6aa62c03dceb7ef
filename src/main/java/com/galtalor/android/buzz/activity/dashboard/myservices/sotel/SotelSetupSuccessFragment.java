/*
 * Shows the confirmation screen at the end of the setup flow and hides the host activity's step
 * header. When the done button is pressed, it waits, then clears the shared services data and
 * closes the host activity. The host must be a SotelSetupActivity, because the header is reached
 * through that cast.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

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

public class SotelSetupSuccessFragment extends GaltalorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_services_cops_setup_success, container, false);
        ButterKnife.bind(this, mainView);

        //Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.endNewToolbar(getActivity());

        // The header belongs to the host activity and keeps the state earlier steps left it in, so
        // it is hidden explicitly here.
        SotelSetupActivity.getSotelActivity(getActivity()).setHeaderVisibility(View.GONE);

        return mainView;
    }

    @OnClick(R.id.btn_done)
    public void close() {
        // The progress dialog stays up for the whole 10000 ms (10 second) delay. The runnable then
        // clears ServicesContext data, dismisses the dialog and finishes the activity, in that
        // order.
        DialogHelper.displayProgressDialog(getActivity());
        this.postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                ServicesContext.getInstance().clearAllData();
                DialogHelper.dismissProgressDialog();

                getActivity().finish();
            }
        }, 10000);
    }

}
