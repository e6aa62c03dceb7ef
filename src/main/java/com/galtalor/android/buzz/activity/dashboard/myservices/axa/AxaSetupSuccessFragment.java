/*
 * Final screen of the setup flow: it shows a success layout under a toolbar with a title and no
 * Close item. Its Done button ends the flow after a fixed wait behind a progress dialog.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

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

public class AxaSetupSuccessFragment extends GaltalorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_services_axa_setup_success, container, false);
        ButterKnife.bind(this, rootview);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.endNewToolbar(getActivity());
        return rootview;
    }

    @OnClick(R.id.btn_done)
    public void close() {
        // The dialog stays up for the whole 10000 ms (10 second) delay and is dismissed inside the
        // runnable.
        DialogHelper.displayProgressDialog(getActivity());
        // wait before clearing the cached services data and closing the screen
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                // Clears the shared ServicesContext singleton, the holder whose AXA partner data
                // AxaSetupUsersFragment changed before sending it.
                ServicesContext.getInstance().clearAllData();
                DialogHelper.dismissProgressDialog();
                // Finishes the host activity, which ends the whole setup flow rather than only
                // this screen.
                getActivity().finish();
            }
        }, 10000);

    }


}
