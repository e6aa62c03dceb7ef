/*
 * Creates an account from an email and a password typed twice, then signs in with the same
 * credentials. Saripaar checks the fields, and a bar rates password strength as the user types. A
 * valid form reaches updateUpNavButton, which shows a loader and calls createAccount. On success,
 * signInAfterCreation requests a token and opens MainActivity with result code 1. An "already
 * used" email gets a dialog that leads to LoginActivity; other failures go to the base handler.
 */
package com.galtalor.android.buzz.startup.old.signup;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.PasswordStrengthHelper;
import com.galtalor.android.buzz.common.helper.TypefaceHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.startup.somfy.MainActivity;
import com.galtalor.android.buzz.startup.old.signin.LoginActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class CreateAccountActivity extends GaltalorActivity {

    // *********************************
    // Variables
    // *********************************

    private Validator validator;

    /**
     * Checked for emptiness, then for email format; the same text is sent as the login to both
     * createAccount and generateToken.
     */
    @BindView(R.id.edit_email)
    @NotEmpty(messageResId = R.string.CC_001_err_email_mandatory)
    @Email(messageResId = R.string.CC_001_err_email_invalid)
    EditText mEditEmail;
    /**
     * Saripaar enforces a minimum of 8 characters, so a 7-character password fails with the
     * invalid-password message.
     */
    @BindView(R.id.edit_password)
    @Password(min = 8, messageResId = R.string.CC_001_err_pwd_invalid)
    EditText mEditPassword;
    @BindView(R.id.edit_password_confirm)
    @ConfirmPassword(messageResId = R.string.CC_001_err_pwdconfirm_notequal)
    EditText mEditPasswordConfirm;

    /**
     * Tapping this text opens TermsActivity.
     */
    @BindView(R.id.txt_cgv)
    TextView mCgv;
    @BindView(R.id.edit_password_checkbox)
    CheckBox mPasswordShow;
    /**
     * Updated on every keystroke by the watcher set up in onPrepareView.
     */
    @BindView(R.id.edit_password_strength)
    ProgressBar mPWDStrength;

    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;


    // *********************************
    // From GaltalorActivity
    // *********************************

    @Override
    protected boolean shouldNeedValidSession() {
        // Returns false because the user reaching this screen has no account yet, so it must open
        // without a valid session.
        return false;
    }


    // *********************************
    // Lifecycle
    // *********************************

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        // Set content view
        setContentView(R.layout.activity_galtalor_create_account);
        // Fields must be bound before the validator, the tint and the watcher below touch them.
        ButterKnife.bind(this);

        // Set CGV underline
        UxHelper.setTextViewUnderline(mCgv);

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {

            // *********************************
            // From ValidationListener
            // *********************************

            @Override
            public void onValidationSucceeded() {
                mEditEmail.setError(null);
                mEditPassword.setError(null);
                mEditPasswordConfirm.setError(null);
                // On a valid form, updateUpNavButton sends the account request.
                updateUpNavButton();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(CreateAccountActivity.this, errors);
            }

        });

        // Force white color for checkbox
        MDTintHelper.setTint(mPasswordShow, getResources().getColor(R.color.white));

        // A 0–100 scale: weak maps to 33, ok to 66, good to 100.
        mPWDStrength.setMax(100);
        mPWDStrength.setProgress(0);
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field resets the bar to zero without rating the text.
                if (s.length() == 0) {
                    mPWDStrength.setProgress(0);
                } else {
                    // Example: a password rated OK sets progress to 66 and tints the bar's
                    // drawable with pwd_ok; MULTIPLY blends that colour with the drawable's own.
                    switch (PasswordStrengthHelper.getPasswordStrength(s.toString())) {
                        case PASSWORD_STRENGTH_WEAK:
                            mPWDStrength.setProgress(33);
                            mPWDStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.pwd_weak), PorterDuff.Mode.MULTIPLY);
                            break;
                        case PASSWORD_STRENGTH_OK:
                            mPWDStrength.setProgress(66);
                            mPWDStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.pwd_ok), PorterDuff.Mode.MULTIPLY);
                            break;
                        case PASSWORD_STRENGTH_GOOD:
                            mPWDStrength.setProgress(100);
                            mPWDStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.pwd_good), PorterDuff.Mode.MULTIPLY);
                            break;
                        // Any other strength value leaves the bar as it was.
                        default:
                            // NOOP
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    // *********************************
    // ButterKnife
    // *********************************

    @OnClick(R.id.btn_back)
    public void back() {
        onBackPressedSafe();
    }

    @OnClick(R.id.txt_cgv)
    public void cgv() {
        // Terms open on top of this form, which stays underneath so closing the terms returns here
        // with the fields intact.
        startActivity(new Intent(this, TermsActivity.class));
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        // Hide keyboard
        UxHelper.hideSoftKeyboard(this);
        // Validation
        validator.validate();
    }

    // *********************************
    // Public methods
    // *********************************

    public void changePasswordVisibility(View v) {
        // The checkbox state decides whether both password fields show plain text or masked dots.
        if (mPasswordShow.isChecked()) {
            mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEditPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so the focused field gets its caret put back
        // at the end of its text.
        if (mEditPassword.hasFocus()) {
            mEditPassword.setSelection(mEditPassword.getText().length());
        } else if (mEditPasswordConfirm.hasFocus()) {
            mEditPasswordConfirm.setSelection(mEditPasswordConfirm.getText().length());
        }
        // Setting a password input type makes a TextView switch to a monospace typeface, so the
        // custom font is applied again to both fields.
        mEditPassword.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
        mEditPasswordConfirm.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
    }


    // *********************************
    // Internal methods
    // *********************************

    private void updateUpNavButton() {
        // Display loader
        mBtnValidate.setClickable(false);
        // Hides the button so the form cannot be sent twice; the loader stays up through both
        // requests unless one fails.
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);

        // Call API
        ApplicationBuzz.getApiClient().createAccount(mEditEmail.getText().toString(), mEditPassword.getText().toString(), new ApiCallback() {

            // *********************************
            // ApiCallback
            // *********************************

            @Override
            public void onSuccess(Object result) {
                // On success the flow goes straight into signing in with the same credentials, and
                // the loader stays visible.
                handleAccountCreated((User) result);
            }

            public void handleAccountCreated(User sessionUser) {
                signInAfterCreation();
            }

            @Override
            public void onFailure(int code, String messageList, JSONObject result) {
                // Makes the form usable again for a retry before showing the error.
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

    @Override
    public void handleServerFailure(int code, String messageList, JSONObject result) {
        // Only the "error.user.already_used" code gets special handling; every other failure goes
        // to GaltalorActivity.
        if (messageList.equals("error.user.already_used")) {
            // Captured because inside the anonymous callback, this refers to the callback rather
            // than the activity.
            final CreateAccountActivity activity = this;
            MaterialDialog.ButtonCallback positiveCallback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    activity.goToLogin();
                }
            };

            // Display a specific message if this device is about to install a SC or HA
            if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductCamera) {
                // Only the message changes with the product being installed: camera, home alarm,
                // or anything else (the invitation text). All three share the error title, the
                // login button and positiveCallback.
                DialogHelper.displayOneButtonDialog(activity, R.string.Sign_Up_Already_Used_Go_To_SC, R.string.CC_001_err_email_already, R.string.ID_002_ttl_login, false, positiveCallback);
            } else if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
                DialogHelper.displayOneButtonDialog(activity, R.string.Sign_Up_Already_Used_Go_To_HA, R.string.CC_001_err_email_already, R.string.ID_002_ttl_login, false, positiveCallback);
            } else {
                DialogHelper.displayOneButtonDialog(activity, R.string.Sign_Up_Already_Used_Go_To_Invit, R.string.CC_001_err_email_already, R.string.ID_002_ttl_login, false, positiveCallback);
            }
        } else {
            super.handleServerFailure(code, messageList, result);
        }
    }

    private void goToLogin() {
        // Closes any progress dialog that is still shown before leaving the screen.
        DialogHelper.dismissProgressDialog();
        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_PREVIOUS_IS_TOP tells the system that this activity, which finishes right
        // after, is not the top one when LoginActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs only after createAccount succeeded. It requests a token with the email and password
     * still in the fields, and the button stays hidden until this request ends.
     */
    private void signInAfterCreation() {
        // Call API
        ApplicationBuzz.getApiClient().generateToken(mEditEmail.getText().toString(), mEditPassword.getText().toString(), new ApiCallback() {

            // *********************************
            // ApiCallback
            // *********************************

            @Override
            public void onSuccess(Object result) {
                handleSignInRoute((JSONObject) result);
            }

            public void handleSignInRoute(JSONObject result) {
                // Redirect to home
                startActivity(MainActivity.getIntent(CreateAccountActivity.this));
                // Result code 1 goes to whichever activity started this one for a result; it is
                // set before finishing so the caller receives it.
                setResult(1);
                finish();
            }

            @Override
            public void onFailure(int code, String messageList, JSONObject result) {
                // If only the token step fails, the account already exists, so a retry calls
                // createAccount again and may then get the already-used code.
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
