/*
 * Edits one of the two Sotel contacts of the current site's service, always working on the shared
 * edited contact held by ServicesContext. Selecting a spinner entry builds a contact through
 * contactForUser and stores it as the edited contact. Phone, fields, explanations and toolbar are
 * then refreshed from that contact. Typing copies the fields back into the edited contact and
 * compares it with the stored contact1 or contact2, which switches the toolbar between back and
 * validate/clear. After validation, saveContact puts the edited contact into the service and sends
 * the whole service; on success the server's service replaces the local one and the fragment goes
 * back.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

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
import com.galtalor.android.buzz.core.dao.SotelContact;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class SotelContactEditFragment extends GaltalorFragment {

    /**
     * Container of the contact fields. contactForUser hides it for the "--" entry and shows it for
     * a site user or a fresh "other" contact. ToolbarViews.next reads its visibility to decide
     * whether a phone is required.
     */
    @BindView(R.id.sotel_contact_all_fields)
    LinearLayout mAllContactFields;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_firstname)
    EditText mEditFirstName;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_lastname)
    EditText mEditLastName;

    /**
     * Extra fields, shown when a new "other" contact is started and hidden when a site user is
     * selected.
     */
    @BindView(R.id.sotel_contact_other_fields)
    LinearLayout mOtherContactFields;

    @BindView(R.id.sotel_contact_edit_pic)
    ImageView mContactBigPic;

    @BindView(R.id.btn_next)
    Button mButton;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.sotel_contact_select_passcode)
    EditText mEditPasscode;

    @BindView(R.id.sotel_contact_select_owner_explain)
    TextView mContactSelectExplain;

    @BindView(R.id.sotel_contact_select_passcode_explain)
    TextView mContactPasscodeExplain;

    @BindView(R.id.sotel_contact_select_phone)
    TextView mContactSelectPhone;

    @BindView(R.id.sotel_contact_select_phone_explain)
    TextView mContactPhoneExplain;

    @BindView(R.id.sotel_contact_select_owner)
    Spinner mContactSpinner;

    /**
     * True when editing contact1, false for contact2. It picks the picture, the explanations, how
     * the spinner is preselected, which stored contact the edits are compared with, and which save
     * path runs.
     */
    private boolean firstContact;

    // Validation of the fields
    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores firstContact from the arguments, so a recreated fragment keeps the slot chosen
        // in getContactFragment.
        View rootView = inflater.inflate(R.layout.fragment_sotel_setup_contact,container,false);
        if (getArguments() != null) {
            firstContact = getArguments().getBoolean("first_contact");
        }

        // Must run before the spinner listener is set below, since mContactSpinner is only
        // assigned by this bind.
        ButterKnife.bind(this, rootView);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(),
                R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(),
                getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(),
                R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(),
                R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(),
                R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());
        // Binds toolbarViews to the toolbar views just added; updateToolbar reads these fields, so
        // it depends on this call.
        ToolbarHelper.inject(toolbarViews, getActivity());

        mContactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("SotelContactEdit", "spinner selected : "+mContactSpinner.getSelectedItem().toString());
                // The selected item's text is the key passed to contactForUser: "--", "other" or a
                // user id. The edited contact is replaced first because the four refresh calls
                // after it all read it from ServicesContext.
                ServicesContext.getInstance().setSotelEditedContact(contactForUser(mContactSpinner.getSelectedItem().toString()));
                updatePhoneDisplay();
                fillContactFields();
                updateExplanations();
                updateToolbar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return rootView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User sessionUser) {
        super.onViewCreatedSafe(view, savedInstanceState, sessionUser);

        // Hides the activity header and shows the large picture for contact 1 or 2; the bottom
        // button is hidden below, leaving the toolbar validate icon to start saving.
        SotelSetupActivity.getSotelActivity(getActivity()).setHeaderVisibility(View.GONE);
        mContactBigPic.setVisibility(View.VISIBLE);
        mContactBigPic.setImageDrawable(getActivity().getResources().getDrawable(firstContact ?
                R.drawable.contact_1_big : R.drawable.contact_2_big));

        mButton.setVisibility(View.GONE);
        populateUserSpinner();

        // Validator(this) checks this fragment's @NotEmpty fields. On success the three texts are
        // written into the edited contact and saveContact runs; on failure the errors are shown on
        // the fields.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditPasscode.setError(null);
                ServicesContext.getInstance().getSotelEditedContact().pass_code = mEditPasscode.getText().toString();
                ServicesContext.getInstance().getSotelEditedContact().first_name = mEditFirstName.getText().toString();
                ServicesContext.getInstance().getSotelEditedContact().last_name = mEditLastName.getText().toString();
                saveContact();
            }

            @Override
            public void onValidationFailed(final List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
        // Re-evaluates the toolbar 500 ms after the view is created, in addition to the refreshes
        // on resume and on each spinner selection.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                updateToolbar();
            }
        }, 500);
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        updateToolbar();
    }

    /**
     * Preselects the spinner from the edited contact; for contact1 its user_id is passed as is.
     * For contact2 with no user_id, the key is "--" when there is also no last name and "other"
     * when there is one. This is the same test contactForUser uses to keep an existing "other"
     * contact: an empty user_id with a last name selects "other", and contactForUser then returns
     * that contact instead of a blank one.
     */
    private void populateUserSpinner() {
        if(firstContact){
            SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode,
                    ServicesContext.getInstance().getSotelEditedContact().user_id, true, null);
        } else {
            if(TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().user_id)){
                if(TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().last_name)) {
                    Log.e("SotelContactEdit", "1");
                    SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode,
                            "--", false, null);
                } else {
                    Log.e("SotelContactEdit", "2");
                    SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode,
                            "other", false, null);
                }
            } else {
                Log.e("SotelContactEdit", "3");
                SpinnerHelper.fillCopsUserSpinner(getActivity(), mContactSpinner, R.layout.spinner_item_editmode,
                        ServicesContext.getInstance().getSotelEditedContact().user_id, false, null);
            }
        }
    }

    private void fillContactFields(){
        Log.e("SotelContactEdit", "ini###ph "+ServicesContext.getInstance().getSotelEditedContact().phone);
        Log.e("SotelContactEdit", "ini###fi "+ServicesContext.getInstance().getSotelEditedContact().first_name);

        // Watchers are removed while the texts are set. Otherwise, setting the passcode would fire
        // afterTextChanged, copy the still-old first and last name texts into the edited contact,
        // and overwrite the names about to be shown. On the first call nothing is registered yet,
        // so the removals do nothing.
        mEditPasscode.removeTextChangedListener(textWatcher);
        mEditLastName.removeTextChangedListener(textWatcher);
        mEditFirstName.removeTextChangedListener(textWatcher);
        mEditPasscode.setText(ServicesContext.getInstance().getSotelEditedContact().pass_code);
        mEditFirstName.setText(ServicesContext.getInstance().getSotelEditedContact().first_name);
        mEditLastName.setText(ServicesContext.getInstance().getSotelEditedContact().last_name);
        Log.e("SotelContactEdit", "init fields");

        // Re-added only after all three texts are set, so that later typing updates the edited
        // contact.
        mEditPasscode.addTextChangedListener(textWatcher);
        mEditLastName.addTextChangedListener(textWatcher);
        mEditFirstName.addTextChangedListener(textWatcher);
    }

    /**
     * For contact1, the phone and passcode hints differ when the edited contact's user_id is the
     * session user's. For contact2, only the selection hint is set, and the other two texts are
     * left as they are.
     */
    private void updateExplanations(){
        if(firstContact){
            mContactSelectExplain.setText(R.string.offer_cops_first_contact_form);
            if(ServicesContext.getInstance().getSotelEditedContact().user_id.equals(CurrentSession.getSessionUser().user_id)){
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone_self)+"\n"+
                        getString(R.string.offer_cops_contact_form_phone_expl_self));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl_self);
            } else {
                mContactPhoneExplain.setText(getString(R.string.offer_cops_contact_form_check_phone)+"\n"+
                        getString(R.string.offer_cops_contact_form_phone_expl));
                mContactPasscodeExplain.setText(R.string.offer_cops_contact_form_passcode_expl);
            }
        } else {
            mContactSelectExplain.setText(R.string.offer_cops_second_contact_form);
        }
    }

    private void updatePhoneDisplay(){
        String phoneno = ServicesContext.getInstance().getSotelEditedContact().phone;
        phoneno = (phoneno == null) ? "" : phoneno;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Parsing with no default region succeeds only for numbers in international form with a
        // leading +, which are then shown in national format. Other input, including the empty
        // string, raises NumberParseException and is shown as stored.
        try {
            Phonenumber.PhoneNumber myNumberProto = phoneUtil.parse(phoneno, "");
            mContactSelectPhone.setText(phoneUtil.format(myNumberProto,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        }
        catch (NumberParseException nbe) {
            mContactSelectPhone.setText(phoneno);
            Log.e("SotelContactEdit", "NumberParseException was thrown: " + nbe.toString());
        }
    }

    /**
     * Builds the contact for a spinner key and, as a side effect, sets field visibility. When the
     * edited contact is kept, the same instance is returned, so later edits keep writing to it.
     */
    private SotelContact contactForUser(String user_id) {
        SotelContact contact = new SotelContact();
        switch(user_id){
            // "--" hides all fields and gives a blank contact whose user_id stays "--", which
            // hasContactChanged reads as no contact2. "other" keeps the edited contact when it is
            // already "other", or when it has no user_id but has a last name; otherwise it starts
            // a blank "other" contact with all fields shown. Any other key is a user id: the
            // edited contact is kept if it has that id, else names, email and phone are copied
            // from the current site's UserSite.
            case "--":
                mAllContactFields.setVisibility(View.GONE);
                contact.user_id = user_id;
                contact.email = "";
                contact.first_name = "";
                contact.last_name = "";
                contact.phone = "";
                break;
            case "other":
                if(user_id.equals(ServicesContext.getInstance().getSotelEditedContact().user_id)
                        || (TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().user_id)
                        && !TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().last_name))){
                    contact = ServicesContext.getInstance().getSotelEditedContact();
                } else {
                    mOtherContactFields.setVisibility(View.VISIBLE);
                    mAllContactFields.setVisibility(View.VISIBLE);
                    contact.user_id = user_id;
                    contact.email = "";
                    contact.first_name = "";
                    contact.last_name = "";
                    contact.phone = "";
                }
                break;
            default:
                mOtherContactFields.setVisibility(View.GONE);
                mAllContactFields.setVisibility(View.VISIBLE);
                if(user_id.equals(ServicesContext.getInstance().getSotelEditedContact().user_id)){
                    contact = ServicesContext.getInstance().getSotelEditedContact();
                } else {
                    UserSite site = CurrentSession.getCurrentSite().getUserSite(user_id);
                    contact.user_id = site.user_id;
                    contact.email = site.username;
                    contact.first_name = site.firstname;
                    contact.last_name = site.lastname;
                    contact.phone = site.phone;
                }
                break;
        }
        return contact;
    }

    /**
     * Factory for the fragment. The flag is set directly and also stored in the arguments, which
     * onCreateView reads back.
     */
    public static Fragment getContactFragment(boolean first){
        SotelContactEditFragment fragment = new SotelContactEditFragment();
        fragment.firstContact = first;
        Bundle args = new Bundle();
        args.putBoolean("first_contact", first);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After an edit in any of the three fields, copies all three texts into the edited contact. It
     * then refreshes the toolbar, so validate and clear appear as soon as the contact differs from
     * the stored one.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e("SotelContactEdit", "change before");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("SotelContactEdit", "change after");
            ServicesContext.getInstance().getSotelEditedContact().pass_code = mEditPasscode.getText().toString();
            ServicesContext.getInstance().getSotelEditedContact().last_name = mEditLastName.getText().toString();
            ServicesContext.getInstance().getSotelEditedContact().first_name = mEditFirstName.getText().toString();
            updateToolbar();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40413 is the request code passed by editPhone. The returned phone is stored in the
        // edited contact, which may now differ from the stored contact, hence the toolbar refresh.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            ServicesContext.getInstance().getSotelEditedContact().phone = data.getStringExtra(
                    "phoneres");
            updatePhoneDisplay();
            updateToolbar();
        }
    }

    @OnClick(R.id.sotel_contact_select_edit_phone)
    public void editPhone(){
        // Opens the phone editor with the current number and fixed options; its result comes back
        // through onActivityResult under the same request code.
        Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
        intent.putExtra("number", ServicesContext.getInstance().getSotelEditedContact().phone);
        intent.putExtra("showexplain", false);
        intent.putExtra("title", R.string.offer_cops_name);
        intent.putExtra("country", "US");
        startActivityForResult(intent, 40413);
    }

    @OnClick(R.id.btn_next)
    public void next(){
        // A visible but empty phone line blocks saving with an error; otherwise validation runs
        // and, on success, saves.
        if(mContactSelectPhone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
            SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone,null, getActivity());
        } else {
            validator.validate();
        }
    }
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Toolbar views, bound separately through ToolbarHelper.inject in onCreateView. Back and clear
     * both hide the keyboard and go back without sending anything.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_back)
        ImageView mToolBarBack;
        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;

        @OnClick(R.id.toolbar_back)
        public void back(){
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_validate)
        public void next(){
            UxHelper.hideSoftKeyboard(getActivity());
            // A phone is required only while the contact fields are shown, so the "--" entry,
            // which hides them, skips the phone check.
            if(mAllContactFields.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString())) {
                SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone,null, getActivity());
            } else {
                validator.validate();
            }
        }

        @OnClick(R.id.toolbar_clear)
        public void clear(){
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }

    /**
     * With changes, back is hidden and validate and clear are shown; without changes, only back is
     * shown.
     */
    private void updateToolbar(){
        boolean changed = hasContactChanged();
        toolbarViews.mToolBarBack.setVisibility(changed ? View.GONE : View.VISIBLE);
        toolbarViews.mToolBarValidate.setVisibility(changed ? View.VISIBLE : View.GONE);
        toolbarViews.mToolBarClear.setVisibility(changed ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares the edited contact with the stored contact1 or contact2 using SotelContact.equals.
     * For contact2, a missing stored contact counts as unchanged while "--" is selected. For
     * example, with stored contact2 null and edited user_id "--", changed is false; picking a site
     * user then makes it true.
     */
    private boolean hasContactChanged(){
        boolean changed;
        if(firstContact) {
            SotelContact go_contact = ServicesContext.getInstance().getPartners().sotel.data.contact1;
            changed = !ServicesContext.getInstance().getSotelEditedContact().equals(go_contact);
        } else {
            SotelContact go_contact = ServicesContext.getInstance().getPartners().sotel.data.contact2;
            changed =! ((go_contact == null && "--".equals(ServicesContext.getInstance().getSotelEditedContact().user_id))
                    || ServicesContext.getInstance().getSotelEditedContact().equals(go_contact));

        }
        return changed;
    }

    // Save the sotel contact
    private void saveContact(){
        // The first contact is stored as contact1 with no further checks. The request is built
        // from the service as it is sent, so the saved contact is put back at once: the service
        // keeps it until the server's answer replaces the service, and a failed save can be retried.
        if(firstContact) {
            SotelContact saved = ServicesContext.getInstance().getPartners().sotel.data.contact1;
            ServicesContext.getInstance().getPartners().sotel.data.contact1 = ServicesContext.getInstance().getSotelEditedContact();
            submitSotelService();
            ServicesContext.getInstance().getPartners().sotel.data.contact1 = saved;
        } else {
            // Contact2 may not reuse contact1's passcode; a match shows an error and nothing is
            // sent.
            if(ServicesContext.getInstance().getSotelEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().sotel.data.contact1.pass_code)){
                SnackbarHelper.displayError(R.string.offer_cops_passcode_choose_other_one, null, getActivity());
                return;
            } else {
                SotelContact saved = ServicesContext.getInstance().getPartners().sotel.data.contact2;
                // An empty passcode sends the service with contact2 removed.
                if (TextUtils.isEmpty(ServicesContext.getInstance().getSotelEditedContact().pass_code)) {
                    ServicesContext.getInstance().getPartners().sotel.data.contact2 = null;
                } else {
                    ServicesContext.getInstance().getPartners().sotel.data.contact2 = ServicesContext.getInstance().getSotelEditedContact();
                }
                submitSotelService();
                ServicesContext.getInstance().getPartners().sotel.data.contact2 = saved;
            }
        }
    }

    /**
     * Sends the whole Sotel service with its current status. The progress dialog is dismissed on
     * both outcomes. On failure the local service keeps the saved contacts.
     */
    private void submitSotelService(){
        DialogHelper.displayProgressDialog(getActivity());
        // Sends the current site's id, the whole Sotel service and its present status. On success
        // the returned service replaces the local one and the fragment goes back; on failure the
        // error goes to handleServerFailure.
        ApplicationBuzz.getApiClient().updateSotelService(CurrentSession.getCurrentSite().site_id,
                ServicesContext.getInstance().getPartners().sotel,
                ServicesContext.getInstance().getPartners().sotel.status,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        handleSavedSotel((SotelService) o);
                    }

                    public void handleSavedSotel(SotelService service) {
                        DialogHelper.dismissProgressDialog();
                        // Keep the service returned by the server
                        ServicesContext.getInstance().getPartners().sotel = service;
                        SotelContactEditFragment.this.getGaltalorActivity().onBackPressedSafe();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorDesc, JSONObject jsonError) {
                        DialogHelper.dismissProgressDialog();
                        SotelContactEditFragment.this.handleServerFailure(statusCode, errorDesc, jsonError);
                    }
                });
    }
}
