/*
 * Each partner subclass supplies its layout, its header, its edit-address and contact screens, and
 * how the edited contact is seeded. onCreateView inflates the subclass layout, binds it and
 * rebuilds the toolbar. onViewCreatedSafe then copies the session's current site into the text
 * views and hides empty optional lines. The edit and next buttons both navigate through the
 * hosting activity. next does so only after the address check passes and the site's users have
 * loaded.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaAddressFragment;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.Constants;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.neovisionaries.i18n.CountryCode;

import org.json.JSONObject;

/**
 * First setup step of a monitoring partner: shows the current site's address with an edit entry
 * point, and moves on to the first contact only once the address is complete. The views are bound
 * by each partner's _ViewBinding, from its own layout.
 */
public abstract class AbstractAddressFragment extends GaltalorFragment {

    public TextView mName;
    public TextView mAddress1;
    public TextView mAddress2;
    public TextView mCity;
    public TextView mZipCode;
    public TextView mCountry;
    public TextView mComplement;
    public TextView mCrossStreet;
    public ViewGroup mContainer;

    /** The partner's address layout. */
    protected abstract int getLayout();

    /** Shows the setup activity's header at the address step. */
    protected abstract void showHeader();

    /**
     * Screen opened by the edit button to change the address.
     */
    protected abstract Fragment getEditAddressFragment();

    /** Sets a copy of the first contact already set up, if any, else an empty one, as the edited contact. */
    protected abstract void setEditedContact();

    /** The first contact step. */
    protected abstract Fragment getContactFragment();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(getLayout(), container, false);
        // Binding here, before onViewCreatedSafe, sets the view fields that method writes to. It
        // also hooks editAddress and next to their buttons.
        ButterKnife.bind(this, v);

        // The toolbar is rebuilt between startNewToolbar and endNewToolbar, and the simple title
        // component is added before its title is set.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.endNewToolbar(getActivity());
        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        showHeader();

        Site site = CurrentSession.getCurrentSite();
        String name = site.name;
        // TextUtils.isEmpty covers both null and empty names. For example, an unnamed site for a
        // user with firstname "A" and lastname "B" shows "A B".
        if (TextUtils.isEmpty(name)) {
            name = user.firstname + " " + user.lastname;
        }
        mName.setText(name);
        mAddress1.setText(site.address1);
        setOptionalText(mAddress2, site.address2);
        String city = site.city;
        // The region is appended only for US sites whose region is one of the values in US_STATES.
        // "US".equals also copes with a null country. For example, city "C" with a matching region
        // "R" shows "C - R".
        if ("US".equals(site.country) && !TextUtils.isEmpty(site.region)
                && Constants.US_STATES.containsValue(site.region)) {
            city += " - " + site.region;
        }
        mCity.setText(city);
        // CountryCode.getByCode gives null for an unknown code, and the raw code is then shown
        // instead of a country name.
        CountryCode countryCode = CountryCode.getByCode(site.country);
        mCountry.setText(countryCode == null ? site.country : countryCode.getName());
        setOptionalText(mZipCode, site.zip_code);
        setOptionalText(mComplement, site.complement);
        setOptionalText(mCrossStreet, site.crosstreet);
    }

    /**
     * Empty or null text hides the line with GONE, which frees its space. The text is set either
     * way.
     */
    private static void setOptionalText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @OnClick(R.id.address_edit)
    public void editAddress() {
        getGaltalorActivity().changeFragment(getEditAddressFragment());
    }

    /**
     * The first contact step edits a copy of the contact already set up, if any; otherwise an empty
     * contact, so the step takes the user chosen in its list.
     */
    @OnClick(R.id.btn_next)
    public void next() {
        // An incomplete address stops here with an error snackbar, and the edited contact is left
        // untouched.
        if (!AxaAddressFragment.isAddressComplete()) {
            SnackbarHelper.displayError(R.string.offer_cops_bad_address, null, getActivity());
            return;
        }
        // The contact is seeded before the request, so it is ready when the contact step opens.
        setEditedContact();
        // The contact step lists the site's users, so they are loaded first.
        ApplicationBuzz.getApiClient().getUsersSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object users) {
                // The loaded users are not read here; success only opens the contact step.
                getGaltalorActivity().changeFragment(getContactFragment());
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                // On failure the screen stays where it is and the shared server error handling
                // runs.
                handleServerFailure(code, errorRes, errorObject);
            }
        }, ApiCall.NO_CACHE);
    }
}
