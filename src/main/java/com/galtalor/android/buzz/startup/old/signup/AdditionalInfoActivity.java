/*
 * Collects a user's first name, last name and phone number after sign-up and sends them to the
 * API. Saripaar annotations check the names. The phone is never typed here: it is picked in
 * ChangePhoneActivity and comes back through onActivityResult into phoneNumber, which is the value
 * submitted, while the field only shows a formatted copy. On a valid form, submitAdditionalInfo
 * swaps the button for a loader and calls changeUserAdditionalInfo. Success routes by the product
 * being installed and finishes; failure restores the button.
 */
package com.galtalor.android.buzz.startup.old.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.activity.installation.site.CreateSiteActivity;
import com.galtalor.android.buzz.activity.phone.AbstractChangePhoneActivity;
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.PreventDoubleClickHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.Phone;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class AdditionalInfoActivity extends GaltalorActivity {

    // *********************************
    // Variables
    // *********************************

    private String phoneNumber = "";
    /**
     * Built in onPrepareView, so it is null until that has run; it reports its result through the
     * listener set there.
     */
    private Validator validator;

    @BindView(R.id.edit_firstname)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditFirstname;    @BindView(R.id.edit_lastname)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditLastname;
    /**
     * Has no validation annotation; it only displays the chosen number, and touching it opens the
     * phone screen instead of editing.
     */
    @BindView(R.id.edit_phone)
    EditText mEditPhone;

    /**
     * The button and its loader trade visibility while a request is pending.
     */
    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;


    // *********************************
    // Lifecycle
    // *********************************

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        // Get back previous phone if set
        if (savedInstanceState != null) {
            // Reads back the raw number saved under the same "phone" key; getString gives null if
            // the key is absent.
            phoneNumber = savedInstanceState.getString("phone");
        }

        // Set content view
        setContentView(R.layout.activity_galtalor_additional_info);
        ToolbarHelper.setToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_validate_orange);
        // Binding comes after the toolbar component is added, so btn_toolbar_validate from that
        // component exists when toolbar_validate is wired.
        ButterKnife.bind(this);

        // Clear errors on text change
        UxHelper.setClearErrorOnTextChange(mEditFirstname, mEditLastname, mEditPhone);

        // The custom Phone annotation is registered before the Validator is built, so Saripaar
        // knows it when scanning this activity's fields.
        Validator.registerAnnotation(Phone.class);
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {

            // *********************************
            // From ValidationListener
            // *********************************

            @Override
            public void onValidationSucceeded() {
                // Clears errors left by an earlier failed attempt before submitting.
                mEditFirstname.setError(null);
                mEditLastname.setError(null);
                mEditPhone.setError(null);
                submitAdditionalInfo();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Errors are shown on their fields and nothing is submitted.
                ValidatorHelper.displayEditTextError(AdditionalInfoActivity.this, errors);
            }

        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the raw number across recreation; the key must match the one read in
        // onPrepareView.
        outState.putString("phone", phoneNumber);
    }


    // *********************************
    // ButterKnife
    // *********************************

    @OnClick(R.id.btn_toolbar_validate)
    public void toolbar_validate() {
        // The toolbar button and the bottom button share one validation path.
        validate();
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        // Validation
        UxHelper.hideSoftKeyboard(this);
        // Outcome arrives through the listener: success leads to submitAdditionalInfo, failure
        // marks the fields.
        validator.validate();
    }

    @OnTouch(R.id.edit_phone)
    public boolean editPhone() {
        // A single touch gesture delivers several events, such as down and up; the guard keyed by
        // the field id and 1500 keeps them from opening the phone screen more than once.
        if (!PreventDoubleClickHelper.getInstance().isAlreadyClicked(R.id.edit_phone, 1500)) {
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            intent.putExtra("number", phoneNumber);
            // Request code 42 must match the check in onActivityResult, which reads the chosen
            // number back.
            startActivityForResult(intent, 42);
        }
        // Returning true consumes the touch, so the field never takes focus or shows the keyboard;
        // the number changes only through the phone screen.
        return true;
    }


    // *********************************
    // Activity-Result Events
    // *********************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 42 carries a number in "phoneres". Any other result leaves
        // phoneNumber unchanged.
        if ((requestCode == 42) && (resultCode == AbstractChangePhoneActivity.RESULT_OK)) {
            phoneNumber = data.getStringExtra("phoneres");
            // Refreshes the displayed text from the new raw number, which may be null if the
            // result carried no "phoneres".
            updateUpNavButton();
        }
    }


    // *********************************
    // Internal methods
    // *********************************

    private void updateUpNavButton() {
        // Show phone
        if (phoneNumber != null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // With a null default region, only numbers in international form (leading '+' and
                // country code) parse; anything else throws and is shown as the raw string.
                Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumber, null);
                // Shows the national format, while phoneNumber keeps the original text for
                // submission.
                mEditPhone.setText(phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
            } catch (NumberParseException e) {
                mEditPhone.setText(phoneNumber);

            }
        }

    }


    private void submitAdditionalInfo() {
        // Display loader
        mBtnValidate.setClickable(false);
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);

        // Prepare data
        String firstname = mEditFirstname.getText().toString();
        String lastname = mEditLastname.getText().toString();
        // Sends the raw number from the phone screen, not the formatted display text; it stays
        // empty if no number was ever chosen.
        String phone = phoneNumber;
        // Relies on the current session holding a user.
        String userId = CurrentSession.getSessionUser().user_id;
        // Call API
        ApplicationBuzz.getApiClient().changeUserAdditionalInfo(userId, firstname, lastname, phone, new ApiCallback() {

            // *********************************
            // ApiCallback
            // *********************************

            @Override
            public void onSuccess(Object result) {
                handleInstallationRoute((JSONObject) result);
            }

            public void handleInstallationRoute(JSONObject result) {
                // Redirect to install screen
                switch (InstallationManager.getInstance().installingProduct) {
                    case InstallationProductNone:
                        startActivity(new Intent(AdditionalInfoActivity.this, ProductInstallationChoiceActivity.class));
                        break;
                    case InstallationProductCamera:
                    case InstallationProductHomeAlarm:
                        startActivity(new Intent(AdditionalInfoActivity.this, CreateSiteActivity.class));
                        break;
                    case InstallationInvitation:
                        startActivity(new Intent(AdditionalInfoActivity.this, DashboardActivity.class));
                        break;
                }
                // Runs after any branch, so back navigation never returns to this form once the
                // info is saved.
                finish();
            }

            @Override
            public void onFailure(int code, String messageList, JSONObject result) {
                // Makes the form usable again for a retry; error display is left to
                // handleServerFailure.
                mBtnValidate.setClickable(true);
                mBtnValidate.setVisibility(View.VISIBLE);
                mBtnValidateLoader.setVisibility(View.INVISIBLE);
                handleServerFailure(code, messageList, result);
            }

            @Override
            public void onFinish() {
            }

        });
    }


}
