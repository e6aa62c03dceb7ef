/*
 * Edits a phone number split into a country part (name plus calling code) and a national part.
 * Once the activity's PhoneNumberUtil and country map are loaded, the fields are filled from the
 * initial number, the forced country or the device locale. Each init method sets countryRegion,
 * which drives parsing and the formatting text watcher. As the user types, the watcher shows or
 * hides the validate buttons, and submitting returns the E.164 form of the number to the
 * activity's caller. The country row opens CountryListFragment, and a code stored on the activity
 * is applied on resume.
 */
package com.galtalor.android.buzz.activity.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment implementing phone number editing
 */

public class ChangePhoneFragment extends GaltalorFragment {

    /**
     * Nullable because the layout from getChangePhoneFragmentLayout may not contain this button.
     * Every use checks for null.
     */
    @Nullable
    @BindView(R.id.btn_validate)
    Button mBtnValidate;

    @BindView(R.id.acc_edit_country)
    ViewGroup mContainerCountry;
    @BindView(R.id.country_chevron)
    View mCountryChevron;

    @BindView(R.id.country_name)
    TextView mCountryName;

    @BindView(R.id.phone_explain)
    TextView mExplain;

    @BindView(R.id.phone_national)
    EditText mPhone;

    @BindView(R.id.phone_country_code)
    TextView mCountryCode;

    /**
     * Filled by ToolbarHelper.inject in onCreateView once the toolbar has been built.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Region code used as the default region when parsing the typed text and when creating the
     * text watcher.
     */
    private String countryRegion;
    private PhoneTextWatcher phoneTextWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the activity, so subclasses can supply their own.
        View view = inflater.inflate(getPhoneActivity().getChangePhoneFragmentLayout(), container, false);
        ButterKnife.bind(this, view);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getPhoneActivity().getToolbarTitle());
        if (getPhoneActivity().showToolbarValidate()) {
            ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        }
        if (getPhoneActivity().useSomfyToolbarBackground()) {
            ToolbarHelper.setToolbarBackground(getActivity(), android.R.color.transparent);
        }
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        if (!getPhoneActivity().isExplainTextShown())
            mExplain.setVisibility(View.GONE);
        // A forced country locks the country row: the row stops responding to clicks and its
        // chevron is hidden.
        if (!TextUtils.isEmpty(getPhoneActivity().getCountryToForce())) {
            mContainerCountry.setClickable(false);
            mCountryChevron.setVisibility(View.GONE);
        }

        // Both validate buttons start hidden. Only the text watcher's afterTextChanged makes them
        // visible again.
        if (toolbarViews.buttonValidate != null)
            toolbarViews.buttonValidate.setVisibility(View.GONE);
        if (mBtnValidate != null)
            mBtnValidate.setVisibility(View.GONE);
        // The activity started this fragment from its own load callback, so the data is normally
        // ready and this call runs synchronously.
        getPhoneActivity().loadPhoneDataAsync(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(getPhoneActivity().getInitialPhoneNumber())) {
                    initWithPhoneNumber(getPhoneActivity().getInitialPhoneNumber(), getPhoneActivity().getCountryToForce());
                } else {
                    initWithCountry(getPhoneActivity().getCountryToForce());
                }
            }
        });
        return view;
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        // Resetting to -1 after applying the code keeps a later resume from applying it again.
        if (getPhoneActivity().getNewCountryCode() != -1) {
            initWithCountryCode(getPhoneActivity().getNewCountryCode());
            getPhoneActivity().setNewCountryCode(-1);
        }
    }

    @OnClick(R.id.btn_validate)
    @Optional
    public void validateSubmit() {
        submitPhoneNumber();
    }

    @OnClick(R.id.acc_edit_country)
    public void country_list() {
        UxHelper.hideSoftKeyboard(getActivity());
        // Passes the current country display name to the list.
        getGaltalorActivity().changeFragment(CountryListFragment.getInstance(mCountryName.getText().toString()));
    }

    @SuppressLint("SetTextI18n")
    private void initWithPhoneNumber(String phoneStr, String force) {
        try {
            // With a null default region, the text must be in international form with a leading +,
            // otherwise parsing throws and the forced country is shown instead. For "+33…",
            // countryCode is 33, and the main region is the first entry in the map's list for 33.
            Phonenumber.PhoneNumber phoneNumber = getPhoneUtil().parse(phoneStr, null);
            int countryCode = phoneNumber.getCountryCode();
            String mainRegion = getCountryMap().get(countryCode).get(0);
            Locale locale = new Locale("", mainRegion);
            countryRegion = locale.getCountry();
            // The number is kept only if no country is forced or if the number belongs to the
            // forced country. Otherwise the forced country is shown with an empty number.
            if (TextUtils.isEmpty(force) || force.equalsIgnoreCase(countryRegion)) {
                mCountryName.setText(locale.getDisplayCountry());
                mCountryCode.setText("+" + countryCode);
                // The number is shown in national format, without the calling code, which is
                // displayed in mCountryCode.
                mPhone.setText(getPhoneUtil().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
                refreshTextWatcher();
            } else {
                initWithCountry(force);
            }
        } catch (NumberParseException npe) {
            Log.e("Buzz/ChangePhone", "initWithPhone NPE " + phoneStr + " " + force, npe);
            initWithCountry(force);
        }

    }

    @SuppressLint("SetTextI18n")
    private void initWithCountryCode(int newCountryCode) {
        try {
            String mainRegion = getCountryMap().get(newCountryCode).get(0);
            Locale locale = new Locale("", mainRegion);
            countryRegion = locale.getCountry();
            // Reparses the text already typed, using the newly chosen region.
            Phonenumber.PhoneNumber phoneNumber = getPhoneUtil().parse(mPhone.getText().toString(), countryRegion);
            mCountryName.setText(locale.getDisplayCountry());
            mCountryCode.setText("+" + newCountryCode);
            // Here the watcher is replaced before setText, so the reformatted text passes through
            // the new watcher and the validate buttons are recomputed. The other init methods
            // replace the watcher after setText.
            refreshTextWatcher();
            mPhone.setText(getPhoneUtil().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException npe) {
            Log.e("Buzz/ChangePhone", "initWithNewCountry NPE " + newCountryCode, npe);
            // countryRegion was already switched above, so this shows the new country with an
            // empty number.
            initWithCountry(countryRegion);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initWithCountry(String country) {
        // An empty country falls back to the device's default locale.
        Locale locale = TextUtils.isEmpty(country) ? Locale.getDefault() : new Locale("", country);
        countryRegion = locale.getCountry();
        // PhoneNumberUtil returns 0 for a region it does not know, which would then be shown as
        // +0.
        int code = getPhoneUtil().getCountryCodeForRegion(countryRegion);
        mCountryName.setText(locale.getDisplayCountry());
        mCountryCode.setText("+" + code);
        mPhone.setText("");
        refreshTextWatcher();
    }

    private void refreshTextWatcher() {
        // The old watcher is removed first, so only one watcher, built for the current
        // countryRegion, formats the field.
        mPhone.removeTextChangedListener(phoneTextWatcher);
        phoneTextWatcher = new PhoneTextWatcher(countryRegion);
        mPhone.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Returns GONE only for non-empty text that is either invalid for countryRegion or whose E.164
     * form equals the initial number. For example, empty text gives VISIBLE, a valid new number
     * gives VISIBLE, and the unchanged initial number gives GONE.
     */
    private int computeValidationVisibility(String text) {
        boolean valid = false;
        boolean isEmpty = text.isEmpty();
        boolean phoneChanged = false;
        try {
            Phonenumber.PhoneNumber phoneNumber = getPhoneUtil().parse(text, countryRegion);
            String newPhone = getPhoneUtil().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            valid = getPhoneUtil().isValidNumberForRegion(phoneNumber, countryRegion);
            phoneChanged = newPhone.equals(

                    getPhoneActivity().getInitialPhoneNumber());
        } catch (NumberParseException npe) {
            // This is not fatal
        }
        return (!valid || phoneChanged) && !isEmpty ? View.GONE : View.VISIBLE;
    }

    private void submitPhoneNumber() {
        // Empty input is returned as an empty string without parsing.
        String newPhone = "" ;
        if (!mPhone.getText().toString().isEmpty())
        {
            try {
                Phonenumber.PhoneNumber phoneNumber = getPhoneUtil().parse(mPhone.getText().toString(), countryRegion);
                newPhone = getPhoneUtil().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            } catch (NumberParseException npe) {
                Log.e("Buzz/ChangePhone", "validate NPE " + mPhone.getText(), npe);
                // Text that cannot be parsed is returned exactly as typed.
                newPhone = mPhone.getText().toString();
            }
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra(AbstractChangePhoneActivity.KEY_PHONE_RESULT, newPhone);
        // Uses the activity's custom RESULT_OK code, then finishes the activity.
        getPhoneActivity().setResult(AbstractChangePhoneActivity.RESULT_OK, resultIntent);
        getPhoneActivity().finish();
    }

    /**
     * Helper class
     */
    class ToolbarViews {
        /**
         * Null when the toolbar has no toolbar_validate view. Each use checks for null first.
         */
        @Nullable
        @BindView(R.id.toolbar_validate)
        ImageView buttonValidate;

        /**
         * Both handlers are Optional, so binding succeeds when the toolbar lacks either view.
         */
        @OnClick(R.id.toolbar_validate)
        @Optional
        public void next() {
            submitPhoneNumber();
        }

        @OnClick(R.id.toolbar_back)
        @Optional
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }

    private AbstractChangePhoneActivity getPhoneActivity() {
        // Assumes the host activity is an AbstractChangePhoneActivity. Any other host throws
        // ClassCastException.
        return (AbstractChangePhoneActivity) getActivity();
    }

    /**
     * Region-aware formatter whose afterTextChanged also syncs both validate buttons.
     */
    private class PhoneTextWatcher extends PhoneNumberFormattingTextWatcher {
        PhoneTextWatcher(String countryCode) {
            super(countryCode);
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            // The superclass formats first, so visibility is computed from the formatted text.
            super.afterTextChanged(s);
            int vis = computeValidationVisibility(s.toString());
            if (toolbarViews.buttonValidate != null)
                toolbarViews.buttonValidate.setVisibility(vis);
            if (mBtnValidate != null)
                mBtnValidate.setVisibility(vis);
        }
    }

    /**
     * Both getters delegate to the activity, whose values are unset or empty until its background
     * load completes.
     */
    public Map<Integer, List<String>> getCountryMap() {
        return getPhoneActivity().getCountryMap();
    }

    public PhoneNumberUtil getPhoneUtil() {
        return getPhoneActivity().getPhoneUtil();
    }
}
