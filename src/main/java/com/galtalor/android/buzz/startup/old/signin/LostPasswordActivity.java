/*
 * Asks for an account email and requests a password reset for it. A tap on validate hides the
 * keyboard and runs the Saripaar rules on the email field. If they pass, updateUpNavButton swaps
 * the button for a spinner and calls sendPassword. A successful call opens
 * LostPasswordConfirmActivity with the email as an extra and closes this screen. A failure
 * restores the button and hands the error to the inherited handleServerFailure.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class LostPasswordActivity extends GaltalorActivity {

    /**
     * Both rules must pass: empty input gets the mandatory message, and a malformed address gets
     * the invalid message.
     */
    @NotEmpty(messageResId = R.string.ID_004_err_email_mandatory)
    @Email(messageResId = R.string.ID_004_err_email_invalid)
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;
    private Validator validator;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // Set the layout before binding so ButterKnife can find the email field, the button and
        // the loader.
        setContentView(R.layout.activity_galtalor_lost_password);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clears an error left by an earlier failed check.
                mEditEmail.setError(null);
                updateUpNavButton();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(LostPasswordActivity.this, errors);
            }
        });
    }

    @Override
    protected boolean shouldNeedValidSession() {
        // false lets the screen open without a signed-in session.
        return false;
    }

    @OnClick(R.id.btn_back)
    public void back() {
        onBackPressedSafe();
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        UxHelper.hideSoftKeyboard(this);
        validator.validate();
    }

    /**
     * Show the loader in place of the button and request a new password
     */
    private void updateUpNavButton() {
        // The button is disabled and hidden so a second tap cannot send another request; INVISIBLE
        // keeps its space for the loader in the same spot.
        mBtnValidate.setClickable(false);
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);

        ApplicationBuzz.getApiClient().sendPassword(mEditEmail.getText().toString(), new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handlePasswordSent((JSONObject) response);
            }

            public void handlePasswordSent(JSONObject object) {
                // email sent successfullly
                Intent intent = new Intent(LostPasswordActivity.this, LostPasswordConfirmActivity.class);
                // The email is read from the field again here, after the call has returned; the
                // confirm screen looks it up under EXTRA_EMAIL.
                intent.putExtra(LostPasswordConfirmActivity.EXTRA_EMAIL, mEditEmail.getText().toString());
                startActivity(intent);
                // Finishing here means pressing back from the confirm screen skips this form.
                finish();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                // Restore the button so the user can correct the email and retry.
                mBtnValidate.setClickable(true);
                mBtnValidate.setVisibility(View.VISIBLE);
                mBtnValidateLoader.setVisibility(View.INVISIBLE);

                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
