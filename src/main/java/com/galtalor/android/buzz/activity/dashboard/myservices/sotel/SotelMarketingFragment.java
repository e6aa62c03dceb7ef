/*
 * Presents the partner offer and turns its single button into one of three actions, chosen from
 * the current service and partner state. onCreateView builds the toolbar and picks the button
 * label. changeOffer tests the same conditions in the same order on click, so the label and the
 * action match as long as ServicesContext does not change in between. Re-enabling goes through
 * enableSotel, which calls the API and, on success, clears ServicesContext and closes the activity
 * after a delay.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.SelectOfferActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class SotelMarketingFragment extends GaltalorFragment {

    @BindView(R.id.btn_sotel)
    Button mSotelButton;

    /**
     * Read from the current service each time the view is created.
     */
    private boolean monitoringAvailable = false;

    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sotel_marketing, container, false);
        ButterKnife.bind(this, view);
        monitoringAvailable = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available;
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // Order matters: with monitoring available, a user-disabled service gets the start label
        // even if setup is also needed. If neither flag is set, the layout's own label stays.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available) {
            if (ServicesContext.getInstance().getPartners().didUserDisabledSotel()) {
                mSotelButton.setText(R.string.offer_cops_start);
            } else if (ServicesContext.getInstance().getPartners().shouldSetUpSotel()) {
                mSotelButton.setText(R.string.offer_configure);
            }
        } else {
            mSotelButton.setText(R.string.emergency_action_change_offers);
        }
        SotelSetupActivity.getSotelActivity(getActivity()).setHeaderVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.btn_sotel)
    public void changeOffer() {
        // With monitoring available and neither flag set, a click does nothing.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available) {
            if (ServicesContext.getInstance().getPartners().didUserDisabledSotel()) {
                enableSotel();
            } else if (ServicesContext.getInstance().getPartners().shouldSetUpSotel()) {
                getGaltalorActivity().changeFragment(new SotelAddressFragment());
            }
        } else {
            Intent i = new Intent(getActivity(), SelectOfferActivity.class);
            // The linked code is passed only when non-empty, so the offer screen receives no
            // default for a null or empty code.
            if (!TextUtils.isEmpty(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.linked_code))
                i.putExtra("OFFER_DEFAULT", ServicesContext.getInstance().getCurrentService().pro_monitoring_status.linked_code);
            // The current activity is finished after starting the offer screen, so going back from
            // that screen does not return here.
            SotelSetupActivity.allowDirectSetupDisplay(true);
            startActivity(i);
            getActivity().finish();
        }
    }

    private void enableSotel() {
        // The progress dialog stays up through the request and the 5000 ms wait, and both the
        // success and failure paths dismiss it.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().updateSotelService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().sotel, "enabled", new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onServiceUpdated((SotelService) response);
            }

            public void onServiceUpdated(SotelService response) {
                // On success it waits 5000 ms through the fragment's postDelayedSafe, then clears
                // all ServicesContext data, dismisses the dialog and finishes the activity, in
                // that order.
                SotelMarketingFragment.this.postDelayedSafe(new Runnable() {
                    @Override
                    public void run() {
                        ServicesContext.getInstance().clearAllData();
                        DialogHelper.dismissProgressDialog();
                        SotelMarketingFragment.this.getActivity().finish();
                    }
                }, 5000);
            }

            @Override
            public void onFailureSafe(int codeError, String error, JSONObject content) {
                // On failure the dialog is dismissed first, then the error code, message and body
                // go to the fragment's server-failure handling.
                DialogHelper.dismissProgressDialog();
                SotelMarketingFragment.this.handleServerFailure(codeError, error, content);
            }
        });
    }

    class ToolbarViews {
        @OnClick(R.id.toolbar_close)
        public void close() {
            UxHelper.hideSoftKeyboard(getActivity());
            // Unlike the home screen, closing here goes through the activity's back handling
            // instead of finishing it outright.
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
