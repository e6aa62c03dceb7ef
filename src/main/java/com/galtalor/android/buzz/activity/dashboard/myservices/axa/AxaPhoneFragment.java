/*
 * Displays the current service's client number and emergency phone from ServicesContext's partner
 * data, plus a status line for the waiting and error states and a dial button. The admin row
 * linking to the address and users editors is hidden here. The view is inflated and bound in
 * onCreateView, then filled in onViewCreatedSafe, which subclasses extend after calling super.
 * Data is read from the shared context at each call, not cached in fields.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.AxaService;
import com.galtalor.android.buzz.core.dao.User;

/**
 * Shows the running service's phone number and client number, with a button that dials it. This
 * is what community members see.
 */
public class AxaPhoneFragment extends GaltalorFragment {

    @BindView(R.id.axa_status) TextView mStatus;
    @BindView(R.id.axa_client_number) TextView mClientNumber;
    @BindView(R.id.axa_emergency_phone) TextView mEmergencyPhone;
    /**
     * Row holding the edit-address and edit-users buttons. It is hidden here, so a subclass that
     * wants it must make it visible after super runs.
     */
    @BindView(R.id.axa_admin_actions) View mAdminActions;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_axa_phone, container, false);
        ButterKnife.bind(this, view);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ((AxaSetupActivity) getActivity()).bindToolbarClose();
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        // Partner data with axa and its data must already be loaded when the view is created,
        // since nothing here checks for null. The fields are filled from it once per view
        // creation.
        AxaService axa = ServicesContext.getInstance().getPartners().axa;
        mClientNumber.setText(axa.data.client_number);
        mEmergencyPhone.setText(axa.data.emergency_phone);
        // Only "waiting" and "error" show a status line.
        if ("waiting".equals(axa.status)) {
            mStatus.setText(R.string.offer_cops_status_waiting);
        } else if ("error".equals(axa.status)) {
            mStatus.setText(R.string.offer_cops_status_error);
        } else {
            // Any other status, including null, hides the line. Calling equals on the literal
            // keeps a null status from throwing.
            mStatus.setVisibility(View.GONE);
        }
        mAdminActions.setVisibility(View.GONE);
    }

    @OnClick(R.id.axa_call)
    public void call() {
        String phone = ServicesContext.getInstance().getPartners().axa.data.emergency_phone;
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call. An empty or null number does nothing.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    @OnClick(R.id.axa_edit_address)
    public void editAddress() {
        // Both editors replace this fragment inside the hosting activity through changeFragment.
        getGaltalorActivity().changeFragment(new AxaEditAddressFragment());
    }

    @OnClick(R.id.axa_edit_users)
    public void editUsers() {
        getGaltalorActivity().changeFragment(new AxaSetupUsersFragment());
    }
}
