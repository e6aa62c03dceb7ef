/*
 * Lets the user edit or delete the current site. onCreateView builds a toolbar with validate and
 * clear buttons and sets up edition mode. onViewCreatedSafe snapshots the site's values, fills the
 * form and hooks every field, so any edit calls EditionMode.refresh; isEditionModeEnabled reports
 * whether the form differs from the snapshot. Validate runs the annotation validator, and on
 * success saveSiteInfo posts the form, then reloadCurrentUser fetches the user and leaves the
 * screen. Clear restores the fields after a confirmation, and the trash button deletes the site
 * and reloads the dashboard. The host activity must be a DashboardActivity, since several steps
 * cast to it.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.CapitalizeFirstLetterHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.Phone;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.ChangeSiteHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MySiteFragment extends GaltalorFragment implements ToolbarHelper.EditionMode.EditionModeInterface {

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_address)
    EditText mEditAddress;

    @BindView(R.id.edit_address_more)
    EditText mEditAddressMore;

    @BindView(R.id.edit_zip)
    EditText mEditZip;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_town)
    EditText mEditTown;

    @Phone(sequence = -1)
    @BindView(R.id.edit_phone)
    EditText mEditPhone;

    @BindView(R.id.spinner_country)
    Spinner mSpinnerCountry;

    /**
     * Shown instead of mEditState only when the country spinner shows US; getSelectedState reads
     * whichever of the two is visible.
     */
    @BindView(R.id.spinner_state)
    Spinner mSpinnerState;

    @BindView(R.id.spinner_timezone)
    Spinner mSpinnerTimezone;

    @BindView(R.id.edit_state)
    EditText mEditState;

    /**
     * Created when the field is declared, because onCreateView injects the toolbar's views into it
     * and passes its two buttons to EditionMode.init.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    //Validator
    private Validator validator;
    /**
     * Holds the site's values as strings, keyed by field name, with null stored as "". Starting
     * empty makes isEditionModeEnabled return false until snapshotSiteValues runs.
     */
    private HashMap<String, String> originalValues = new HashMap<>();


    /**
     * On success, clears any error shown on the seven edit texts and then saves. On failure, shows
     * the errors through ValidatorHelper and saves nothing.
     */
    private Validator.ValidationListener validationListener = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            mEditName.setError(null);
            mEditAddress.setError(null);
            mEditAddressMore.setError(null);
            mEditZip.setError(null);
            mEditTown.setError(null);
            mEditPhone.setError(null);
            mEditState.setError(null);

            saveSiteInfo();

        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            ValidatorHelper.displayEditTextError(getActivity(), errors);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myinstallation_mysite, container, false);
        ButterKnife.bind(this, view);

        // Components are added in the order title, validate, clear, between startNewToolbar and
        // endNewToolbar. The title is the site's label rather than a fixed string.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), CurrentSession.getCurrentSite().label);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());

        // Runs after the toolbar is finished and before EditionMode.init, which is given the two
        // buttons this fills.
        ToolbarHelper.inject(toolbarViews, getActivity());
        ToolbarHelper.EditionMode.init((DashboardActivity) getActivity(), this, true, toolbarViews.mToolBarClear, toolbarViews.mToolBarValidate);


        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // The snapshot comes first so later refreshes have values to compare against.
        // populateFields runs before registerListeners, so filling the edit texts does not fire
        // the text watcher.
        snapshotSiteValues();

        populateFields();

        registerListeners();

        // AllCaps upper-cases what is typed into the free-text state field; for example, "ny"
        // becomes "NY".
        mEditState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        //Town
        CapitalizeFirstLetterHelper.setWatcher(mEditTown);


        // Built after the views are bound; ToolbarViews.next calls validate on it.
        validator = new Validator(this);
        validator.setValidationListener(validationListener);

        // Closes the progress dialog once the form is ready; the delete path shows one and does
        // not close it on success.
        DialogHelper.dismissProgressDialog();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with EditionMode.init in onCreateView by resetting edition mode on the host
        // DashboardActivity when the view is destroyed.
        ToolbarHelper.EditionMode.reset((DashboardActivity) getActivity());
    }

    /**
     * Nulls become "" because an empty EditText's text converts to "". For example, a site with no
     * city stores "address_town" as "", which equals an empty town field, so no change is
     * reported.
     */
    private void snapshotSiteValues() {

        Site site = CurrentSession.getCurrentSite();
        originalValues = new HashMap<>();
        originalValues.put("name", (site.label == null ? "" : site.label));
        originalValues.put("address", (site.address1 == null ? "" : site.address1));
        originalValues.put("address_more", (site.address2 == null ? "" : site.address2));
        originalValues.put("address_zip", (site.zip_code == null ? "" : site.zip_code));
        //complement
        originalValues.put("complement", (site.complement == null ? "" : site.complement));
        //crossstreet
        originalValues.put("crossstreet", (site.crosstreet == null ? "" : site.crosstreet));
        originalValues.put("address_town", (site.city == null ? "" : site.city));
        originalValues.put("state", (site.region == null ? "" : site.region));
        originalValues.put("country", (site.country == null ? "" : site.country));
        originalValues.put("timezone", (site.timezone == null ? "" : site.timezone));
        originalValues.put("phone", (site.police_phone_number == null ? "" : site.police_phone_number));
    }

    /**
     * Fills the form from the current site, not from originalValues; discardChanges relies on this
     * to undo edits. The spinners are selected by value through SpinnerHelper.
     */
    private void populateFields() {
        UxHelper.setClearErrorOnTextChange(mEditName, mEditAddress, mEditAddressMore, mEditZip, mEditTown, mEditPhone, mEditState);
        Site site = CurrentSession.getCurrentSite();

        mEditAddress.setText(site.address1);
        mEditAddressMore.setText(site.address2);
        mEditName.setText(site.label);
        mEditPhone.setText(site.police_phone_number);
        mEditTown.setText(site.city);
        mEditZip.setText(site.zip_code);
        // The region goes into both the free-text state field and the state spinner; the country
        // listener decides which of the two is shown and read.
        mEditState.setText(site.region);

        SpinnerHelper.fillCountrySpinner(getActivity(), mSpinnerCountry, R.layout.spinner_item_editmode, site.country, true);
        SpinnerHelper.fillStatesSpinner(getActivity(), mSpinnerState, R.layout.spinner_item_editmode, site.region);
        SpinnerHelper.fillTimezoneSpinner(getActivity(), mSpinnerTimezone, R.layout.spinner_item_editmode, site.timezone);
    }

    /**
     * One shared watcher and one shared selection listener cover all fields, so every kind of
     * change leads to the same toolbar refresh.
     */
    private void registerListeners() {
        mEditAddress.addTextChangedListener(textWatcher);
        mEditAddressMore.addTextChangedListener(textWatcher);

        mEditName.addTextChangedListener(textWatcher);
        mEditPhone.addTextChangedListener(textWatcher);

        mEditTown.addTextChangedListener(textWatcher);
        mEditZip.addTextChangedListener(textWatcher);
        mEditState.addTextChangedListener(textWatcher);

        mSpinnerCountry.setOnItemSelectedListener(itemSelectedListener);
        mSpinnerState.setOnItemSelectedListener(itemSelectedListener);
        mSpinnerTimezone.setOnItemSelectedListener(itemSelectedListener);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every text change, including changes made in code, such as populateFields
            // in discardChanges or the state field being emptied for US.
            ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
        }
    };

    /**
     * Fires for any of the three spinners, so the US check runs again even when only the state or
     * timezone changes.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());

            // For US the state comes from the spinner and the free-text field is emptied so old
            // text is not kept. Otherwise the free-text field is shown and the spinner hidden.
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
        public void onNothingSelected(AdapterView<?> adapterView) {
            ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
        }
    };


    /**
     * Resets the fields to the current site's stored values, hides the keyboard and refreshes the
     * toolbar so it reflects the restored form.
     */
    private void discardChanges() {
        populateFields();
        UxHelper.hideSoftKeyboard(getActivity());
        ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());

    }

    /**
     * Returns true when any compared field differs from the snapshot. The single | evaluates every
     * comparison, so each getSelectedItem call runs every time. State is compared through
     * getSelectedState, so it follows whichever state input is visible.
     */
    @Override
    public boolean isEditionModeEnabled() {
        if (originalValues == null || originalValues.size() < 1) {
            return false;
        }

        // Country counts as changed unless it matches the snapshot, or the snapshot is "" while
        // the spinner shows "--". For example, a site with no country and the spinner on "--"
        // gives no change, while the spinner on "FR" gives a change.
        return (!originalValues.get("phone").equals(mEditPhone.getText().toString()) |
                !originalValues.get("name").equals(mEditName.getText().toString()) |
                !originalValues.get("address").equals(mEditAddress.getText().toString()) |
                !originalValues.get("address_more").equals(mEditAddressMore.getText().toString()) |
                !originalValues.get("address_zip").equals(mEditZip.getText().toString()) |
                !originalValues.get("address_town").equals(mEditTown.getText().toString()) |
                !originalValues.get("state").equals(getSelectedState()) |
                (!originalValues.get("country").equals(mSpinnerCountry.getSelectedItem().toString()) && !(originalValues.get("country").equals("") && mSpinnerCountry.getSelectedItem().toString().equals("--"))) | //Cas ou le vide est autorisé
                !originalValues.get("timezone").equals(mSpinnerTimezone.getSelectedItem().toString())) ;
    }

    @Override
    public void onEditionModeChange(boolean active) {

    }

    @OnClick(R.id.trash)
    public void trash() {
        confirmDeleteSite();
    }


    /**
     * Only the positive button leads to deleteSite2; the negative callback does nothing.
     */
    private void confirmDeleteSite() {
        DialogHelper.displayCustomDialog(getActivity(),
                R.string.SiteEraseMod,
                R.string.MI_001_btnConfirmDeleteYes,
                R.string.MI_001_btnConfirmDeleteCancel,
                false,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        deleteSite2();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }
        );
    }


    /**
     * Shows a progress dialog, deletes the current site on the server, then calls
     * ChangeSiteHelper.changeSiteAfterDelete. When that finishes, the dashboard is hard-reloaded.
     * On a server failure the dialog is closed and the error handed to handleServerFailure.
     */
    private void deleteSite2() {
        DialogHelper.displayProgressDialog(getActivity());

        String site_id = CurrentSession.getCurrentSite().site_id;

        ApplicationBuzz.getApiClient().deleteSite(site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object o) {
                onSiteDeleted((JSONObject) o);
            }

            public void onSiteDeleted(JSONObject resultJSON) {
                // Uses the application context, so this step does not hold the activity. onFinish
                // checks that the fragment is still added before casting its activity.
                ChangeSiteHelper.changeSiteAfterDelete(ApplicationBuzz.getContext(), new ChangeSiteHelper.ChangeSiteListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFinish() {
                        if (MySiteFragment.this.getActivity() != null && MySiteFragment.this.isAdded()) {
                            ((DashboardActivity) MySiteFragment.this.getActivity()).hardReloadDashboard();
                        }
                    }

                    @Override
                    public void onError(int cause, String json_error, JSONObject content) {

                    }
                });

            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                MySiteFragment.this.handleServerFailure(cause, json_error, content);
            }
        });
    }

    /**
     * Posts the form for the current site, with nulls in the parameters this screen does not edit.
     * The state comes from getSelectedState and the country and timezone from their spinners'
     * text. The progress dialog stays up through reloadCurrentUser and is closed there, or here on
     * failure.
     */
    private void saveSiteInfo() {
        DialogHelper.displayProgressDialog(getActivity());

        ApplicationBuzz.getApiClient().changeSiteInfo(CurrentSession.getCurrentSite().site_id,
                mEditName.getText().toString(),
                null,
                mSpinnerTimezone.getSelectedItem().toString(),
                mEditAddress.getText().toString(),
                mEditAddressMore.getText().toString(),
                mEditZip.getText().toString(),
                mEditTown.getText().toString(),
                getSelectedState(),
                mSpinnerCountry.getSelectedItem().toString(),
                mEditPhone.getText().toString(),
                null, null,

                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        onSiteInfoSaved((JSONObject) o);
                    }


                    public void onSiteInfoSaved(JSONObject resultJSON) {
                        reloadCurrentUser();
                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content) {
                        DialogHelper.dismissProgressDialog();

                        MySiteFragment.this.handleServerFailure(cause, json_error, content);

                    }
                });

    }

    /**
     * Reads the state from whichever input the country listener left visible: the spinner for US,
     * the free-text field otherwise.
     */
    private String getSelectedState() {
        return (mSpinnerState.getVisibility() == View.VISIBLE ? mSpinnerState.getSelectedItem().toString() : mEditState.getText().toString());
    }


    /**
     * Runs after a successful save. On success it goes back through the activity's
     * onBackPressedSafe, and onFinish closes the progress dialog that saveSiteInfo opened.
     */
    private void reloadCurrentUser() {
        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object o) {
                onUserReloaded((User) o);
            }

            public void onUserReloaded(User resultUser) {
                MySiteFragment.this.getGaltalorActivity().onBackPressedSafe();
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                MySiteFragment.this.handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();

            }
        });
    }


    /**
     * Holds the validate and clear buttons, which are bound separately through
     * ToolbarHelper.inject from the activity instead of with the fragment's own view.
     */
    class ToolbarViews {

        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;

        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;

        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(MySiteFragment.this.getActivity());
            // The result arrives in validationListener; only success leads to saveSiteInfo.
            validator.validate();
        }

        @OnClick(R.id.toolbar_clear)
        public void clear() {
            // Asks for confirmation first; only the positive button discards the edits.
            DialogHelper.displayCustomDialog(MySiteFragment.this.getActivity(), R.string.DeviceSettingsEraseMod, R.string.DeviceSettingsEraseModValid, R.string.btnCancel, true, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    discardChanges();

                }
            });
        }
    }

}
