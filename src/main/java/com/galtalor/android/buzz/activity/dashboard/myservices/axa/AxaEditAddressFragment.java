/*
 * Edits the address of the session's current site and saves it to the server. When the view is
 * created it snapshots the site values, fills the text fields and the country and state spinners,
 * then attaches listeners so each edit or selection recomputes whether the form differs from the
 * snapshot; that flag swaps the toolbar's back button for clear and validate. Validate runs the
 * Saripaar checks and, on success, posts the changes, reloads the current user and goes back.
 * Clear asks for confirmation and refills the form from the session site.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.CapitalizeFirstLetterHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AxaEditAddressFragment extends GaltalorFragment {
    /**
     * Snapshot of the session site taken once when the view is created, with null fields stored as
     * "" so hasUnsavedChanges can call equals on each entry without a null check.
     */
    private HashMap<String, String> siteValues;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_address)
    EditText mEditAddress;
    @BindView(R.id.edit_address_more)
    EditText mEditAddressMore;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_zip)
    EditText mEditZip;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_town)
    EditText mEditTown;
    @BindView(R.id.edit_complement)
    EditText mEditComplement;
    @BindView(R.id.edit_state)
    EditText mEditState;
    @BindView(R.id.spinner_country)
    Spinner mSpinnerCountry;
    @BindView(R.id.spinner_state)
    Spinner mSpinnerState;
    /**
     * Holds the toolbar buttons, which live in the activity's toolbar rather than in this
     * fragment's layout and are bound by ToolbarHelper.inject.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    private Validator validator;

    /**
     * Shared by all seven text fields; only afterTextChanged acts, so each edit, including text
     * set by fillFieldsFromSite during a reset, recomputes the toolbar state.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateToolbarState();
        }
    };

    /**
     * Shared by the country and state spinners, so a change in either recomputes the dirty state
     * and reapplies the country-dependent state input.
     */
    private AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateToolbarState();
            // For "US" the state comes from the state spinner and the free-text field is hidden
            // and emptied; that setText fires the text watcher, which recomputes the dirty state
            // again with the new visibility. Any other country shows the free-text field instead.
            if ("US".equals(mSpinnerCountry.getSelectedItem().toString())) {
                mSpinnerState.setVisibility(View.VISIBLE);
                mEditState.setVisibility(View.GONE);
                mEditState.setText("");
            } else {
                mSpinnerState.setVisibility(View.GONE);
                mEditState.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateToolbarState();
        }
    };

    /**
     * On success the field errors are cleared and a progress dialog is shown before submitting;
     * the API callbacks dismiss it. On failure the errors are handed to ValidatorHelper for
     * display.
     */
    private Validator.ValidationListener validationListener = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            mEditName.setError(null);
            mEditAddress.setError(null);
            mEditAddressMore.setError(null);
            mEditZip.setError(null);
            mEditTown.setError(null);
            mEditComplement.setError(null);
            mEditState.setError(null);
            DialogHelper.displayProgressDialog(getActivity());
            submitSiteChanges();
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            ValidatorHelper.displayEditTextError(getActivity(), errors);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_axa_edit_site, container, false);
        // Binds the form views from the inflated layout; the toolbar buttons are not in it and are
        // bound separately below.
        ButterKnife.bind(this, view);

        // The toolbar is rebuilt for this screen with a title, then validate, clear and back
        // buttons, and toolbarViews is injected only after endNewToolbar. updateToolbarState
        // dereferences those buttons, so the injection must precede any watcher firing.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.emergency_app_title));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        return view;
    }

    /**
     * Order matters: siteValues must be loaded before the watchers are attached because every
     * watcher callback compares against it, and the fields are filled before the watchers are
     * added so the initial fill does not go through them.
     */
    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        loadSiteValues();
        fillFieldsFromSite();
        addTextWatchers();
        // Upper-cases typed state text, e.g. "ny" becomes "NY".
        mEditState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        CapitalizeFirstLetterHelper.setWatcher(mEditTown);
        validator = new Validator(this);
        validator.setValidationListener(validationListener);
        // Extra zip rule: it passes when the selected country is not "US" or the zip has text, so
        // "US" with an empty zip fails with the mandatory-field message. Both isValid overloads
        // route to the same check.
        validator.put(mEditZip, new QuickRule() {
            @Override
            public boolean isValid(View view) {
                return isZipValid((EditText) view);
            }

            @Override
            public boolean isValid(Object o) {
                return isZipValid((EditText) o);
            }

            public boolean isZipValid(EditText text) {
                return !"US".equals(mSpinnerCountry.getSelectedItem().toString())
                        || !TextUtils.isEmpty(text.getText().toString());
            }

            @Override
            public String getMessage(Context context) {
                return getString(R.string.err_this_field_mandatory);
            }
        });

        // Dismisses the progress dialog once the form is filled and validation is ready.
        DialogHelper.dismissProgressDialog();
    }

    private void loadSiteValues() {
        Site site = CurrentSession.getCurrentSite();
        siteValues = new HashMap<>();
        siteValues.put("name", site.label == null ? "" : site.label);
        siteValues.put("address", site.address1 == null ? "" : site.address1);
        siteValues.put("address_more", site.address2 == null ? "" : site.address2);
        siteValues.put("address_zip", site.zip_code == null ? "" : site.zip_code);
        siteValues.put("complement", site.complement == null ? "" : site.complement);
        siteValues.put("address_town", site.city == null ? "" : site.city);
        siteValues.put("state", site.region == null ? "" : site.region);
        siteValues.put("country", site.country == null ? "" : site.country);
    }

    /**
     * Returns the site's name, or when it is empty the session user's first and last names joined
     * by a space; the form's name field and the dirty check both use this value.
     */
    private String getSiteDisplayName() {
        return TextUtils.isEmpty(CurrentSession.getCurrentSite().name) ?
                (CurrentSession.getSessionUser().firstname + " " + CurrentSession.getSessionUser().lastname) : CurrentSession.getCurrentSite().name;
    }

    /**
     * Writes the session site's current values into the form and selects the matching country and
     * region in the spinners. It reads the site directly, not siteValues, and is also used by
     * resetForm to discard edits.
     */
    private void fillFieldsFromSite() {
        UxHelper.setClearErrorOnTextChange(mEditName, mEditAddress, mEditAddressMore, mEditZip, mEditTown, mEditComplement, mEditState);
        Site site = CurrentSession.getCurrentSite();

        mEditAddress.setText(site.address1);
        mEditAddressMore.setText(site.address2);
        mEditName.setText(getSiteDisplayName());
        mEditTown.setText(site.city);
        mEditZip.setText(site.zip_code);
        mEditState.setText(site.region);
        mEditComplement.setText(site.complement);

        SpinnerHelper.fillCountrySpinner(getActivity(), mSpinnerCountry, R.layout.spinner_item_editmode, site.country, true);
        SpinnerHelper.fillStatesSpinner(getActivity(), mSpinnerState, R.layout.spinner_item_editmode, site.region);
    }

    private void addTextWatchers() {
        mEditAddress.addTextChangedListener(textWatcher);
        mEditAddressMore.addTextChangedListener(textWatcher);
        mEditName.addTextChangedListener(textWatcher);
        mEditTown.addTextChangedListener(textWatcher);
        mEditZip.addTextChangedListener(textWatcher);
        mEditState.addTextChangedListener(textWatcher);
        mEditComplement.addTextChangedListener(textWatcher);
        mSpinnerCountry.setOnItemSelectedListener(spinnerItemListener);
        mSpinnerState.setOnItemSelectedListener(spinnerItemListener);
    }

    /**
     * True when any field differs from its loaded value; the single | operators evaluate every
     * comparison. The name is compared with the display name rather than the stored label, and the
     * state with getSelectedState, so whichever state input is visible counts. For country, stored
     * "FR" with "FR" selected is unchanged.
     */
    private boolean hasUnsavedChanges() {
        boolean address_unequal = !siteValues.get("address").equals(mEditAddress.getText().toString());
        // An empty stored country counts as unchanged while the "--" placeholder is selected
        return (!getSiteDisplayName().equals(mEditName.getText().toString())) | address_unequal
                | (!siteValues.get("address_more").equals(mEditAddressMore.getText().toString()))
                | (!siteValues.get("complement").equals(mEditComplement.getText().toString()))
                | (!siteValues.get("address_zip").equals(mEditZip.getText().toString()))
                | (!siteValues.get("address_town").equals(mEditTown.getText().toString()))
                | (!siteValues.get("state").equals(getSelectedState()))
                | (!(siteValues.get("country").equals(mSpinnerCountry.getSelectedItem().toString())
                || siteValues.get("country").equals("") && mSpinnerCountry.getSelectedItem().toString().equals("--")));
    }

    private void updateToolbarState() {
        setToolbarButtonsVisible(hasUnsavedChanges());
    }

    /**
     * Dirty form: back is hidden and clear plus validate are shown; clean form: the reverse.
     * INVISIBLE keeps each button's space, so the toolbar layout does not shift.
     */
    private void setToolbarButtonsVisible(boolean isDataDirty) {
        toolbarViews.mToolBarBack.setVisibility(isDataDirty ? View.INVISIBLE : View.VISIBLE);
        toolbarViews.mToolBarClear.setVisibility(isDataDirty ? View.VISIBLE : View.INVISIBLE);
        toolbarViews.mToolBarValidate.setVisibility(isDataDirty ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Refills the fields from the session site, hides the keyboard and recomputes the toolbar,
     * which returns to back-only when the refilled values match the snapshot.
     */
    private void resetForm() {
        fillFieldsFromSite();
        UxHelper.hideSoftKeyboard(getActivity());
        updateToolbarState();
    }

    /**
     * Sends the edited values while keeping the site id, label, timezone and police phone number
     * from the session site. The progress dialog stays open on success while the user is reloaded,
     * and is dismissed on failure before the fragment's server-failure handling runs.
     */
    private void submitSiteChanges() {
        ApplicationBuzz.getApiClient().changeSiteInfo(
                CurrentSession.getCurrentSite().site_id,
                CurrentSession.getCurrentSite().label,
                mEditName.getText().toString(),
                CurrentSession.getCurrentSite().timezone,
                mEditAddress.getText().toString(),
                mEditAddressMore.getText().toString(),
                mEditZip.getText().toString(),
                mEditTown.getText().toString(),
                getSelectedState(),
                mSpinnerCountry.getSelectedItem().toString(),
                CurrentSession.getCurrentSite().police_phone_number,
                null,
                mEditComplement.getText().toString(),
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object response) {
                        handleSiteChanged((JSONObject) response);
                    }

                    public void handleSiteChanged(JSONObject jsonObject) {
                        AxaEditAddressFragment.this.refreshUserAndGoBack();
                    }

                    @Override
                    public void onFailureSafe(int code, String err, JSONObject response) {
                        DialogHelper.dismissProgressDialog();
                        AxaEditAddressFragment.this.handleServerFailure(code, err, response);
                    }
                });
    }

    /**
     * Reads the state from whichever input is visible: for "US" the spinner's selected item, or ""
     * when it has none; otherwise the free-text field.
     */
    private String getSelectedState() {
        return mSpinnerState.getVisibility() == View.VISIBLE ? (mSpinnerState.getSelectedItem() == null ? "" : mSpinnerState.getSelectedItem().toString()) : mEditState.getText().toString();
    }

    /**
     * Fetches the current user after a successful save, then closes the progress dialog and
     * navigates back through the activity; failure dismisses the dialog and defers to
     * handleServerFailure.
     */
    private void refreshUserAndGoBack() {
        ApplicationBuzz.getApiClient().getCurrentUser(
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object response) {
                        handleUserLoaded((User) response);
                    }

                    public void handleUserLoaded(User user) {
                        DialogHelper.dismissProgressDialog();
                        AxaEditAddressFragment.this.getGaltalorActivity().onBackPressedSafe();
                    }

                    @Override
                    public void onFailureSafe(int code, String err, JSONObject response) {
                        DialogHelper.dismissProgressDialog();
                        AxaEditAddressFragment.this.handleServerFailure(code, err, response);
                    }
                });
    }

    /**
     * Non-static inner class, so its click handlers reach the fragment's validator, resetForm and
     * getActivity.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;
        @BindView(R.id.toolbar_back)
        ImageView mToolBarBack;

        /**
         * Asks for confirmation first; only the positive button resets the form, and cancelling
         * leaves the edits in place.
         */
        @OnClick(R.id.toolbar_clear)
        public void clear() {
            DialogHelper.displayCustomDialog(getActivity(),
                    R.string.DeviceSettingsEraseMod,
                    R.string.DeviceSettingsEraseModValid,
                    R.string.btnCancel,
                    true,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            resetForm();
                        }
                    });
        }

        /**
         * Hides the keyboard then runs validation; the outcome arrives in validationListener,
         * which submits on success.
         */
        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());
            validator.validate();
        }

        /**
         * Leaves the screen without saving; the button is shown only while the form is clean.
         */
        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
