/*
 * Shows one button whose label and action depend on the current service's emergency status in
 * ServicesContext. When the status is available, the button steps to AxaAddressFragment inside the
 * same activity. Otherwise it opens SelectOfferActivity, passing the linked offer code when there
 * is one, and closes this activity. The toolbar is rebuilt each time the view is created, and the
 * hosting AxaSetupActivity wires its close button.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.SelectOfferActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.CurrentServiceStatus;

/**
 * Entry screen of the service when it is not running: with the service in the offer its button
 * starts the setup (address, then users), otherwise it opens the offers.
 */
public class AxaMarketingFragment extends GaltalorFragment {

    /**
     * The label and the click action both hinge on getStatus(). The text is set only when the view
     * is created.
     */
    @BindView(R.id.btn_axa) Button mAxaButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_axa_marketing, container, false);
        ButterKnife.bind(this, view);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ((AxaSetupActivity) getActivity()).bindToolbarClose();
        mAxaButton.setText(getStatus() != null && getStatus().available ? R.string.offer_configure : R.string.emergency_action_change_offers);
        return view;
    }

    /**
     * Returns null when there is no current service, so callers check for null before reading
     * available or linked_code.
     */
    private CurrentServiceStatus getStatus() {
        if (ServicesContext.getInstance().getCurrentService() == null) {
            return null;
        }
        return ServicesContext.getInstance().getCurrentService().emergency_status;
    }

    @OnClick(R.id.btn_axa)
    public void changeOffer() {
        if (getStatus() != null && getStatus().available) {
            getGaltalorActivity().changeFragment(new AxaAddressFragment());
        } else {
            Intent intent = new Intent(getActivity(), SelectOfferActivity.class);
            // OFFER_DEFAULT is added only for a non-empty linked_code; otherwise the offer screen
            // gets no preselection.
            if (getStatus() != null && !TextUtils.isEmpty(getStatus().linked_code)) {
                intent.putExtra("OFFER_DEFAULT", getStatus().linked_code);
            }
            startActivity(intent);
            getActivity().finish();
        }
    }
}
