/*
 * Entry screen for the cops service. One button's label and its action are chosen by the same
 * checks on the current service's pro_monitoring_status and on the partners state. If the service
 * is available and the user has disabled it, the button re-enables it through the API. If it is
 * available and still needs setup, it opens CopsAddressFragment. If it is not available, it opens
 * SelectOfferActivity and closes this one. onViewCreatedSafe and changeOffer test these cases in
 * the same order, so the label always matches what a click does.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class CopsMarketingFragment extends GaltalorFragment {

    @BindView(R.id.btn_cops)
    Button mCopsButton;

    private boolean available = false;

    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_cops_marketing, container, false);
        ButterKnife.bind(this, convertView);

        // Assumes the current service and its pro_monitoring_status are non-null when the view is
        // created.
        available = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available;

        // Start toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        // The toolbar is built like the home screen's, but this fragment's ToolbarViews goes back
        // instead of finishing.
        ToolbarHelper.inject(toolbarViews, getActivity());

        return convertView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);

        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available) {
            // The disabled check wins when both partner checks are true. When neither is true, the
            // button keeps its layout label and changeOffer does nothing.
            if (ServicesContext.getInstance().getPartners().didUserDisabledCops()) {
                mCopsButton.setText(R.string.offer_cops_start);
            } else if (ServicesContext.getInstance().getPartners().shouldSetUpCops()) {
                mCopsButton.setText(R.string.offer_configure);
            }
        } else {
            mCopsButton.setText(R.string.emergency_action_change_offers);
        }

        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);
    }

    // UI

    @OnClick(R.id.btn_cops)
    public void changeOffer() {
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available) {
            if (ServicesContext.getInstance().getPartners().didUserDisabledCops()) {
                enableService();
            } else if (ServicesContext.getInstance().getPartners().shouldSetUpCops()) {
                getGaltalorActivity().changeFragment(new CopsAddressFragment());
            }
        } else {
            Intent intent = new Intent(getActivity(), SelectOfferActivity.class);
            // OFFER_DEFAULT is added only when linked_code is non-empty. Otherwise
            // SelectOfferActivity starts with no preselected offer.
            if (!TextUtils.isEmpty(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.linked_code)) {
                intent.putExtra("OFFER_DEFAULT", ServicesContext.getInstance().getCurrentService().pro_monitoring_status.linked_code);
            }
            startActivity(intent);
            // Finishing after starting SelectOfferActivity takes this screen off the back stack.
            getActivity().finish();
        }
    }

    /**
     * Enable cops service
     */
    private void enableService() {
        DialogHelper.displayProgressDialog(getActivity());
        // Same flow as disabling on the home screen, but with status "enabled": progress dialog, a
        // 5000 ms delay on success, then clearing ServicesContext and finishing. On failure the
        // dialog is dismissed and the error goes to handleServerFailure.
        ApplicationBuzz.getApiClient().updateCopsService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().cops, "enabled", new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object aObject) {
                handleEnableSuccess((CopsService) aObject);
            }

            public void handleEnableSuccess(CopsService aService) {
                // Wait 5 secs before closing
                CopsMarketingFragment.this.postDelayedSafe(new Runnable() {
                    @Override
                    public void run() {
                        ServicesContext.getInstance().clearAllData();
                        // Dismiss loading popup
                        DialogHelper.dismissProgressDialog();
                        // Close Activity
                        CopsMarketingFragment.this.getActivity().finish();
                    }
                }, 5000);

            }

            @Override
            public void onFailureSafe(int aStatusCode, String aContent, JSONObject jsonContent) {
                // Dismiss loading popup
                DialogHelper.dismissProgressDialog();
                CopsMarketingFragment.this.handleServerFailure(aStatusCode, aContent, jsonContent);
            }
        });
    }

    // Toolbar

    class ToolbarViews {
        @OnClick(R.id.toolbar_back)
        public void close() {
            UxHelper.hideSoftKeyboard(getActivity());
            // Steps back through the activity's onBackPressedSafe, after hiding the keyboard,
            // rather than finishing the activity.
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
