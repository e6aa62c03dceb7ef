/*
 * Shows the CVR marketing screen: a toolbar with a title and a close button, and a button that
 * leads to offer selection. The toolbar is built on the host activity and its close view is bound
 * to the inner ToolbarViews object, whose close hides the keyboard and goes back. The offer button
 * starts SelectOfferActivity and finishes the current activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.SelectOfferActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

public class CVRMarketingFragment extends GaltalorFragment {

    // -------------------------------------------------------------------------------------------
    // INNER CLASSES
    // -------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    class ToolbarViews {
        @OnClick(R.id.toolbar_close)
        public void close() {
            // Skipped when the fragment is detached, since both calls need the activity.
            if (getActivity() != null && isAdded()) {
                UxHelper.hideSoftKeyboard(getActivity());
                getGaltalorActivity().onBackPressedSafe();
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // ATTRIBUTES
    // -------------------------------------------------------------------------------------------
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cvr_marketing, container, false);

        // Binds the offer button click to changeOffer.
        ButterKnife.bind(CVRMarketingFragment.this, v);

        // Pieces are added between start and end, and inject runs last so the close view exists
        // when ToolbarViews is bound to it.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.services_cvr_title));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return v;
    }

    @OnClick(R.id.btn_cvr)
    public void changeOffer() {
        // Same attached check as close.
        if (getActivity() != null && isAdded()) {
            // Open the offer selection, preselecting the linked offer if any
            Intent cvrIntent = new Intent(getActivity(), SelectOfferActivity.class);
            // The linked offer code is passed as OFFER_DEFAULT only when it is non-empty;
            // otherwise the selection opens without that extra.
            if (!TextUtils.isEmpty(ServicesContext.getInstance().getCurrentService().cvr_status.linked_code)) {
                cvrIntent.putExtra("OFFER_DEFAULT", ServicesContext.getInstance().getCurrentService().cvr_status.linked_code);
            }
            startActivity(cvrIntent);
            // Finishing removes this activity, so going back from the offer selection does not
            // return here.
            getActivity().finish();
        }
    }
}
