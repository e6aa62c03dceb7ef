/*
 * Edits the postal address of the current site and then records its Sotel service. On view
 * creation it snapshots the site's address into siteInfo and fills five EditTexts. A shared
 * TextWatcher compares the fields with that snapshot after each edit and swaps the back button for
 * clear and validate. Validate runs Saripaar on the @NotEmpty fields. On success a progress dialog
 * opens, and either the address is sent and the current user reloaded, or the Sotel service is
 * updated directly. Each server path ends by dismissing the dialog and then either going back or
 * passing the error to handleServerFailure.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.CapitalizeFirstLetterHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.SotelContacts;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SotelEditAddressFragment extends GaltalorFragment {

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
    /**
     * Built in onViewCreatedSafe from the annotations on this fragment's fields; it reports to
     * validationListener.
     */
    private Validator validator;
    /**
     * Baseline for isAddressChanged, with null site fields stored as "", taken once when the view
     * is created.
     */
    private HashMap<String, String> siteInfo;

    /**
     * Holds the toolbar buttons, which are built through ToolbarHelper rather than the fragment
     * layout and are bound separately by ToolbarHelper.inject. It is an inner class so its
     * handlers can reach the fragment's activity, validator and resetFields.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;
        @BindView(R.id.toolbar_back)
        ImageView mToolBarBack;

        /**
         * Back is shown only while nothing has changed (see updateToolbarButtons); it closes the
         * keyboard before leaving.
         */
        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_clear)
        public void clear() {

            DialogHelper.displayCustomDialog(getActivity(), R.string.DeviceSettingsEraseMod,
                R.string.DeviceSettingsEraseModValid, R.string.btnCancel, true, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        resetFields();
                    }
                });
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());
            validator.validate();
        }
    }

    /**
     * Created with the fragment; its button fields stay null until ToolbarHelper.inject runs in
     * onCreateView.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sotel_edit_site, container, false);

        // Binds the five EditTexts from the inflated layout; onViewCreatedSafe reads them later,
        // so this must come first.
        ButterKnife.bind(this, view);

        // The title, validate, clear and back components are added before inject is called, so the
        // button views it binds are in place.
        ToolbarHelper.startNewToolbar(getActivity());

        // Title
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));

        // Validate button
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);

        // Clear button
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);

        // Back button on the left
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);

        ToolbarHelper.endNewToolbar(getActivity());

        ToolbarHelper.inject(toolbarViews, getActivity());

        return view;

    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Order matters: siteInfo must exist before anything calls updateToolbarState. The
        // watchers are added after populateFields, so filling the fields does not fire them.
        loadSiteInfo();
        populateFields();
        addTextWatchers();

        CapitalizeFirstLetterHelper.setWatcher(mEditTown);

        validator = new Validator(this);
        validator.setValidationListener(validationListener);

        SotelSetupActivity.getSotelActivity(getActivity()).setHeaderVisibility(View.GONE);

        DialogHelper.dismissProgressDialog();

        // Initial state: the fields equal the snapshot, so back is visible and clear and validate
        // are hidden. This holds for null site fields too, because setText(null) shows an empty
        // field, matching the "" stored in siteInfo.
        updateToolbarState();
    }

    private void loadSiteInfo() {
        // Assumes a current site is set, since its fields are read directly.
        final Site site = CurrentSession.getCurrentSite();
        this.siteInfo = new HashMap<>();
        // Nulls become "", so isAddressChanged always calls equals on a non-null String, and an
        // empty field counts as unchanged.
        siteInfo.put("address", site.address1 == null ? "" : site.address1);
        siteInfo.put("address_more", site.address2 == null ? "" : site.address2);
        siteInfo.put("address_zip", site.zip_code == null ? "" : site.zip_code);
        siteInfo.put("complement", site.complement == null ? "" : site.complement);
        siteInfo.put("address_town", site.city == null ? "" : site.city);
    }

    private void populateFields() {
        UxHelper.setClearErrorOnTextChange(mEditAddress, mEditAddressMore, mEditZip, mEditTown,
                                           mEditComplement);

        final Site site = CurrentSession.getCurrentSite();
        // resetFields also calls this method. By then the watchers are attached, so each setText
        // recomputes the toolbar state.
        mEditAddress.setText(site.address1);
        mEditAddressMore.setText(site.address2);
        mEditTown.setText(site.city);
        mEditZip.setText(site.zip_code);
        mEditComplement.setText(site.complement);
    }

    private void addTextWatchers() {
        mEditAddress.addTextChangedListener(textWatcher);
        mEditAddressMore.addTextChangedListener(textWatcher);
        mEditTown.addTextChangedListener(textWatcher);
        mEditZip.addTextChangedListener(textWatcher);
        mEditComplement.addTextChangedListener(textWatcher);
    }

    /**
     * One watcher is shared by all five fields. It ignores which field changed and recomputes the
     * whole toolbar state after each edit.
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

    private AdapterView.OnItemSelectedListener itemSelectedListener
        = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateToolbarState();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateToolbarState();
        }
    };

    private void updateToolbarState() {
        boolean isSomethingChanged = isAddressChanged();
        updateToolbarButtons(isSomethingChanged);
    }

    private boolean isAddressChanged() {

        // The non-short-circuit | reads every field, and any one difference makes the result true.
        // Example: snapshot zip "75001" and field "75002" give true, which shows clear and
        // validate and hides back.
        return !siteInfo.get("address").equals(mEditAddress.getText().toString())
            | !siteInfo.get("address_more").equals(mEditAddressMore.getText().toString())
            | !siteInfo.get("complement").equals(mEditComplement.getText().toString())
            | !siteInfo.get("address_zip").equals(mEditZip.getText().toString())
            | !siteInfo.get("address_town").equals(mEditTown.getText().toString());

    }

    private void updateToolbarButtons(boolean isSomethingChanged) {

        // Back and the clear/validate pair are never visible together. INVISIBLE keeps their
        // layout space, so the toolbar does not shift.
        toolbarViews.mToolBarBack.setVisibility(isSomethingChanged ? View.INVISIBLE : View.VISIBLE);
        toolbarViews.mToolBarClear.setVisibility(isSomethingChanged ? View.VISIBLE : View.INVISIBLE);
        toolbarViews.mToolBarValidate
            .setVisibility(isSomethingChanged ? View.VISIBLE : View.INVISIBLE);

    }

    private void resetFields() {
        // Restores the fields from CurrentSession's site rather than siteInfo. If the site is
        // unchanged since view creation, isAddressChanged is then false.
        populateFields();
        UxHelper.hideSoftKeyboard(getActivity());
        updateToolbarState();
    }

    /**
     * Saves the address. submitSotel picks the step after the user reload: true goes on to
     * submitSotelService, and false closes the screen. The shown code calls it only with false.
     */
    private void submitAddressChange(final boolean submitSotel) {

        // Compares with the site's stored zip, not siteInfo. A null stored zip never equals the
        // field's string, so the authorities are cleared in that case too.
        if (!mEditZip.getText().toString().equals(CurrentSession.getCurrentSite().zip_code)) {
            // Reset the list of authorities if zip code is different
            ServicesContext.getInstance().clearAuthorities();
        }

        // Label, timezone and police phone number are resent unchanged from the current site,
        // alongside the five edited fields.
        ApplicationBuzz.getApiClient()
            .changeSiteInfo(CurrentSession.getCurrentSite().site_id,
                            CurrentSession.getCurrentSite().label, null,
                            CurrentSession.getCurrentSite().timezone,
                            mEditAddress.getText().toString(), mEditAddressMore.getText().toString(),
                            mEditZip.getText().toString(), mEditTown.getText().toString(), null,
                            null, CurrentSession.getCurrentSite().police_phone_number, null,
                            mEditComplement.getText().toString(), new ApiCallback(this) {

                    @Override
                    public void onSuccessSafe(Object result) {
                        JSONObject json = (JSONObject) result;
                        onSiteChangeSuccess(json);
                    }

                    @Override
                    public void onFailureSafe(int ret, String error, JSONObject content) {
                        // The progress dialog opened in onValidationSucceeded is dismissed on
                        // every failure path before the error is handled.
                        DialogHelper.dismissProgressDialog();
                        SotelEditAddressFragment.this.handleServerFailure(ret, error, content);
                    }

                    public void onSiteChangeSuccess(JSONObject json) {
                        // The returned JSON is not read; success only triggers the user reload.
                        fetchCurrentUser(submitSotel);
                    }

                });
    }

    private void fetchCurrentUser(final boolean submitSotel) {

        // Reloads the current user after the site change; the returned User is not stored here.
        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object item) {
                User user = (User) item;
                onUserLoaded(user);
            }

            public void onUserLoaded(User user) {
                // With true the progress dialog stays open, because submitSotelService's callbacks
                // dismiss it.
                if (submitSotel) {
                    SotelEditAddressFragment.this.submitSotelService();
                }
                else {
                    DialogHelper.dismissProgressDialog();
                    SotelEditAddressFragment.this.getGaltalorActivity().onBackPressedSafe();
                }
            }

            @Override
            public void onFailureSafe(int cause, String errorCode, JSONObject errors) {
                DialogHelper.dismissProgressDialog();
                SotelEditAddressFragment.this.handleServerFailure(cause, errorCode, errors);
            }
        });
    }

    private void submitSotelService() {
        // Ensures the partner entry and its contact data exist, so the update call gets a non-null
        // service object.
        if (ServicesContext.getInstance().getPartners().sotel == null) {
            ServicesContext.getInstance().getPartners().sotel = new SotelService();
        }

        if (ServicesContext.getInstance().getPartners().sotel.data == null) {
            ServicesContext.getInstance().getPartners().sotel.data = new SotelContacts();
        }

        // Sends the service with the status "incomplete". On success the server's copy replaces
        // the local one in ServicesContext.
        ApplicationBuzz.getApiClient()
            .updateSotelService(CurrentSession.getCurrentSite().site_id,
                                ServicesContext.getInstance().getPartners().sotel,
                                "incomplete", new ApiCallback(this) {

                    @Override
                    public void onSuccessSafe(Object result) {
                        SotelService sotel = (SotelService) result;
                        onSotelUpdated(sotel);
                    }

                    public void onSotelUpdated(SotelService sotel) {
                        Log.e("SotelEditSiteFr",
                              "success update sotel " + sotel.toString());
                        ServicesContext.getInstance().getPartners().sotel = sotel;
                        DialogHelper.dismissProgressDialog();
                        SotelEditAddressFragment.this.getGaltalorActivity().onBackPressedSafe();
                    }

                    @Override
                    public void onFailureSafe(int ret, String error, JSONObject content) {
                        DialogHelper.dismissProgressDialog();
                        SotelEditAddressFragment.this.handleServerFailure(ret, error, content);
                    }

                });

    }

    private Validator.ValidationListener validationListener = new Validator.ValidationListener() {

        @Override
        public void onValidationSucceeded() {
            // Clears earlier errors on every field, optional ones included, before saving.
            mEditAddress.setError(null);
            mEditAddressMore.setError(null);
            mEditZip.setError(null);
            mEditTown.setError(null);
            mEditComplement.setError(null);
            // The dialog stays open across the chained calls, and whichever callback ends the flow
            // dismisses it.
            DialogHelper.displayProgressDialog(getActivity());
            // Rechecked here: an unchanged address skips the site update and goes straight to the
            // Sotel update.
            if (isAddressChanged()) {
                submitAddressChange(false);
            }
            else {
                submitSotelService();
            }
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // No progress dialog is opened on this path; only the failing fields are marked with
            // their messages.
            ValidatorHelper.displayEditTextError(getActivity(), errors);
        }
    };

}
