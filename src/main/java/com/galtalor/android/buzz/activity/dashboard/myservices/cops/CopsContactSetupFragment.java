/*
 * Fragment form that fills in one of the two contacts for the cops service, either contact1 or
 * contact2 according to firstContact. The contact being edited lives in the ServicesContext
 * singleton and is shared by every method here. Picking a spinner entry replaces it through
 * resolveContact and then refreshes the phone, name fields and explanations. The phone is changed
 * through ChangePhoneActivity and comes back in onActivityResult. Either next handler checks the
 * phone, runs the Saripaar validator and then proceedToNextStep, which compares the codes, stores
 * the contact and opens the next fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.phone.AbstractChangePhoneActivity;
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.dao.CopsContact;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

public class CopsContactSetupFragment extends GaltalorFragment {

    @BindView(R.id.cops_contact_select_phone_explain) TextView mContactPhoneExplain;
    @BindView(R.id.cops_contact_select_owner_explain) TextView mContactSelectExplain;
    @BindView(R.id.cops_contact_select_passcode_explain) TextView mContactPasscodeExplain;
    @BindView(R.id.cops_contact_select_duresscode_explain) TextView mContactDuresscodeExplain;
    @BindView(R.id.btn_next) Button mButton;

    @BindView(R.id.cops_contact_select_owner) Spinner mContactSpinner;
    /**
     * The fields marked NotEmpty are the ones the Saripaar validator checks, each reporting the
     * mandatory-field message.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_phone)    TextView mContactSelectPhone;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_firstname)  EditText mEditFirstName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_lastname)  EditText mEditLastName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_passcode)   EditText mEditPasscode;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_duresscode) EditText mEditDuresscode;

    @BindView(R.id.cops_contact_edit_pic)   ImageView mContactBigPic;

    @BindView(R.id.cops_contact_all_fields) LinearLayout mAllContactFields;
    @BindView(R.id.cops_contact_other_fields) LinearLayout mOtherContactFields;

    /**
     * Set by getContactFragment and restored from the fragment arguments. It picks the spinner
     * contents, header step, explanation texts and which contact slot receives the result.
     */
    private boolean firstContact;
    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cops_setup_contact, container, false);
        ButterKnife.bind(this, view);
        // Falls back to the field's current value when the argument is missing, so a fragment
        // built by getContactFragment keeps its setting either way.
        if (getArguments() != null)
            firstContact = getArguments().getBoolean("firstContact", firstContact);

        // TOOLBAR
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // Clear and validate are hidden, so the form advances through btn_next and leaves through
        // back.
        toolbarViews.mToolBarClear.setVisibility(View.GONE);
        toolbarViews.mToolBarValidate.setVisibility(View.GONE);
        return view;
    }

    /**
     * Initialized at declaration, so the inject call in onCreateView always has a target.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Inner, non-static class, so its click handlers can reach the fragment's views, activity and
     * validator.
     */
    class ToolbarViews {

        @BindView(R.id.toolbar_back)      ImageView mToolBarBack;
        @BindView(R.id.toolbar_validate)  TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear)     TintableImageView mToolBarClear;

        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        /**
         * Behaves exactly like back: hides the keyboard and goes back.
         */
        @OnClick(R.id.toolbar_clear)
        public void clear() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        /**
         * Repeats the fragment's own next check, so both buttons gate validation the same way.
         */
        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());
            // The phone is required only while the contact fields are visible, so the "--" choice,
            // which hides them, skips straight to validation.
            if (mAllContactFields.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
                SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
            } else {
                validator.validate();
            }
        }
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Each selection replaces the edited contact before the three refresh calls, because they
        // all read from it.
        mContactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("CopsContactSetup", "spinner selected : "+mContactSpinner.getSelectedItem().toString());

                ServicesContext.getInstance().setEditedContact(resolveContact(mContactSpinner.getSelectedItem().toString()));
                updatePhoneDisplay();

                populateFields();
                updateExplanations();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The header step is 1 for the first contact and 2 for the second.
        CopsSetupActivity.getCopsActivity(getActivity()).setHeader(0, firstContact ? 1 : 2);
        mContactBigPic.setVisibility(View.GONE);
        mButton.setText(R.string.btn_next);

        // The selection listener is registered before the spinner is filled.
        fillContactSpinner();

        // validator
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clears leftover code errors, then copies the four text fields into the edited
                // contact. The phone is not copied here because onActivityResult already stores
                // it.
                mEditPasscode.setError(null);
                mEditDuresscode.setError(null);
                ServicesContext.getInstance().getEditedContact().duress_code = mEditDuresscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().pass_code = mEditPasscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().first_name = mEditFirstName.getText().toString();
                ServicesContext.getInstance().getEditedContact().last_name = mEditLastName.getText().toString();
                proceedToNextStep();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

    }

    /**
     * For the first contact it passes the edited contact's user_id and true; for the second it
     * passes null, false and contact1's user_id.
     */
    private void fillContactSpinner() {
        if (firstContact)
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode, ServicesContext.getInstance().getEditedContact().user_id, firstContact, null);
        else
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode, null, false, ServicesContext.getInstance().getPartners().cops.data.contact1.user_id);
    }

    /**
     * Names are loaded from the edited contact, while both codes are always blanked, so codes must
     * be typed again after every selection.
     */
    private void populateFields() {
        Log.e("CopsContactSetup", "ini###ph "+ServicesContext.getInstance().getEditedContact().phone);
        Log.e("CopsContactSetup", "ini###fi "+ServicesContext.getInstance().getEditedContact().first_name);
        mEditFirstName.setText(ServicesContext.getInstance().getEditedContact().first_name);
        mEditLastName.setText(ServicesContext.getInstance().getEditedContact().last_name);
        mEditPasscode.setText("");
        mEditDuresscode.setText("");
        Log.e("CopsContactSetup", "init fields "+mEditPasscode.getText()+" / "+mEditDuresscode.getText());
    }

    /**
     * For the first contact the texts depend on whether the edited contact is the session user.
     * For the second contact only the selection text is set, and the other explanations keep
     * whatever they already show.
     */
    private void updateExplanations() {

        if (firstContact) {
            mContactSelectExplain.setText(R.string.offer_cops_first_contact_form);
            if (ServicesContext.getInstance().getEditedContact().user_id.equals(CurrentSession.getSessionUser().user_id)) {
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone_self) + "\n" + getString(R.string.offer_cops_contact_form_phone_expl_self));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl_self);
                mContactDuresscodeExplain.setText(R.string.offer_cops_contact_form_duresscode_expl_self);
            } else {
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone) + "\n" + getString(R.string.offer_cops_contact_form_phone_expl));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl);
                mContactDuresscodeExplain.setText(R.string.offer_cops_contact_form_duresscode_expl);
            }

        } else {
            mContactSelectExplain.setText(R.string.offer_cops_second_contact_form);
        }
    }

    /**
     * Only numbers starting with "+1" are kept; anything else becomes empty. Parsing with an empty
     * region needs that leading "+". For example, "+12025550123" is shown as "(202) 555-0123". An
     * empty string fails to parse, and the catch then displays it unchanged.
     */
    private void updatePhoneDisplay() {
        String phone = ServicesContext.getInstance().getEditedContact().phone;
        if (phone == null || !phone.startsWith("+1"))
            phone = "";
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(phone, "");
            mContactSelectPhone.setText(phoneUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            mContactSelectPhone.setText(phone);
            Log.e("CopsContactSetup", "NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * Simply get contact from user_id
     */
    private CopsContact resolveContact(String user_id) {

        CopsContact contact = new CopsContact();

        switch (user_id) {

            // "--" hides every contact field and yields a contact whose strings are all empty.
            case "--" :
                mAllContactFields.setVisibility(View.GONE);
                contact.user_id = user_id;
                contact.email = "";
                contact.first_name = "";
                contact.last_name = "";
                contact.phone = "";
                break;

            // "other" shows the free-entry fields and starts a blank contact whose user_id is
            // "other".
            case "other" :
                if (!ServicesContext.getInstance().getEditedContact().user_id.equals(user_id)) {
                    mOtherContactFields.setVisibility(View.VISIBLE);
                    mAllContactFields.setVisibility(View.VISIBLE);
                    contact.user_id = user_id;
                    contact.email = "";
                    contact.first_name = "";
                    contact.last_name = "";
                    contact.phone = "";
                } else
                    contact = ServicesContext.getInstance().getEditedContact();
                break;

            default :
                // everything is filled
                mOtherContactFields.setVisibility(View.GONE);
                mAllContactFields.setVisibility(View.VISIBLE);
                if (!ServicesContext.getInstance().getEditedContact().user_id.equals(user_id)) {
                    // Names, email and phone are copied from the current site's record for that
                    // user.
                    UserSite userSite = CurrentSession.getCurrentSite().getUserSite(user_id);
                    contact.user_id = userSite.user_id;
                    contact.email = userSite.username;
                    contact.first_name = userSite.firstname;
                    contact.last_name = userSite.lastname;
                    contact.phone = userSite.phone;
                } else
                    contact = ServicesContext.getInstance().getEditedContact();
                break;
        }
        return contact;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 40413 is the request code used by editPhone, and RESULT_OK is the result that carries
        // "phoneres". data is assumed present in that case.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            // The returned number replaces the edited contact's phone and is redrawn, so a number
            // outside "+1" shows as empty.
            ServicesContext.getInstance().getEditedContact().phone = data.getStringExtra("phoneres");
            updatePhoneDisplay();
        }
    }

    @OnClick(R.id.cops_phone_button)
    public void editPhone() {
        // Typed names are saved into the edited contact before leaving, since populateFields reads
        // names from there rather than from the views.
        ServicesContext.getInstance().getEditedContact().first_name = mEditFirstName.getText().toString();
        ServicesContext.getInstance().getEditedContact().last_name = mEditLastName.getText().toString();
        Intent i = new Intent(getActivity(), ChangePhoneActivity.class);
        i.putExtra("number", ServicesContext.getInstance().getEditedContact().phone);
        i.putExtra("showexplain", false);
        i.putExtra("title", R.string.offer_cops_name);
        // The "US" country matches the "+1" filter in updatePhoneDisplay.
        i.putExtra("country", "US");
        startActivityForResult(i, 40413);
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Same gate as the toolbar's next: a visible form with an empty phone shows an error
        // instead of validating.
        if (mAllContactFields.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
            SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
        } else {
            validator.validate();
        }
    }

    /**
     * Runs only after validation succeeds. Each failed check shows a snackbar and returns without
     * storing anything.
     */
    private void proceedToNextStep() {

        if (firstContact) {
            // check passcodes different
            if (ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code)) {
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
                return;
            }
            // ok next
            ServicesContext.getInstance().getPartners().cops.data.contact1 = ServicesContext.getInstance().getEditedContact();
            getGaltalorActivity().changeFragment(getContactFragment(false));
        } else {
            // check passcodes different
            if (!TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code)
                    && ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code)) {
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
                return;
            }
            // check passcodes not equal to other
            if (ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code)
                    || ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code)) {
                SnackbarHelper.displayError(R.string.offer_cops_passcode_choose_other_one, null, getActivity());
                return;
            }
            if (ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code)
                    || ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code)) {
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
                return;
            }
            // complete duresscode and passcode or none
            if (TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().duress_code) || TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code)) {
                ServicesContext.getInstance().getPartners().cops.data.contact2 = null;
            } else {
                // save second contact
                ServicesContext.getInstance().getPartners().cops.data.contact2 = ServicesContext.getInstance().getEditedContact();
            }
            getGaltalorActivity().changeFragment(CopsAuthoritySetupFragment.getAuthorityFragment(false));
        }
    }

    /**
     * get the right contact fragment
     */
    static public Fragment getContactFragment(boolean isFirstContact) {
        CopsContactSetupFragment copsSetupContactFragment = new CopsContactSetupFragment();
        copsSetupContactFragment.firstContact = isFirstContact;
        Bundle args = new Bundle();
        args.putBoolean("firstContact", isFirstContact);
        copsSetupContactFragment.setArguments(args);
        return copsSetupContactFragment;
    }

}
