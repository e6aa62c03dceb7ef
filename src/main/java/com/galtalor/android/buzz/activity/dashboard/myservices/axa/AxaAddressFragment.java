/*
 * Shows the current site's postal address on a setup screen and lets the user edit it or go on to
 * the user setup step. onCreateView inflates the layout, binds its views and builds the toolbar,
 * then onViewCreatedSafe fills those views from the session's site and user. Optional lines are
 * hidden when empty. The next button goes forward only when isAddressComplete holds; edit and next
 * both swap in another fragment through the host setup activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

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
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.Constants;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.neovisionaries.i18n.CountryCode;

public class AxaAddressFragment extends GaltalorFragment {

    @BindView(R.id.axa_name) TextView mName;
    @BindView(R.id.axa_address_1) TextView mAddress1;
    @BindView(R.id.axa_address_2) TextView mAddress2;
    @BindView(R.id.axa_city) TextView mCity;
    @BindView(R.id.axa_country) TextView mCountry;
    @BindView(R.id.axa_zip_code) TextView mZipCode;
    @BindView(R.id.axa_complement) TextView mComplement;
    @BindView(R.id.axa_address_container) ViewGroup mContainer;

    /**
     * Holder for the toolbar's back button; the toolbar belongs to the activity, not this
     * fragment's layout, so it is bound on its own in onCreateView.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_axa_address, container, false);
        // Binds the fields and the edit and next buttons to views inside v; they stay null until
        // this runs.
        ButterKnife.bind(this, v);

        // The toolbar is built in order: start, title component, back component, end, and inject
        // runs last so it can find the back button added above.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        Site site = CurrentSession.getCurrentSite();
        mName.setText(getDisplayName());
        mAddress1.setText(site.address1);
        // Set to GONE rather than left blank so an empty second line takes no space; complement
        // and zip code below follow the same rule.
        if (TextUtils.isEmpty(site.address2)) {
            mAddress2.setVisibility(View.GONE);
        } else {
            mAddress2.setText(site.address2);
        }

        String city = site.city;
        // Region is appended only for US sites and only when it is one of the values in US_STATES;
        // e.g. city Springfield with a listed region R shows as "Springfield - R", while an
        // unlisted region is left off.
        if ("US".equals(site.country) && !TextUtils.isEmpty(site.region)
                && Constants.US_STATES.containsValue(site.region)) {
            city += " - " + site.region;
        }
        mCity.setText(city);
        // A country that is missing or not a known code is shown as stored.
        CountryCode countryCode = CountryCode.getByCode(site.country);
        mCountry.setText(countryCode != null ? countryCode.getName() : site.country);

        if (TextUtils.isEmpty(site.complement)) {
            mComplement.setVisibility(View.GONE);
        } else {
            mComplement.setText(site.complement);
        }

        if (TextUtils.isEmpty(site.zip_code)) {
            mZipCode.setVisibility(View.GONE);
        } else {
            mZipCode.setText(site.zip_code);
        }
    }

    /**
     * Prefers the site name; when that is empty, the session user's first and last names are
     * joined with a space.
     */
    private String getDisplayName() {
        String name = CurrentSession.getCurrentSite().name;
        if (TextUtils.isEmpty(name)) {
            name = CurrentSession.getSessionUser().firstname + " " + CurrentSession.getSessionUser().lastname;
        }
        return name;
    }

    /**
     * Reads only session state. A US site with no region fails at once; otherwise user names,
     * first address line, city, zip code and country must all be non-empty, while the second line
     * and complement are optional. Unlike the display code, any non-empty region passes here,
     * listed in US_STATES or not.
     */
    public static boolean isAddressComplete() {
        Site site = CurrentSession.getCurrentSite();
        boolean us = "US".equals(site.country) && TextUtils.isEmpty(site.region);
        return !us
                && !TextUtils.isEmpty(CurrentSession.getSessionUser().firstname)
                && !TextUtils.isEmpty(CurrentSession.getSessionUser().lastname)
                && !TextUtils.isEmpty(site.address1)
                && !TextUtils.isEmpty(site.city)
                && !TextUtils.isEmpty(site.zip_code)
                && !TextUtils.isEmpty(site.country);
    }

    /**
     * Requires the host activity to be an AxaSetupActivity; the cast throws otherwise.
     */
    @OnClick(R.id.address_edit)
    public void editAddress() {
        ((AxaSetupActivity) getActivity()).changeFragment(new AxaEditAddressFragment());
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Completeness is checked at click time from the session, not from the views on screen.
        if (isAddressComplete()) {
            openSetupUsers();
        } else {
            SnackbarHelper.displayError(R.string.offer_cops_bad_address, null, getActivity());
        }
    }

    private void openSetupUsers() {
        ((AxaSetupActivity) getActivity()).changeFragment(new AxaSetupUsersFragment());
    }

    /**
     * Inner class so back can reach the fragment's activity; its own binding wires back to the
     * toolbar button.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_back)
        public void back() {
            // The keyboard is hidden before going back so it does not stay open.
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
