/*
 * Shows an assistance screen with a simple titled toolbar and the current site's displayed phone
 * number, and opens the phone dialer when the call button is tapped. onCreateView inflates and
 * binds the layout, then fills the number text; callAxaAssistance reads a separate dial number
 * from the same current site.
 */
package com.galtalor.android.buzz.activity.dashboard.axa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class AxaAssistanceFragment extends GaltalorFragment {


    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before that call.
     */
    @BindView(R.id.axa_phone_displayed) TextView mDisplayedPhone;

    //region ==================== Override Methods =========================
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_axa_assistance, container, false);
        ButterKnife.bind(this, view);

        // The toolbar is built in this order, from start through component and title to end, on
        // the hosting activity.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_axa_it_name));
        ToolbarHelper.endNewToolbar(getActivity());

        mDisplayedPhone.setText(CurrentSession.getCurrentSite().axa_it_phone_number_displayed);

        return view;
    }
    //endregion

    @OnClick(R.id.call_axa_assistance)
    public void callAxaAssistance() {
        // Skips dialing when the dial number is null or empty, so no bare "tel:" intent is sent;
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        if (!TextUtils.isEmpty(CurrentSession.getCurrentSite().axa_it_phone_number)) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + CurrentSession.getCurrentSite().axa_it_phone_number));
            startActivity(callIntent);
        }
    }
}
