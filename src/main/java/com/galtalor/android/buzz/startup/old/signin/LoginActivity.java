/*
 * Lets a user sign in with an email and a password. A tap on validate hides the keyboard and runs
 * the Saripaar rules declared on the two fields, and only a passing check reaches
 * updateUpNavButton. That method swaps the button for a spinner and requests a token. On success
 * it opens MainActivity and closes this screen; on failure it restores the button and passes the
 * error to handleServerFailure. The back and forgot-password taps are wired through ButterKnife
 * @OnClick, and the screen does not require a signed-in session.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.startup.somfy.MainActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends GaltalorActivity {

    /**
     * Saripaar checks each annotated field when validate() runs, and messageResId picks the error
     * shown on that field.
     */
    @NotEmpty(messageResId = R.string.ID_002_err_password_mandatory)
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @NotEmpty(messageResId = R.string.ID_002_err_login_mandatory)
    @Email(messageResId = R.string.ID_004_err_email_invalid)
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.txt_forgot_password)
    TextView mTxtForgot;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;
    /**
     * Created in onPrepareView and used by validate(); its listener decides whether the token
     * request is sent.
     */
    private Validator validator;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_galtalor_login);
        ButterKnife.bind(this);

        UxHelper.setTextViewUnderline(mTxtForgot);

        // The Validator is given this activity and reads the rule annotations on its fields; the
        // listener below receives the outcome.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clear any errors left from an earlier failed attempt before the request is sent.
                mEditEmail.setError(null);
                mEditPassword.setError(null);
                updateUpNavButton();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // The errors go to a helper that shows them on the fields, and no request is made.
                ValidatorHelper.displayEditTextError(LoginActivity.this, errors);
            }
        });
    }

    @Override
    protected boolean shouldNeedValidSession() {
        // false lets this screen open without a signed-in session.
        return false;
    }

    @OnClick(R.id.btn_back)
    public void back() {
        onBackPressedSafe();
    }

    @OnClick(R.id.txt_forgot_password)
    public void forgotPassword() {
        startActivity(new Intent(this, LostPasswordActivity.class));
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        UxHelper.hideSoftKeyboard(this);
        // Runs the rules; the listener set in onPrepareView continues the flow.
        validator.validate();
    }

    /**
     * Show the loader in place of the button and request a token
     */
    private void updateUpNavButton() {
        // Disabling and hiding the button blocks a second submit while the request is in flight;
        // INVISIBLE keeps its space, so the loader appears in the same place.
        mBtnValidate.setClickable(false);
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);

        ApplicationBuzz.getApiClient().generateToken(mEditEmail.getText().toString(), mEditPassword.getText().toString(), new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to JSONObject, though handleLoginSuccess never reads it.
                handleLoginSuccess((JSONObject) response);
            }

            public void handleLoginSuccess(JSONObject object) {
                startActivity(MainActivity.getIntent(LoginActivity.this));
                // RESULT_FIRST_USER is what a caller that started this screen for a result
                // receives; finish() removes the login screen from the back stack once
                // MainActivity has started.
                setResult(RESULT_FIRST_USER);
                finish();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                // Undo the loading state so the user can correct the input and retry.
                mBtnValidate.setClickable(true);
                mBtnValidate.setVisibility(View.VISIBLE);
                mBtnValidateLoader.setVisibility(View.INVISIBLE);

                handleServerFailure(cause, json_error, content);
            }

            // Nothing is needed when the call ends, because success and failure each update the UI
            // themselves.
            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void handleServerFailure(int cause, String json_error, JSONObject content) {
        // A cause of 3 or an invalid_grant error shows the bad login/password snackbar; every
        // other failure falls through to the base class handling.
        if ((cause == 3) || TextUtils.equals(json_error, "invalid_grant")) {
            SnackbarHelper.displayError(R.string.ID_002_err_bad_login_password, null, this);
        } else {
            super.handleServerFailure(cause, json_error, content);
        }
    }

}
