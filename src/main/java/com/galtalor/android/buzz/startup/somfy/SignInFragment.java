/*
 * Sign-in form hosted by LoginActivity. Valid email and password entries go to generateToken on
 * the API client. On success, a SplashLoader is started with this fragment as its listener, and
 * its callbacks choose the next screen: the complete-signup fragment for a user missing a name,
 * the dashboard otherwise. Failures from both the token request and the loader go through the
 * overridden handleServerFailure, which restores the validate button and picks out bad
 * credentials. The email is shared with the reset screen through the host's saved latest email.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.startup.SplashLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class SignInFragment extends GaltalorFragment implements SplashLoader.SplashLoaderListener {

    @Email(messageResId = R.string.ID_004_err_email_invalid)
    @NotEmpty(messageResId = R.string.ID_002_err_login_mandatory)
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    /**
     * The password only has to be non-empty; the email carries both the emptiness and the format
     * rule.
     */
    @NotEmpty(messageResId = R.string.ID_002_err_password_mandatory)
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;
    @BindView(R.id.txt_forgot_password)
    TextView mTxtForgot;

    private Validator validator;
    /**
     * Null until a login succeeds, because the loader is created only then; onDestroyView checks
     * for that.
     */
    private @Nullable SplashLoader splashLoader;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_signin, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Underline forgot password to simulate text button
        UxHelper.setTextViewUnderline(mTxtForgot);

        mEditEmail.setText(getLoginActivity().getLatestEmail());

        // Set Validator Listener
        validator = new Validator(this);
        // On success, both field errors are cleared, the email is saved on the host and the login
        // request is sent.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditEmail.setError(null);
                mEditPassword.setError(null);
                getLoginActivity().saveLatestEmail(mEditEmail.getText().toString());
                attemptLogin();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (splashLoader != null) {
            splashLoader.onDestroy();
        }
    }

    @OnClick(R.id.txt_forgot_password)
    public void forgotPassword() {
        // Swaps in the reset screen. The email typed here reaches it only if a successful
        // validation has saved it.
        getGaltalorActivity().changeFragment(new ResetPasswordFragment());
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        UxHelper.hideSoftKeyboard(getActivity());
        validator.validate();
    }

    /**
     * ****
     * data
     * *****
     */

    private void attemptLogin() {

        // Show Progress loader
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);

        // attempt login
        ApplicationBuzz.getApiClient().generateToken(mEditEmail.getText().toString(), mEditPassword.getText().toString(), new ApiCallback<JSONObject>(this) {
            @Override
            public void onSuccessSafe(final JSONObject jsonObject) {
                handleLoginSuccess(jsonObject);
            }

            // Here the loader is driven through startLogin, not init as in MainActivity; its
            // outcome comes back through the listener callbacks below.
            public void handleLoginSuccess(final JSONObject jsonObject) {
                // Start loading process
                splashLoader = new SplashLoader();
                splashLoader.setListener(SignInFragment.this);
                splashLoader.startLogin();
            }

            @Override
            public void onFailureSafe(final int cause, final String json_error, final JSONObject content) {
                SignInFragment.this.handleServerFailure(cause, json_error, content);
            }
        });
    }

    /**
     * ********
     * Splash Loader callback
     * *********
     */
    @Override
    public void onInternetOffline() {
        // A missing connection during loading is passed on as cause 0 with no error string or
        // content, so it takes the generic branch of handleServerFailure below.
        handleServerFailure(0, null, null);
    }

    @Override
    public void onApiFailure(final int cause, final String json_error, final JSONObject content) {
        handleServerFailure(cause, json_error, content);
    }

    @Override
    public void onLoadingFinished() {
        // Check if user session is fully completed
        User user = CurrentSession.getSessionUser();
        // A user with an empty first or last name stays in this activity to complete signup.
        // Otherwise the dashboard starts and the host finishes, so back does not return to the
        // login screens.
        if(TextUtils.isEmpty(user.firstname) || TextUtils.isEmpty(user.lastname)) {
            getGaltalorActivity().changeFragment(new CompleteSignUpFragment());
        } else {
            // Go to Dashboard activity
            getGaltalorActivity().startActivity(new Intent(getActivity(), DashboardActivity.class));
            getGaltalorActivity().finish();
        }
    }

    /**
     * ****
     * UI Methods
     * *******
     */

    @Override
    public void handleServerFailure(int cause, final String json_error, final JSONObject content) {
        // Hide Progress loader
        mBtnValidate.setVisibility(View.VISIBLE);
        mBtnValidateLoader.setVisibility(View.INVISIBLE);

        // Cause 3, or an error string equal to invalid_grant, counts as wrong credentials.
        // TextUtils.equals accepts the null error string passed by onInternetOffline and returns
        // false. Example: cause 1 with invalid_grant still shows the credentials error, while
        // cause 0 with null falls through to super.
        if(cause == 3
            || TextUtils.equals(json_error, "invalid_grant")) {
            // If user credentials are wrong display error
            SnackbarHelper.displayError(R.string.ID_002_err_bad_login_password, null, getActivity());
        } else {
            // Other type of error display, display with generic method
            super.handleServerFailure(cause, json_error, content);
        }
    }

    /**
     * The cast requires this fragment to be hosted by LoginActivity.
     */
    private LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }
}
