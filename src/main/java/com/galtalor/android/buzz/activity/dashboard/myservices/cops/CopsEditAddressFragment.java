/*
 * Shows the current session site's address fields for editing, switches the toolbar between back
 * and clear/validate as edits diverge from a snapshot, and saves on validate. Views are bound in
 * onCreateView; onViewCreatedSafe then snapshots the site, fills the fields, attaches watchers and
 * builds the validator, in that order. Each text or spinner change calls refreshToolbar, which
 * compares the fields against the snapshot. A successful validation runs one of two chains:
 * changeSiteInfo, then getCurrentUser, then optionally updateCopsService; or updateCopsService
 * alone. Each chain ends by dismissing the progress dialog and either going back or reporting the
 * server failure.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.CapitalizeFirstLetterHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.CopsContacts;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Edits the current site's name and address for the cops service. Validating saves the site when
 * the name or the address changed, and marks the cops service "incomplete" when the name changed
 * or nothing did.
 */
public class CopsEditAddressFragment extends GaltalorFragment {
    /**
     * Bound by ButterKnife in onCreateView; the NotEmpty rule is checked by the Saripaar validator
     * built in onViewCreatedSafe, so validation fails with the mandatory-field message while this
     * field is blank.
     */
    @BindView(R.id.edit_address)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditAddress;
    @BindView(R.id.edit_address_more)
    EditText mEditAddressMore;
    @BindView(R.id.edit_town)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditTown;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_zip)
    EditText mEditZip;
    @BindView(R.id.edit_state)
    EditText mEditState;
    @BindView(R.id.edit_complement)
    EditText mEditComplement;
    /**
     * A TextView rather than an EditText: its text is only set through the input dialog in
     * editCrossStreet, and setting it still fires addressTextWatcher like the other fields.
     */
    @BindView(R.id.edit_cross_street)
    TextView mEditCrossStreet;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;

    /**
     * The selected country decides whether the state comes from mSpinnerState (US) or mEditState
     * (other countries), and whether the zip rule requires a value.
     */
    @BindView(R.id.spinner_country)
    Spinner mSpinnerCountry;
    @BindView(R.id.spinner_state)
    Spinner mSpinnerState;

    /**
     * Built in onViewCreatedSafe; next() calls validate on it, so the validate button must not
     * fire before the view has been created.
     */
    private Validator validator;

    /**
     * Holds the toolbar buttons, which are bound by ToolbarHelper.inject in onCreateView,
     * separately from the fragment's own views bound by ButterKnife.bind.
     */
    class ToolbarViews {

        @BindView(R.id.toolbar_back)
        ImageView mToolBarBack;

        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;

        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;

        @OnClick(R.id.toolbar_clear)
        public void clear() {
            // Asks for confirmation first; only the positive button resets the form, and
            // cancelling leaves the edits in place.
            DialogHelper.displayCustomDialog(getActivity(), R.string.DeviceSettingsEraseMod, R.string.DeviceSettingsEraseModValid,
                    R.string.btnCancel,
                    true, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            resetFields();
                        }
                    });
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            // The result arrives in validationListener, which either shows field errors or starts
            // the save chain.
            UxHelper.hideSoftKeyboard(getActivity());
            validator.validate();
        }

        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }

    /**
     * Created with the fragment so refreshToolbar can reach its buttons; the buttons themselves
     * are unset until onCreateView has injected them.
     */
    private ToolbarViews view = new ToolbarViews();

    private Validator.ValidationListener validationListener = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            // Errors are cleared on every field, optional ones included, before the progress
            // dialog opens; every later branch of the save chain dismisses that dialog on both
            // success and failure.
            mEditName.setError(null);
            mEditAddress.setError(null);
            mEditAddressMore.setError(null);
            mEditZip.setError(null);
            mEditTown.setError(null);
            mEditComplement.setError(null);
            mEditCrossStreet.setError(null);
            mEditState.setError(null);
            DialogHelper.displayProgressDialog(getActivity());

            // When the name or the address changed, the site is saved, and the cops service is
            // submitted afterwards only if the name changed. Otherwise the cops service is
            // submitted directly.
            if (hasAddressChanged() || hasNameChanged()) {
                // Example: editing only the town gives submitIncomplete false, so the chain ends
                // after the user refresh without touching the cops service; editing the name gives
                // true.
                saveSiteInfo(CopsEditAddressFragment.this.hasNameChanged());
            } else {
                submitIncompleteCops();
            }
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // No progress dialog has been opened on this path, so nothing needs dismissing.
            ValidatorHelper.displayEditTextError(getActivity(), errors);
        }
    };

    /**
     * Snapshot of the site taken when the view was created. Null fields are stored as "" so that
     * hasAddressChanged can call equals on each entry without null checks, and so that a null
     * field and an empty input compare as equal.
     */
    private HashMap<String, String> siteValues;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to container.
        View inflatedView = inflater.inflate(R.layout.fragment_cops_edit_site, container, false);
        ButterKnife.bind(this, inflatedView);

        // The toolbar is rebuilt on each onCreateView. Components are added between
        // startNewToolbar and endNewToolbar, and inject runs last so the validate, clear and back
        // ids it binds already exist.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);

        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));

        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(this.view, getActivity());

        return inflatedView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);

        // Order matters: the snapshot is taken before the fields are filled, and the watchers are
        // attached after filling so the initial setText calls do not run refreshToolbar against a
        // half-filled form.
        loadSiteValues();
        populateFields();
        registerTextWatchers();

        // AllCaps converts typed state text to upper case, so "ca" is stored as "CA".
        mEditState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        CapitalizeFirstLetterHelper.setWatcher(mEditTown);

        validator = new Validator(this);
        validator.setValidationListener(validationListener);

        // Zip code is mandatory only for US addresses
        validator.put(mEditZip, new QuickRule() {
            @Override
            public boolean isValid(View view) {
                return isZipValid((EditText) view);
            }

            @Override
            public boolean isValid(Object value) {
                return isZipValid((EditText) value);
            }

            public boolean isZipValid(EditText editText) {
                // Passes unless the selected country is "US" and the zip is empty: "US" with ""
                // fails, while "FR" with "" passes this rule.
                return !("US".equals(mSpinnerCountry.getSelectedItem().toString()) && TextUtils.isEmpty(editText.getText().toString()));
            }

            @Override
            public String getMessage(Context context) {
                return getString(R.string.err_this_field_mandatory);
            }
        });
        // Hides the setup activity's header for this screen and closes any progress dialog still
        // open on entry.
        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);
        DialogHelper.dismissProgressDialog();
    }

    private void loadSiteValues() {
        Site currentSite = CurrentSession.getCurrentSite();
        siteValues = new HashMap<>();
        siteValues.put("name", (currentSite.label == null ? "" : currentSite.label));
        siteValues.put("address", currentSite.address1 == null ? "" : currentSite.address1);
        siteValues.put("address_more", currentSite.address2 == null ? "" : currentSite.address2);
        siteValues.put("address_zip", (currentSite.zip_code == null ? "" : currentSite.zip_code));
        siteValues.put("complement", currentSite.complement == null ? "" : currentSite.complement);
        siteValues.put("crossstreet", currentSite.crosstreet == null ? "" : currentSite.crosstreet);
        siteValues.put("address_town", currentSite.city == null ? "" : currentSite.city);
        siteValues.put("state", currentSite.region == null ? "" : currentSite.region);
        siteValues.put("country", currentSite.country == null ? "" : currentSite.country);
    }

    /**
     * Falls back to the session user's full name when the site name is empty or null, so firstname
     * "A" and lastname "B" give "A B". hasNameChanged compares against this same value, so an
     * untouched fallback name does not count as a change.
     */
    private String getSiteDisplayName() {
        return TextUtils.isEmpty(CurrentSession.getCurrentSite().name) ?
                CurrentSession.getSessionUser().firstname + " " + CurrentSession.getSessionUser().lastname : CurrentSession.getCurrentSite().name;
    }

    /**
     * Also called by resetFields, so it reloads from the current session site rather than from
     * siteValues; setText with a null field leaves that field empty.
     */
    private void populateFields() {
        UxHelper.setClearErrorOnTextChange(mEditName, mEditAddress, mEditAddressMore, mEditZip, mEditTown, mEditComplement, mEditState);

        Site currentSite = CurrentSession.getCurrentSite();
        mEditAddress.setText(currentSite.address1);
        mEditAddressMore.setText(currentSite.address2);
        mEditName.setText(getSiteDisplayName());
        mEditTown.setText(currentSite.city);
        mEditZip.setText(currentSite.zip_code);
        mEditState.setText(currentSite.region);
        mEditComplement.setText(currentSite.complement);
        mEditCrossStreet.setText(currentSite.crosstreet);
        // The spinners are preselected from the site's country and region; their selection
        // listener then decides which state input is shown.
        SpinnerHelper.fillCountrySpinner(getActivity(), mSpinnerCountry, R.layout.spinner_item_editmode,
                currentSite.country, true);
        SpinnerHelper.fillStatesSpinner(getActivity(), mSpinnerState, R.layout.spinner_item_editmode, currentSite.region);
    }

    /**
     * Shared by every text field; only afterTextChanged acts, re-running the change check after
     * each edit.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshToolbar();
        }
    };

    private AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refreshToolbar();
            // US shows the state spinner and empties the free-text state, so getSelectedState
            // reads only the spinner; other countries show the text field and keep its content.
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
            refreshToolbar();
        }
    };

    /**
     * Both spinners share one listener, so a change in the state spinner also re-runs the country
     * visibility switch.
     */
    private void registerTextWatchers() {
        mEditAddress.addTextChangedListener(addressTextWatcher);
        mEditAddressMore.addTextChangedListener(addressTextWatcher);
        mEditName.addTextChangedListener(addressTextWatcher);
        mEditTown.addTextChangedListener(addressTextWatcher);
        mEditZip.addTextChangedListener(addressTextWatcher);
        mEditState.addTextChangedListener(addressTextWatcher);
        mEditComplement.addTextChangedListener(addressTextWatcher);
        mEditCrossStreet.addTextChangedListener(addressTextWatcher);
        mSpinnerCountry.setOnItemSelectedListener(spinnerItemListener);
        mSpinnerState.setOnItemSelectedListener(spinnerItemListener);
    }

    private boolean hasAddressChanged() {
        // Uses non-short-circuit | so every field is compared each time, and the state is read
        // through getSelectedState from whichever input is visible. The country counts as changed
        // only when it differs from the snapshot, unless the stored country is empty and "--" is
        // selected. So a snapshot of "" with "--" selected is unchanged, while "FR" with "US"
        // selected is changed.
        return !siteValues.get("address").equals(mEditAddress.getText().toString()) |
                !siteValues.get("address_more").equals(mEditAddressMore.getText().toString()) |
                !siteValues.get("complement").equals(mEditComplement.getText().toString()) |
                !siteValues.get("crossstreet").equals(mEditCrossStreet.getText().toString()) |
                !siteValues.get("address_zip").equals(mEditZip.getText().toString()) |
                !siteValues.get("address_town").equals(mEditTown.getText().toString()) |
                !siteValues.get("state").equals(getSelectedState())
                        | (!siteValues.get("country").equals(mSpinnerCountry.getSelectedItem().toString())
                && (!siteValues.get("country").equals("") || !mSpinnerCountry.getSelectedItem().toString().equals("--")));
    }

    private boolean hasNameChanged() {
        // Compares against getSiteDisplayName rather than the snapshot, so a fallback user name
        // shown in the field is the baseline.
        return !getSiteDisplayName().equals(mEditName.getText().toString());

    }

    private void refreshToolbar() {
        // Called from every watcher, spinner callback and resetFields, so the toolbar always
        // reflects whether the form differs from the snapshot.
        setToolbarMode(hasAddressChanged() || hasNameChanged());
    }

    private void setToolbarMode(boolean editMode) {
        // In edit mode back is hidden and clear and validate are shown; INVISIBLE keeps each
        // button's space in the toolbar layout.
        view.mToolBarBack.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        view.mToolBarClear.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        view.mToolBarValidate.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        CopsSetupActivity activity = (CopsSetupActivity) getActivity();
    }

    private void resetFields() {
        // The setText calls in populateFields fire the watchers; refreshToolbar then runs once
        // more after the keyboard is hidden, so the toolbar ends in view mode when the session
        // site is unchanged.
        populateFields();
        UxHelper.hideSoftKeyboard(getActivity());
        refreshToolbar();
    }

    @OnClick(R.id.edit_cross_street)
    public void editCrossStreet() {
        // Opens an input dialog prefilled with the current cross street; the entered text replaces
        // it, which triggers addressTextWatcher and the toolbar check.
        DialogHelper.displayInputDialog(getActivity(),
                getActivity().getString(R.string.emergency_field_address_cross_street),
                mEditCrossStreet.getText().toString(), new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        mEditCrossStreet.setText(input.toString());
                        UxHelper.hideSoftKeyboard(getActivity());
                    }
                });
    }

    private void saveSiteInfo(final boolean submitIncomplete) {
        // Clears the cached authorities when the edited zip differs from the session site's zip; a
        // null session zip always counts as different.
        if (!mEditZip.getText().toString().equals(CurrentSession.getCurrentSite().zip_code)) {
            ServicesContext.getInstance().clearAuthorities();
        }
        // The label, timezone and police phone are taken unchanged from the session; the edited
        // name is sent as the site's name.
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
                mEditCrossStreet.getText().toString(),
                mEditComplement.getText().toString(),
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        // On success the flow continues with fetchUserThenContinue, passing the
                        // name-changed flag through.
                        onSiteUpdated((JSONObject) o);
                    }

                    public void onSiteUpdated(JSONObject site) {
                        fetchUserThenContinue(submitIncomplete);
                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content) {
                        // Dismisses the dialog opened in onValidationSucceeded before the shared
                        // failure handling.
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(cause, json_error, content);
                    }

                });
    }

    private void submitIncompleteCops() {
        // The cops service and its contacts are created empty when missing, so updateCopsService
        // always receives a non-null service with non-null data.
        if (ServicesContext.getInstance().getPartners().cops == null) {
            ServicesContext.getInstance().getPartners().cops = new CopsService();
        }
        if (ServicesContext.getInstance().getPartners().cops.data == null) {
            ServicesContext.getInstance().getPartners().cops.data = new CopsContacts();
        }
        ApplicationBuzz.getApiClient().updateCopsService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().cops,
                "incomplete", new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        onCopsUpdated((CopsService) o);
                    }

                    public void onCopsUpdated(CopsService cops) {
                        Log.e("CopsEditSiteFragment", "success update cops " + cops.toString());
                        // The server's returned service replaces the cached one before the screen
                        // closes.
                        ServicesContext.getInstance().getPartners().cops = cops;
                        DialogHelper.dismissProgressDialog();
                        getGaltalorActivity().onBackPressedSafe();
                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content) {
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(cause, json_error, content);
                    }

                });
    }

    private String getSelectedState() {
        // Reads whichever state input is visible; a visible spinner with no selection gives "".
        return mSpinnerState.getVisibility() == View.VISIBLE ?
                (mSpinnerState.getSelectedItem() == null ? "" : mSpinnerState.getSelectedItem().toString())
                : mEditState.getText().toString();
    }

    private void fetchUserThenContinue(final boolean submitIncomplete) {
        // Refreshes the current user after the site save, then either submits the cops service or
        // closes the screen.
        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object o) {
                onUserFetched((User) o);
            }

            public void onUserFetched(User user) {
                // submitIncomplete holds hasNameChanged as it was when validation succeeded; the
                // progress dialog stays open into submitIncompleteCops, which dismisses it.
                if (submitIncomplete) {
                    submitIncompleteCops();
                }
                else {
                    DialogHelper.dismissProgressDialog();
                    getGaltalorActivity().onBackPressedSafe();
                }
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                handleServerFailure(cause, json_error, content);
            }
        });
    }
}
