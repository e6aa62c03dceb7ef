/*
 * Lets the user pick and fill in one of two Sotel contacts, the first or the second, depending on
 * the firstContact flag. Selecting a spinner entry builds a contact into the shared
 * ServicesContext edited contact, and the phone, name and explanation views are then refreshed
 * from it. Phone editing goes out to ChangePhoneActivity and comes back through onActivityResult.
 * Either next button checks the phone and then runs the Saripaar validator. On success the form is
 * copied into the edited contact and saved as contact1 or contact2 before the screen moves on. The
 * validator is created in onViewCreatedSafe, so next must not run before that.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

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
import com.galtalor.android.buzz.core.dao.SotelContact;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

public class SotelContactSetupFragment extends GaltalorFragment {

    /**
     * Its selection decides which contact is edited. The item text is treated as a user id, with
     * "--" and "other" as special entries (see getContactForUser).
     */
    @BindView(R.id.sotel_contact_select_owner) Spinner mContactSpinner;

    /**
     * getContactForUser shows or hides these two groups depending on the selected entry. next()
     * uses the visibility of the all-fields group to decide whether a phone is required.
     */
    @BindView(R.id.sotel_contact_other_fields) LinearLayout mOtherContactFields;
    @BindView(R.id.sotel_contact_all_fields) LinearLayout mAllContactFields;

    @BindView(R.id.sotel_contact_select_passcode_explain) TextView mContactPasscodeExplain;
    @BindView(R.id.sotel_contact_select_phone_explain) TextView mContactPhoneExplain;
    @BindView(R.id.sotel_contact_select_owner_explain) TextView mContactSelectExplain;

    /**
     * Checked as not empty, together with the three edit texts below, when validate() runs. It
     * holds the formatted phone text, not the raw stored number.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_phone) TextView mContactSelectPhone;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_firstname) EditText mEditFirstName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_lastname) EditText mEditLastName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_passcode) EditText mEditPasscode;

    @BindView(R.id.sotel_contact_edit_pic) ImageView mContactBigPic;
    @BindView(R.id.btn_next) Button mButton;

    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading the flag back from the arguments keeps it when the fragment is recreated without
        // getContactFragment. With no arguments, the field keeps its current value.
        if (getArguments() != null)
            firstContact = getArguments().getBoolean("firstContact", false);
        View rootView = inflater.inflate(R.layout.fragment_sotel_setup_contact, container, false);
        ButterKnife.bind(this, rootView);

        // The back, validate and clear components are added before endNewToolbar and inject,
        // because the holder binds all three as required views.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // Only the back button stays visible, which leaves the form's own next button as the way
        // forward.
        toolbarViews.mToolBarClear.setVisibility(View.GONE);
        toolbarViews.mToolBarValidate.setVisibility(View.GONE);

        // Each selection replaces the shared edited contact first, because the three refresh calls
        // that follow all read from it. initContactFields also empties the passcode, so changing
        // the selection discards any passcode already typed.
        mContactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("SotelContactSetup", "spinner selected : " + mContactSpinner.getSelectedItem().toString());

                ServicesContext.getInstance().setSotelEditedContact(getContactForUser(mContactSpinner.getSelectedItem().toString()));

                displayFormattedPhone();

                initContactFields();

                updateExplainTexts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        return rootView;
    }


    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // The second argument is 1 for the first contact and 2 for the second.
        SotelSetupActivity.getSotelActivity(getActivity()).setHeader(0, firstContact ? 1 : 2);

        mContactBigPic.setVisibility(View.GONE);
        mButton.setText(R.string.btn_next);

        // For the first contact, the edited contact's user_id is passed along with the flag. For
        // the second, contact1's user_id goes in the last argument instead.
        fillContactSpinner();

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditPasscode.setError(null);

                // Only the passcode and names are copied here. The phone is already in the edited
                // contact, set either by the spinner selection or by onActivityResult.
                ServicesContext.getInstance().getSotelEditedContact().pass_code = mEditPasscode.getText().toString();
                ServicesContext.getInstance().getSotelEditedContact().first_name = mEditFirstName.getText().toString();
                ServicesContext.getInstance().getSotelEditedContact().last_name = mEditLastName.getText().toString();

                saveContactAndContinue();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

    }

    /**
     * This is set through getContactFragment, kept in the arguments, and defaults to false.
     */
    private boolean firstContact;

    private void fillContactSpinner() {
        if (firstContact)
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode, ServicesContext.getInstance().getSotelEditedContact().user_id, firstContact, null);
        else
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode, null, false, ServicesContext.getInstance().getPartners().sotel.data.contact1.user_id);
    }

    private Validator validator;

    /**
     * Loads the names from the edited contact and always resets the passcode to empty, so a
     * passcode is never carried over between selections.
     */
    private void initContactFields() {
        Log.e("SotelContactSetup", "ini###ph " + ServicesContext.getInstance().getSotelEditedContact().phone);
        Log.e("SotelContactSetup", "ini###fi " + ServicesContext.getInstance().getSotelEditedContact().first_name);

        mEditFirstName.setText(ServicesContext.getInstance().getSotelEditedContact().first_name);
        mEditLastName.setText(ServicesContext.getInstance().getSotelEditedContact().last_name);

        mEditPasscode.setText("");

        Log.e("SotelContactSetup", "init fields " + mEditPasscode.getText());
    }

    /**
     * The phone and passcode explanations change only for the first contact. They use the self
     * wording when the edited contact is the session user. For the second contact, only the owner
     * explanation is set.
     */
    private void updateExplainTexts() {
        if (firstContact) {
            mContactSelectExplain.setText(R.string.offer_cops_first_contact_form);

            if (ServicesContext.getInstance().getSotelEditedContact().user_id.equals(CurrentSession.getSessionUser().user_id)) {
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone_self)+"\n"+getString(R.string.offer_cops_contact_form_phone_expl_self));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl_self);
            } else {
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone)+"\n"+getString(R.string.offer_cops_contact_form_phone_expl));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl);
            }
        } else
            mContactSelectExplain.setText(R.string.offer_cops_second_contact_form);

    }

    /**
     * A null phone is treated as empty. Parsing uses an empty region, so only numbers in
     * international form with a leading plus can parse and be shown in national format. Anything
     * else, including an empty phone, lands in the catch and is shown as stored.
     */
    private void displayFormattedPhone() {
        String phone = ServicesContext.getInstance().getSotelEditedContact().phone;

        if (phone==null)
            phone = "";

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "");
            mContactSelectPhone.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            mContactSelectPhone.setText(phone);
            Log.e("SotelContactSetup", "NumberParseException was thrown: " + e.toString());
        }
    }

    // find contact data by user_id
    private SotelContact getContactForUser(String user_id) {
        // The returned contact becomes the shared edited contact. Selecting "--" hides the whole
        // form and returns a contact with empty fields and user_id "--". Selecting the user id
        // already being edited returns that same edited object, so its phone and names survive
        // re-selection.
        SotelContact contact = new SotelContact();
        switch (user_id) {
            case "--":
                mAllContactFields.setVisibility(View.GONE);
                contact.user_id = user_id;
                contact.email = "";
                contact.first_name = "";
                contact.last_name = "";
                contact.phone = "";
                break;
            // For "other", a fresh blank contact is built only when the edited contact is not
            // already an "other" one. The reuse branch leaves field visibility as it was.
            case "other":
                if (ServicesContext.getInstance().getSotelEditedContact().user_id.equals(user_id))
                    contact = ServicesContext.getInstance().getSotelEditedContact();
                else {
                    mOtherContactFields.setVisibility(View.VISIBLE);
                    mAllContactFields.setVisibility(View.VISIBLE);
                    contact.user_id = user_id;
                    contact.email = "";
                    contact.first_name = "";
                    contact.last_name = "";
                    contact.phone = "";
                }
                break;
            // Any other text is a site user id. The extra fields hide, and unless that user is
            // already being edited, the names and phone are copied from the current site's
            // UserSite entry, with the username going into email.
            default:
                mOtherContactFields.setVisibility(View.GONE);
                mAllContactFields.setVisibility(View.VISIBLE);
                if (ServicesContext.getInstance().getSotelEditedContact().user_id.equals(user_id))
                    contact = ServicesContext.getInstance().getSotelEditedContact();
                else {
                    UserSite userSite = CurrentSession.getCurrentSite().getUserSite(user_id);
                    contact.user_id = userSite.user_id;
                    contact.email = userSite.username;
                    contact.first_name = userSite.firstname;
                    contact.last_name = userSite.lastname;
                    contact.phone = userSite.phone;
                }
        }

        return contact;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code must match the one sent from editPhone. Only RESULT_OK updates the
        // phone, which is read from the "phoneres" extra.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            ServicesContext.getInstance().getSotelEditedContact().phone = data.getStringExtra("phoneres");
            displayFormattedPhone();
        }
    }

    /**
     * Names typed so far are saved into the edited contact before leaving for ChangePhoneActivity.
     * The current phone goes out as "number", and 40413 is the request code that onActivityResult
     * checks.
     */
    @OnClick(R.id.sotel_contact_select_phone)
    public void editPhone() {
        ServicesContext.getInstance().getSotelEditedContact().first_name = mEditFirstName.getText().toString();
        ServicesContext.getInstance().getSotelEditedContact().last_name = mEditLastName.getText().toString();
        Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
        intent.putExtra("number", ServicesContext.getInstance().getSotelEditedContact().phone);
        intent.putExtra("showexplain", false);
        intent.putExtra("title", R.string.offer_cops_name);
        startActivityForResult(intent, 40413);
    }

    /**
     * A visible form with an empty phone field stops at a snackbar. A hidden form (the "--" entry)
     * or a filled phone goes on to validation, whose result arrives in the listener set in
     * onViewCreatedSafe.
     */
    @OnClick(R.id.btn_next)
    public void next() {
        if ((mAllContactFields.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(mContactSelectPhone.getText().toString()))
            SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
        else
            validator.validate();
    }

    /**
     * Inner holder for the toolbar buttons; being non-static, its handlers reach the fragment's
     * views, validator and activity. Clear and back both hide the keyboard and go back. next
     * repeats the fragment's next() after hiding the keyboard.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_back) ImageView mToolBarBack;
        @BindView(R.id.toolbar_validate) TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear) TintableImageView mToolBarClear;

        @OnClick(R.id.toolbar_clear)
        public void clear() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());

            if ((mAllContactFields.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(mContactSelectPhone.getText().toString()))
                SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
            else
                validator.validate();
        }

        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }


    /**
     * For the first contact, the edited contact becomes contact1 and a second-contact fragment
     * follows. For the second, a passcode equal to contact1's is refused with a snackbar.
     * Otherwise an empty passcode clears contact2, a non-empty one sets it, and the authority
     * fragment follows. For example, contact1 passcode "1234" with second passcode "1234" stays on
     * this screen.
     */
    private void saveContactAndContinue() {
        if (firstContact) {
            ServicesContext.getInstance().getPartners().sotel.data.contact1 = ServicesContext.getInstance().getSotelEditedContact();
            getGaltalorActivity().changeFragment(getContactFragment(false));
        } else {
            if (ServicesContext.getInstance().getSotelEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().sotel.data.contact1.pass_code))
                SnackbarHelper.displayError(R.string.offer_cops_passcode_choose_other_one, null, getActivity());
                // Il faut choisir un autre pass pour le 2e contact
            else {
                if (TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().pass_code))
                    ServicesContext.getInstance().getPartners().sotel.data.contact2 = null;
                else
                    ServicesContext.getInstance().getPartners().sotel.data.contact2 = ServicesContext.getInstance().getSotelEditedContact();

                getGaltalorActivity().changeFragment(SotelAuthoritySetupFragment.getAuthorityFragment());
            }
        }
    }
    /**
     * The flag is both set on the instance and put into the arguments, so it is correct at once
     * and still present after the fragment is recreated from its arguments.
     */
    public static Fragment getContactFragment(boolean firstContact) {
        SotelContactSetupFragment fragment = new SotelContactSetupFragment();

        fragment.firstContact = firstContact;
        Bundle args = new Bundle();
        args.putBoolean("firstContact", firstContact);
        fragment.setArguments(args);

        return fragment;
    }
}
