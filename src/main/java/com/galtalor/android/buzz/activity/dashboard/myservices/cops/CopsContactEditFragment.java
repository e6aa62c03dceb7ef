/*
 * Edits one contact of the cops service, the first or the second depending on firstContact,
 * working on the shared edited contact kept in ServicesContext. Choosing an owner in the spinner
 * rebuilds that contact through resolveContact, then refreshes the phone, form fields,
 * explanations and toolbar. Typing copies the four text fields back into the contact through
 * textWatcher. The toolbar shows back while the contact matches the stored one, and validate and
 * clear once it differs. Validate checks the phone, runs the Saripaar rules and then the passcode
 * and duress code rules, and sends the whole cops service. On success the server's copy replaces
 * the stored one and the screen closes.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.phone.AbstractChangePhoneActivity;
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.CopsContact;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class CopsContactEditFragment extends GaltalorFragment {

    @BindView(R.id.cops_contact_edit_pic)
    ImageView mContactBigPic;

    @BindView(R.id.cops_contact_select_owner)
    Spinner mContactSpinner;

    @BindView(R.id.cops_contact_select_owner_explain)
    TextView mContactSelectExplain;

    @BindView(R.id.cops_contact_select_duresscode_explain)
    TextView mContactDuresscodeExplain;

    @BindView(R.id.cops_contact_select_phone_explain)
    TextView mContactPhoneExplain;

    @BindView(R.id.cops_contact_select_phone)
    TextView mContactSelectPhone;

    @BindView(R.id.cops_contact_all_fields)
    LinearLayout mAllContactFields;

    @BindView(R.id.cops_contact_other_fields)
    LinearLayout mOtherContactFields;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_passcode)
    EditText mEditPasscode;

    @BindView(R.id.cops_contact_select_passcode_explain)
    TextView mContactPasscodeExplain;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_duresscode)
    EditText mEditDuresscode;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_firstname)
    EditText mEditFirstName;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_lastname)
    EditText mEditLastName;


    @BindView(R.id.btn_next)
    Button mButton;

    /**
     * True when editing contact1 and false for contact2. It picks the picture, the spinner
     * preselection, the explanation texts, which stored contact is compared, and which code rules
     * apply on save.
     */
    private boolean firstContact;

    /**
     * Built in onViewCreatedSafe; next and the toolbar validate button both call it, so neither
     * may run before the view is created.
     */
    private Validator validator;

    /**
     * Holder for the toolbar back, validate and clear views. ToolbarHelper.inject binds its fields
     * in onCreateView, and updateToolbar reads them.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    /**
     * Shared by all four EditTexts. After any edit it copies every field, not just the one that
     * changed, into the edited contact and refreshes the toolbar, so hasContactChanged sees the
     * current text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            Log.e("CopsContactEdit", "change before");
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("CopsContactEdit", "change after");
            ServicesContext.getInstance().getEditedContact().duress_code =mEditDuresscode.getText().toString();
            ServicesContext.getInstance().getEditedContact().pass_code =mEditPasscode.getText().toString();
            ServicesContext.getInstance().getEditedContact().last_name =mEditLastName.getText().toString();
            ServicesContext.getInstance().getEditedContact().first_name =mEditFirstName.getText().toString();
            updateToolbar();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The framework keeps arguments when it re-creates the fragment, but the direct assignment
        // in getContactFragment is lost then. The current field value is the fallback when the key
        // is absent.
        if (getArguments() != null) {
            firstContact = getArguments().getBoolean("first_contact", firstContact);
        }
        View root = inflater.inflate(R.layout.fragment_cops_setup_contact, container, false);

        ButterKnife.bind(this, root);

        // The toolbar is built in order: title, then back, validate and clear. It is injected only
        // after endNewToolbar, so the ToolbarViews fields can find those views.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));

        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());


        // Each selection replaces the edited contact first, because the phone display, form
        // fields, explanations and toolbar state all read it afterwards.
        mContactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("CopsContactEdit", "spinner selected : "+mContactSpinner.getSelectedItem().toString());
                ServicesContext.getInstance().setEditedContact(resolveContact(mContactSpinner.getSelectedItem().toString()));
                updatePhoneDisplay();
                initFormFields();
                updateExplanations();
                updateToolbar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return root;

    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);

        // The big picture differs for the first and second contact. btn_next is hidden, so saving
        // goes through the toolbar validate button.
        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);
        mContactBigPic.setVisibility(View.VISIBLE);
        mContactBigPic.setImageDrawable(getActivity().getResources().getDrawable(firstContact ?R.drawable.contact_1_big : R.drawable.contact_2_big));
        mButton.setVisibility(View.GONE);
        fillContactSpinner();



        // Validator(this) reads the Saripaar annotations on this fragment's fields.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // On success the code errors are cleared and the four fields are copied into the
                // edited contact again before the code rules in saveContactLocally run, so the
                // save uses exactly what is on screen.
                mEditPasscode.setError(null);
                mEditDuresscode.setError(null);
                ServicesContext.getInstance().getEditedContact().duress_code =mEditDuresscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().pass_code =mEditPasscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().first_name =mEditFirstName.getText().toString();
                ServicesContext.getInstance().getEditedContact().last_name =mEditLastName.getText().toString();
                saveContactLocally();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });


        // The toolbar state is refreshed once more 500 ms after the view is created.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                updateToolbar();
            }
        }, 500);

    }

    /**
     * Picks the spinner's preselected entry. Contact1 preselects its own user_id. For contact2, no
     * user_id and no last name gives "--", no user_id but a last name gives "other", and otherwise
     * its user_id is used. So a hand-entered contact2 with last_name "Doe" and no user_id opens on
     * "other".
     */
    private void fillContactSpinner() {
        if (firstContact){
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner,
                    R.layout.spinner_item_editmode, ServicesContext.getInstance().getEditedContact().user_id, true, null);
        } else {
            if (TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().user_id)) {
                if (TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().last_name)) {
                    Log.e("CopsContactEdit", "1"  );
                    SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner,
                            R.layout.spinner_item_editmode, "--", false, null);
                } else {
                    Log.e("CopsContactEdit", "2"  );
                    SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner,
                            R.layout.spinner_item_editmode, "other", false, null);
                }
            } else {
                Log.e("CopsContactEdit", "3"  );
                SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner,
                        R.layout.spinner_item_editmode, ServicesContext.getInstance().getEditedContact().user_id, false, null);
            }
        }
    }

    /**
     * Loads the edited contact into the four EditTexts. The watcher is detached first because each
     * setText would otherwise fire afterTextChanged and copy the other fields, still showing the
     * previous contact, over the new contact's values.
     */
    private void initFormFields(){

        Log.e("CopsContactEdit", "ini###ph "+ServicesContext.getInstance().getEditedContact().phone);
        Log.e("CopsContactEdit", "ini###fi "+ServicesContext.getInstance().getEditedContact().first_name);
        mEditPasscode.removeTextChangedListener(textWatcher);
        mEditDuresscode.removeTextChangedListener(textWatcher);
        mEditLastName.removeTextChangedListener(textWatcher);
        mEditFirstName.removeTextChangedListener(textWatcher);
        mEditPasscode.setText(ServicesContext.getInstance().getEditedContact().pass_code);
        mEditDuresscode.setText(ServicesContext.getInstance().getEditedContact().duress_code);
        mEditFirstName.setText(ServicesContext.getInstance().getEditedContact().first_name);
        mEditLastName.setText(ServicesContext.getInstance().getEditedContact().last_name);
        Log.e("CopsContactEdit", "init fields");
        mEditPasscode.addTextChangedListener(textWatcher);
        mEditDuresscode.addTextChangedListener(textWatcher);
        mEditLastName.addTextChangedListener(textWatcher);
        mEditFirstName.addTextChangedListener(textWatcher);
    }


    /**
     * For contact1, the phone, passcode and duress code texts depend on whether the chosen user_id
     * is the session user's. For contact2 only the selection text is set. user_id must be non-null
     * here when firstContact is true.
     */
    private void updateExplanations(){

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
     * Shows the phone in national format. Parsing with an empty region accepts only numbers with a
     * leading + and country code. So "+12025550100" becomes "(202) 555-0100", while a number
     * without the prefix, or the empty string used for null, throws and is shown unchanged.
     */
    private void updatePhoneDisplay(){

        String pn = ServicesContext.getInstance().getEditedContact().phone;
        if (pn == null) {
            pn = "";
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;
        try {
            number = phoneUtil.parse(pn, "");
            String phoneNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            mContactSelectPhone.setText(phoneNumber);
        } catch (NumberParseException e) {
            mContactSelectPhone.setText(pn);
            Log.e("CopsContactEdit", "NumberParseException was thrown: " + e.toString());
        }

    }

    /**
     * Builds the contact for a spinner entry and also shows or hides the field groups. "--" hides
     * every field and gives a blank contact. "other" keeps the current contact if it is already
     * "other" or has no user_id but a last name, and otherwise starts blank with the free-entry
     * fields shown. A site user keeps the current contact if it is the same user, and otherwise
     * copies name, email and phone from the site's UserSite. That lookup must find the id.
     */
    private CopsContact resolveContact(String user_id){

        CopsContact cc = new CopsContact();

        // The switch compares strings, so user_id must not be null; the spinner passes the
        // selected item's text.
        switch (user_id){
            case "--":
                mAllContactFields.setVisibility(View.GONE);
                // user_id "--" marks an unset contact. hasContactChanged treats it as unchanged
                // when no contact2 is stored.
                cc.user_id = user_id;
                cc.email = "";
                cc.first_name = "";
                cc.last_name = "";
                cc.phone = "";
                break;
            case "other":
                if (user_id.equals(ServicesContext.getInstance().getEditedContact().user_id)
                        || (TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().user_id)
                        && !TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().last_name))){
                    // The same instance is returned, so setEditedContact gets back the contact
                    // already being edited, and the visibility of the field groups is left as it
                    // was.
                    cc = ServicesContext.getInstance().getEditedContact();
                } else {
                    mOtherContactFields.setVisibility(View.VISIBLE);
                    mAllContactFields.setVisibility(View.VISIBLE);
                    cc.user_id = user_id;
                    cc.email = "";
                    cc.first_name = "";
                    cc.last_name = "";
                    cc.phone = "";
                }
                break;
            default:
                mOtherContactFields.setVisibility(View.GONE);
                mAllContactFields.setVisibility(View.VISIBLE);
                if (user_id.equals(ServicesContext.getInstance().getEditedContact().user_id)){
                    cc = ServicesContext.getInstance().getEditedContact();
                } else {
                    // A different site user is copied from the current site's UserSite, with
                    // username as the email. Pass and duress codes are not copied, so they keep a
                    // new CopsContact's values.
                    UserSite us = CurrentSession.getCurrentSite().getUserSite(user_id);
                    cc.user_id = us.user_id;
                    cc.email = us.username;
                    cc.first_name = us.firstname;
                    cc.last_name = us.lastname;
                    cc.phone = us.phone;
                }
                break;
        }
        return cc;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40413 is the request code editPhone sends. Only a RESULT_OK answer replaces the phone
        // with the "phoneres" extra. The toolbar is then refreshed because the contact may now
        // differ from the stored one.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            ServicesContext.getInstance().getEditedContact().phone = data.getStringExtra("phoneres");
            updatePhoneDisplay();
            updateToolbar();

        }
    }


    /**
     * firstContact is set on the instance here and also passed through the fragment arguments.
     */
    public static Fragment getContactFragment(boolean first){
        CopsContactEditFragment ceef = new CopsContactEditFragment();
        ceef.firstContact = first;
        Bundle args = new Bundle();
        args.putBoolean("first_contact", first);
        ceef.setArguments(args);
        return ceef;
    }


    @OnClick(R.id.cops_contact_select_phone)
    public void editPhone(){
        // Opens ChangePhoneActivity on the current phone, with the title passed as a string
        // resource id. The answer comes back to onActivityResult with the same request code.
        final Intent i = new Intent(getActivity(), ChangePhoneActivity.class);
        i.putExtra("number", ServicesContext.getInstance().getEditedContact().phone);
        i.putExtra("showexplain", false);
        i.putExtra("title", R.string.offer_cops_name);
        i.putExtra("country", "US");
        startActivityForResult(i, 40413);
    }

    @OnClick(R.id.btn_next)
    public void next(){
        // The phone is required whenever its text view is visible; only then do the Saripaar rules
        // run. The button itself is hidden in onViewCreatedSafe.
        if (mContactSelectPhone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
            SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
        } else {
            validator.validate();
        }
    }




    private void updateToolbar() {

        // Computed once, so the three views always agree: either back alone, or validate and clear
        // together.
        final boolean hasChanged = hasContactChanged();

        toolbarViews.mToolBarBack.setVisibility(hasChanged ? View.GONE : View.VISIBLE);
        toolbarViews.mToolBarValidate.setVisibility(hasChanged ? View.VISIBLE : View.GONE);
        toolbarViews.mToolBarClear.setVisibility(hasChanged ? View.VISIBLE : View.GONE);
    }

    private boolean hasContactChanged() {
        // Starts as changed. Contact1 counts as unchanged only when CopsContact.equals matches it.
        // Contact2 also counts as unchanged when none is stored and the spinner is on "--". For
        // example, a second contact never set up and left on "--" gives false, and only back is
        // shown.
        boolean result = true;

        if (firstContact) {
            CopsContact contact1 =  ServicesContext.getInstance().getPartners().cops.data.contact1;
            if (ServicesContext.getInstance().getEditedContact().equals(contact1)){
                result = false;
            }
        } else {
            CopsContact contact2 =  ServicesContext.getInstance().getPartners().cops.data.contact2;
            result = !((contact2 == null && "--".equals(ServicesContext.getInstance().getEditedContact().user_id)) || ServicesContext.getInstance().getEditedContact().equals(contact2));
        }

        return result;
    }

    /**
     * These code rules apply after field validation. A contact's passcode must differ from its own
     * duress code. The second contact's passcode and duress code must also each differ from both
     * of contact1's codes, so contact1 must exist. The contentEquals calls need non-null
     * codes. If the second contact's passcode or duress code is empty, contact2 is sent cleared
     * instead of stored.
     */
    private void saveContactLocally(){

        if (firstContact){
            if (ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code)){
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
            } else {
                // The stored contact is assigned while the request is built, then the saved one is
                // put back: partners keeps it until the server's answer, so a failed save can be
                // retried.
                CopsContact saved = ServicesContext.getInstance().getPartners().cops.data.contact1;
                ServicesContext.getInstance().getPartners().cops.data.contact1 = ServicesContext.getInstance().getEditedContact();
                saveCopsService();
                ServicesContext.getInstance().getPartners().cops.data.contact1 = saved;
            }

        } else {


            // The own-code check is skipped when the passcode is empty, so an empty pair moves on
            // to the checks against contact1.
            if (!TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code)
                    && ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code)){
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
            } else if (ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code)
                    || ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code)){


                SnackbarHelper.displayError(R.string.offer_cops_passcode_choose_other_one, null, getActivity());
            } else {
                // With contact1 codes 1234 and 9999, a second passcode of 9999 fails above with
                // offer_cops_passcode_choose_other_one. A second duress code of 1234 fails here.
                if (ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code)
                        || ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code)){
                    SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
                } else {

                    CopsContact saved = ServicesContext.getInstance().getPartners().cops.data.contact2;
                    // If either code is empty, the service is sent with contact2 set to null
                    // instead of the edited contact.
                    if (TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().duress_code)
                            || TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code)) {
                        ServicesContext.getInstance().getPartners().cops.data.contact2 = null;

                    } else {
                        ServicesContext.getInstance().getPartners().cops.data.contact2 = ServicesContext.getInstance().getEditedContact();
                    }
                    saveCopsService();
                    ServicesContext.getInstance().getPartners().cops.data.contact2 = saved;
                }
            }
        }
    }

    private void saveCopsService() {
        // The progress dialog is dismissed in both callbacks. The whole cops object from partners
        // is sent with its current status, so saveContactLocally must place the contact there
        // before this call.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().updateCopsService(
                CurrentSession.getCurrentSite().site_id,
                ServicesContext.getInstance().getPartners().cops,
                ServicesContext.getInstance().getPartners().cops.status,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object object) {
                        // The result is cast to CopsService; onCopsSaved is a plain method of this
                        // callback, not an override.
                        onCopsSaved((CopsService) object);
                    }

                    public void onCopsSaved(CopsService cops) {
                        DialogHelper.dismissProgressDialog();
                        // The server's CopsService replaces the stored one, which is how the new
                        // contact is kept locally; then the screen is left.
                        ServicesContext.getInstance().getPartners().cops = cops;
                        getGaltalorActivity().onBackPressedSafe();
                    }

                    @Override
                    public void onFailureSafe(int code, String error, JSONObject errorParameters) {
                        DialogHelper.dismissProgressDialog();
                        // On failure partners still holds the previous cops object, because the
                        // stored contact was put back right after the request was built.
                        handleServerFailure(code, error, errorParameters);
                    }
                }
        );
    }

    /**
     * Bound to the views added to the activity toolbar in onCreateView, not to the fragment
     * layout. Clear and back both hide the keyboard and leave without calling the API.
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
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());
            // Unlike next on btn_next, the phone is required only while the contact field group is
            // shown, so "--", which hides that group, skips the phone check.
            if (mAllContactFields.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
                SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone, null, getActivity());
            } else {
                validator.validate();
            }
        }

        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
