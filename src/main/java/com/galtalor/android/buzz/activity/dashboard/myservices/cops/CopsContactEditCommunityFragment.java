/*
 * Edits one COPS contact, the first or the second, held as the edited contact in ServicesContext
 * and sent to the server inside the whole COPS service. A shared TextWatcher copies the four text
 * fields into the edited contact on every change. updateToolbar then compares that contact with
 * the stored one and shows either back alone or validate and clear. The phone is picked in
 * ChangePhoneActivity, comes back through onActivityResult and is shown in national format.
 * Validating runs the Saripaar checks, then saveContact's code rules, then submitContact, whose
 * success replaces the cached service and leaves the screen; onCreateView must run before
 * onViewCreatedSafe, since updateToolbar uses the toolbar views it injects.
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
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.CopsContact;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

/**
 * The fragment used to identify a COPS contact.
 * Updates the global edited variable in the ServicesContext with the data compiled.
 */
public class CopsContactEditCommunityFragment extends GaltalorFragment
{
    @BindView(R.id.btn_next)
    Button mButton;
    @BindView(R.id.cops_contact_edit_pic)
    ImageView mContactBigPic;
    @BindView(R.id.cops_contact_select_owner_explain)
    TextView mContactSelectExplain;
    @BindView(R.id.cops_contact_select_phone_explain)
    TextView mContactPhoneExplain;
    @BindView(R.id.cops_contact_select_passcode_explain)
    TextView mContactPasscodeExplain;
    @BindView(R.id.cops_contact_select_duresscode_explain)
    TextView mContactDuresscodeExplain;
    @BindView(R.id.cops_contact_select_owner)
    Spinner mContactSpinner;
    /**
     * Saripaar checks this TextView too, so an empty phone fails validation; its text is set only
     * by showFormattedPhone from the edited contact, and the user changes it through editPhone.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_phone)
    TextView mContactSelectPhone;
    /**
     * Only its visibility is read here, by the toolbar's next(), to decide whether an empty phone
     * is reported before validation runs.
     */
    @BindView(R.id.cops_contact_all_fields)
    LinearLayout mAllContactFields;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_lastname)
    EditText mEditLastName;
    @BindView(R.id.cops_contact_other_fields)
    LinearLayout mOtherContactFields;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_firstname)
    EditText mEditFirstName;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_passcode)
    EditText mEditPasscode;
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.cops_contact_select_duresscode)
    EditText mEditDuresscode;
    /**
     * Set by getContactFragment and read back from the arguments. It chooses contact1 or contact2 for the picture, the
     * modification check and the save rules.
     */
    private boolean firstContact;
    /**
     * Null until onViewCreatedSafe creates it; both next() methods call validate() on it.
     */
    private Validator validator;

    /**
     * Holds views of the activity toolbar, bound by ToolbarHelper.inject in onCreateView rather
     * than from the fragment layout; as an inner class its click handlers reach the fragment's
     * fields and methods.
     */
    class ToolbarViews
    {
        @BindView(R.id.toolbar_back) ImageView mToolBarBack;
        @BindView(R.id.toolbar_validate) TintableImageView mToolBarValidate;
        @BindView(R.id.toolbar_clear) TintableImageView mToolBarClear;

        //region ButterKnife
        @OnClick(R.id.toolbar_back_click) public void back()
        {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        /**
         * Behaves exactly like back(): it leaves the screen and does not touch the edited contact
         * in ServicesContext.
         */
        @OnClick(R.id.toolbar_clear_click)
        public void clear() {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_validate_click)
        public void next()
        {
            UxHelper.hideSoftKeyboard(getActivity());
            // when all contact fields are shown, a phone number is required
            if(mAllContactFields.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mContactSelectPhone.getText().toString()))
            {
                SnackbarHelper.displayError(R.string.offer_cops_authorities_provide_phone , null , getActivity());
            }
            else
            {
                // Runs the @NotEmpty checks; the listener set in onViewCreatedSafe then either
                // saves or shows the field errors.
                validator.validate();
            }
        }
        //endregion
    }

    /**
     * Its view fields stay null until onCreateView injects them, so updateToolbar works only after
     * that.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    /**
     * Shared by the four EditTexts and not told which one changed, so each change copies all four
     * fields into the edited contact, keeping it equal to the form before updateToolbar compares
     * it.
     */
    private TextWatcher contactWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            Log.e("CopsCtctCommunityEdit", "change before, length "+s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            Log.e("CopsCtctCommunityEdit", "change after, length "+s.length());
            ServicesContext.getInstance().getEditedContact().duress_code = mEditDuresscode.getText().toString();
            ServicesContext.getInstance().getEditedContact().pass_code = mEditPasscode.getText().toString();
            ServicesContext.getInstance().getEditedContact().last_name = mEditLastName.getText().toString();
            ServicesContext.getInstance().getEditedContact().first_name = mEditFirstName.getText().toString();
            updateToolbar();
        }
    };

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_cops_setup_contact, container, false);
        // Binds the @BindView fields and the editPhone and next click handlers to this layout
        // before anything below uses them.
        ButterKnife.bind(this, view);
        // Without arguments firstContact keeps whatever it held, false for a fragment not made by
        // getContactFragment; with them the stored value wins, which also restores it after the
        // fragment is recreated.
        if (getArguments() != null) {
            firstContact = getArguments().getBoolean("firstContact");
        }
        // The toolbar is built in order: start, title, back, validate, clear, end; inject comes
        // last because it looks up the views these layouts just added.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity() , getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // This screen never offers an owner choice, so the spinner and its explanation stay
        // hidden.
        mContactSpinner.setVisibility(View.GONE);
        mContactSelectExplain.setVisibility(View.GONE);
        return view;
    }

    /**
     * Runs after onCreateView, so firstContact and the toolbar views are already set when the
     * picture and the toolbar state are chosen.
     */
    @Override protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession)
    {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);
        mContactBigPic.setVisibility(View.VISIBLE);
        mContactBigPic.setImageDrawable(getActivity().getResources().getDrawable(firstContact ? R.drawable.contact_1_big : R.drawable.contact_2_big));
        // With this button hidden, saving goes through the toolbar's validate action, which adds
        // the phone check.
        mButton.setVisibility(View.GONE);
        // The validator reads this fragment's five @NotEmpty fields: phone, last name, first name,
        // passcode and duress code.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener()
        {
            @Override public void onValidationSucceeded()
            {
                // Clears leftover errors on the two code fields before the values are copied and
                // saveContact applies its own code rules.
                mEditPasscode.setError(null);
                mEditDuresscode.setError(null);
                ServicesContext.getInstance().getEditedContact().duress_code = mEditDuresscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().pass_code = mEditPasscode.getText().toString();
                ServicesContext.getInstance().getEditedContact().first_name = mEditFirstName.getText().toString();
                ServicesContext.getInstance().getEditedContact().last_name = mEditLastName.getText().toString();
                saveContact();
            }

            @Override public void onValidationFailed(List<ValidationError> errors)
            {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
        mOtherContactFields.setVisibility(View.GONE);
        // fillFields runs before the first updateToolbar so the toolbar state reflects the contact
        // as loaded.
        fillFields();
        updateToolbar();
        showFormattedPhone();
        postDelayedSafe(new Runnable()
        {
            @Override public void run()
            {
                updateToolbar();
            }
        }, 500);
    }

    /**
     * Sets the texts before adding the watchers, so loading the stored values does not fire
     * contactWatcher; each call adds the watcher again, so calling it twice on the same views
     * would register it twice.
     */
    private void fillFields() {
        Log.e("CopsCtctCommunityEdit", "ini###ph " +ServicesContext.getInstance().getEditedContact().phone );
        Log.e("CopsCtctCommunityEdit", "ini###fi " +ServicesContext.getInstance().getEditedContact().first_name );
        mEditPasscode.setText(ServicesContext.getInstance().getEditedContact().pass_code);
        mEditDuresscode.setText(ServicesContext.getInstance().getEditedContact().duress_code);
        mEditFirstName.setText((ServicesContext.getInstance().getEditedContact().first_name));
        mEditLastName.setText((ServicesContext.getInstance().getEditedContact().last_name));
        Log.e("CopsCtctCommunityEdit", "init fields");
        mEditPasscode.addTextChangedListener(contactWatcher);
        mEditDuresscode.addTextChangedListener(contactWatcher);
        mEditLastName.addTextChangedListener(contactWatcher);
        mEditFirstName.addTextChangedListener(contactWatcher);
    }

    private void showFormattedPhone()
    {
        // A null phone is shown as empty. With region "" parsing succeeds only for international
        // numbers: "+14155550123" shows as "(415) 555-0123", while "4155550123" or "" throws
        // NumberParseException and the raw string is shown.
        String phone = ServicesContext.getInstance().getEditedContact().phone == null ? "" : ServicesContext.getInstance().getEditedContact().phone;
        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
        try
        {
            Phonenumber.PhoneNumber numbertest = instance.parse(phone, "");
            mContactSelectPhone.setText( instance.format(numbertest, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        }
        catch (NumberParseException e)
        {
            mContactSelectPhone.setText(phone);
            Log.e("CopsCtctCommunityEdit", "NumberParseException was thrown: " + e.toString());
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the reply to editPhone's request 40413 with RESULT_OK; the returned
        // "phoneres" value is stored raw and only the display is formatted, then the toolbar is
        // refreshed since the new phone can make the contact differ.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            ServicesContext.getInstance().getEditedContact().phone = data.getStringExtra("phoneres");
            showFormattedPhone();
            updateToolbar();
        }
    }

    //region Button Action

    @OnClick(R.id.cops_contact_select_phone) public void editPhone() {
        // Opens the phone picker with the current number, no explanation, the COPS title resource
        // id and US as country; the reply returns to onActivityResult under the same request code
        // 40413.
        Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
        intent.putExtra("number", ServicesContext.getInstance().getEditedContact().phone);
        intent.putExtra("showexplain", false);
        intent.putExtra("title", R.string.offer_cops_name);
        intent.putExtra("country", "US");
        startActivityForResult(intent, 40413);
    }

    /**
     * Runs the same validation as the toolbar's validate action but without its phone check; its
     * button is hidden in onViewCreatedSafe.
     */
    @OnClick(R.id.btn_next) public void next()
    {
        validator.validate();
    }

    //endregion

    private void updateToolbar()
    {
        // A modified contact shows validate and clear and hides back; an unchanged one shows only
        // back, so one way off the screen is always visible.
        boolean updated = isContactModified();
        toolbarViews.mToolBarBack.setVisibility(updated ? View.GONE : View.VISIBLE);
        toolbarViews.mToolBarValidate.setVisibility(updated ? View.VISIBLE : View.GONE);
        toolbarViews.mToolBarClear.setVisibility(updated ? View.VISIBLE : View.GONE);
    }

    private boolean isContactModified()
    {
        // The result rests on CopsContact.equals: for the first contact, any difference from the
        // stored contact1 counts as modified.
        if(firstContact)
        {
            return !ServicesContext.getInstance().getEditedContact().equals(ServicesContext.getInstance().getPartners().cops.data.contact1);
        }
        else
        {
            // The second contact counts as unchanged if it equals the stored contact2, or if there
            // is no stored contact2 and the edited one still has user_id "--"; for example,
            // contact2 null with user_id "--" gives false, so only back is shown.
            return ((ServicesContext.getInstance().getPartners().cops.data.contact2 == null && "--".equals(ServicesContext.getInstance().getEditedContact().user_id)) || ServicesContext.getInstance().getEditedContact().equals(ServicesContext.getInstance().getPartners().cops.data.contact2)) ? false : true;
        }
    }

    /**
     * For either contact, passcode and duress code must differ. For the second, its codes must
     * also differ from both codes of contact1, and passcode clashes are reported before duress
     * code clashes.
     */
    private void saveContact()
    {
        // Example: passcode "1234" with duress code "1234" shows the duress error and sends
        // nothing.
        if(firstContact)
        {
            // The cached contact1 is replaced while the request is built, so the request carries
            // the new contact; the saved one is put back at once and stays until the server's
            // answer replaces the service, so a failed save can be retried.
            if ( ! ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code))
            {
                CopsContact saved = ServicesContext.getInstance().getPartners().cops.data.contact1;
                ServicesContext.getInstance().getPartners().cops.data.contact1 = ServicesContext.getInstance().getEditedContact();
                submitContact();
                ServicesContext.getInstance().getPartners().cops.data.contact1 = saved;
            }
            else
            {
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
            }
        }
        else
        {
            // An empty passcode skips this equality check and goes on to the comparisons with
            // contact1's codes.
            if(!TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code) && ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getEditedContact().duress_code))
            {
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
            }
            else if(ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code) || ServicesContext.getInstance().getEditedContact().pass_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code))
            {
                // Example: with contact1 codes 1111 and 2222, a passcode of 2222 is rejected here
                // even if its own duress code is 3333.
                SnackbarHelper.displayError(R.string.offer_cops_passcode_choose_other_one, null, getActivity());
            }
            else if(ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.pass_code) || ServicesContext.getInstance().getEditedContact().duress_code.contentEquals(ServicesContext.getInstance().getPartners().cops.data.contact1.duress_code))
            {
                // Reached only when the passcode clashes with neither contact1 code; with the same
                // contact1, a duress code of 1111 is rejected here.
                SnackbarHelper.displayError(R.string.offer_cops_duresscode_choose_other_one, null, getActivity());
            }
            else
            {
                // A second contact missing either code is sent as no contact2 at all. As for the
                // first, the saved contact2 is put back once the request is built.
                CopsContact saved = ServicesContext.getInstance().getPartners().cops.data.contact2;
                if(TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().duress_code) || TextUtils.isEmpty(ServicesContext.getInstance().getEditedContact().pass_code)) {
                    ServicesContext.getInstance().getPartners().cops.data.contact2 = null;
                }
                else {
                    ServicesContext.getInstance().getPartners().cops.data.contact2 = ServicesContext.getInstance().getEditedContact();
                }
                submitContact();
                ServicesContext.getInstance().getPartners().cops.data.contact2 = saved;
            }
        }

    }

    /**
     * Sends the cached service, into which saveContact has just swapped the edited contact, with
     * its current status for the current site; the progress dialog stays up until either callback
     * dismisses it.
     */
    private void submitContact()
    {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().updateCopsService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().cops, ServicesContext.getInstance().getPartners().cops.status, new ApiCallback(this)
        {
            @Override public void onSuccessSafe(Object o)
            {
                onUpdateSucceeded((CopsService)o);
            }

            public void onUpdateSucceeded(CopsService CopsService)
            {
                DialogHelper.dismissProgressDialog();
                // The server's service replaces the cached one, superseding the old contact
                // saveContact put back, and the fragment leaves through onBackPressedSafe.
                ServicesContext.getInstance().getPartners().cops = CopsService;
                CopsContactEditCommunityFragment.this.getGaltalorActivity().onBackPressedSafe();
            }

            @Override public void onFailureSafe(int cause, String json_error, JSONObject content)
            {
                DialogHelper.dismissProgressDialog();
                // On failure the screen stays with the form intact, and handleServerFailure
                // reports the error.
                CopsContactEditCommunityFragment.this.handleServerFailure(cause, json_error, content);
            }
        });
    }

    /**
     * Sets firstContact and keeps it in the arguments. Use this instead of the constructor.
     */
    public static Fragment getContactFragment(boolean firstContact)
    {
        CopsContactEditCommunityFragment fragment = new CopsContactEditCommunityFragment();
        fragment.firstContact = firstContact;
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads back.
        args.putBoolean("firstContact", firstContact);
        fragment.setArguments(args);
        return fragment;
    }
}
