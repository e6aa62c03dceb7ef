/*
 * Runs the sign-up screen. On button press it validates the email and password fields, then
 * creates the account, requests a token and loads the current user, each request started from the
 * previous one's success. Any failure in that chain puts the button back in place of its loader
 * and goes through handleServerFailure, which turns an already-used email into a dialog offering
 * sign-in or password reset. While typing, a bar shows password strength, and a label toggles both
 * password fields between hidden and visible text. The email field is prefilled from, and saved
 * back to, the hosting login activity.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.PasswordStrengthHelper;
import com.galtalor.android.buzz.common.helper.TypefaceHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class SignUpFragment extends GaltalorFragment {

	@BindView(R.id.txt_terms)
    TextView mTxtTerms;
	@BindColor(R.color.pwd_weak)
    int mColorWeak;
	@BindColor(R.color.pwd_ok)
    int mColorOk;
	@BindColor(R.color.pwd_good)
    int mColorGood;
	@BindView(R.id.txt_show_password)
    TextView mTxtShowPassword;
	@BindString(R.string.start_page_signup_show_pswd)
    String mShowPasswordString;
	@BindString(R.string.start_page_signup_hide_pswd)
    String mHidePasswordString;
	@BindView(R.id.edit_password_strength)
    ProgressBar mPasswordStrength;
	@BindView(R.id.btn_validate)
    Button mBtnValidate;
	@BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;

	/**
	 * An empty field and a malformed address each fail with their own message.
	 */
	@Email(messageResId = R.string.ID_004_err_email_invalid)
	@NotEmpty(messageResId = R.string.ID_002_err_login_mandatory)
	@BindView(R.id.edit_email)
    EditText mEditEmail;

	@Password(messageResId = R.string.CC_001_err_pwd_invalid, min = 8)
	@BindView(R.id.edit_password)
    EditText mEditPassword;
	@ConfirmPassword(messageResId = R.string.CC_001_err_pwdconfirm_notequal)
	@BindView(R.id.edit_password_confirm)
    EditText mEditPasswordConfirm;

    private Validator validator;
	/**
	 * Held in a field so the dialog's button listeners, created before the dialog is built, can
	 * dismiss it; it is assigned before show, so it is set by the time any click arrives.
	 */
	private MaterialDialog dialog;


	@Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_signup, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

	@Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UxHelper.setTextViewUnderline(mTxtTerms);

	    // Prefill with the last email the login activity stored; it is saved again only after
	    // validation passes.
	    mEditEmail.setText(getLoginActivity().getLatestEmail());

        // The validator reads the annotated fields of this fragment, so it must be created after
        // ButterKnife.bind has filled them in onCreateView.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {

                // Clear errors left by an earlier failed attempt before starting the requests.
                mEditEmail.setError(null);
                mEditPassword.setError(null);
                mEditPasswordConfirm.setError(null);

	            getLoginActivity().saveLatestEmail(mEditEmail.getText().toString());

	            signUp();
            }

            @Override
            public void onValidationFailed(final List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

		mEditPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				// no-op
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Runs on every edit, so the bar follows the password as typed, including
				// deletions back to empty.
				updatePasswordStrength(s);
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// no-op
			}
		});
    }

	@OnClick(R.id.btn_validate)
	public void validate() {
		// Hide the keyboard first so the field errors and the loader are not hidden behind it.
		UxHelper.hideSoftKeyboard(getActivity());
		validator.validate();
	}

	@OnClick(R.id.txt_terms)
	public void terms() {
		final Intent i = new Intent(getActivity(), TermsActivity.class);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.long_fade_out);
	}

	@OnClick(R.id.txt_show_password)
	public void togglePasswordVisibility() {
		// The label text is the only record of the current mode: while it reads the show string
		// the fields are hidden, so they switch to visible and the label becomes the hide string,
		// and the reverse.
		if (mTxtShowPassword.getText().toString().equals(mShowPasswordString)) {
			mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mEditPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mTxtShowPassword.setText(mHidePasswordString);
		} else {
			mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mEditPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mTxtShowPassword.setText(mShowPasswordString);
		}
		// Changing the input type can move the caret, so it is put back at the end of whichever
		// password field has focus.
		if (mEditPassword.hasFocus()) {
			mEditPassword.setSelection(mEditPassword.getText().length());
		} else if (mEditPasswordConfirm.hasFocus()) {
			mEditPasswordConfirm.setSelection(mEditPasswordConfirm.getText().length());
		}
		// Setting a password input type can change the field's typeface, so the app font is
		// reapplied to both fields after each switch.
		mEditPassword.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
		mEditPasswordConfirm.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
	}


	/**
	 * Swap the button for its loader; every failure callback in the chain swaps them back, while
	 * success leaves the loader up as the screen changes.
	 */
	private void signUp() {
		mBtnValidate.setVisibility(View.INVISIBLE);
		mBtnValidateLoader.setVisibility(View.VISIBLE);

		ApplicationBuzz.getApiClient().createAccount(
				mEditEmail.getText().toString(),
				mEditPassword.getText().toString(),
				new ApiCallback(this) {
					@Override
					public void onSuccessSafe(final Object result) {
						handleAccountCreated((User)result);
					}

					public void handleAccountCreated(final User user) {
						// Next step: request a token with the same credentials just used to create
						// the account; the returned user is not kept here.
						generateAuthToken();
					}

					@Override
					public void onFailureSafe(final int cause, final String json_error, final JSONObject content) {
						mBtnValidate.setVisibility(View.VISIBLE);
						mBtnValidateLoader.setVisibility(View.INVISIBLE);
						SignUpFragment.this.handleServerFailure(cause, json_error, content);
					}
				});
	}


	@Override
	public void handleServerFailure(final int cause, final String json_error, final JSONObject content) {
		// Only this error code gets special handling; every other failure, from any of the three
		// requests, falls back to the base fragment's handling.
		if (json_error.equals("error.user.already_used")) {
			showEmailAlreadyExistsDialog();
		} else {
			super.handleServerFailure(cause, json_error, content);
		}
	}


	private void generateAuthToken() {
        ApplicationBuzz.getApiClient().generateToken(
                mEditEmail.getText().toString(),
                mEditPassword.getText().toString(),
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(final Object result) {
                        handleTokenGenerated((JSONObject)result);
                    }

                    public void handleTokenGenerated(final JSONObject response) {
	                    // The token response itself is not read here; the chain goes on to load
	                    // the signed-in user.
	                    fetchCurrentUser();
                    }

	                @Override
	                public void onFailureSafe(final int cause, final String json_error, final JSONObject content) {
		                mBtnValidate.setVisibility(View.VISIBLE);
		                mBtnValidateLoader.setVisibility(View.INVISIBLE);
		                SignUpFragment.this.handleServerFailure(cause, json_error, content);
	                }
                });
    }


	private void fetchCurrentUser() {
        // This callback is built with the fragment, so it overrides the Safe variants like the
        // other requests.
        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback(this) {
            @Override
            public void onSuccessSafe(final Object result) {
                handleCurrentUser((User)result);
            }

            public void handleCurrentUser(final User user) {
                // Store the user in the session before switching screens; the next fragment is
                // shown only after lockInSignup is called on the login activity.
                CurrentSession.setSessionUser(user);
	            ((LoginActivity)getGaltalorActivity()).lockInSignup(true);
	            getGaltalorActivity().changeFragment(new CompleteSignUpFragment());
            }

	        @Override
	        public void onFailureSafe(final int cause, final String message, final JSONObject response) {
		        mBtnValidate.setVisibility(View.VISIBLE);
		        mBtnValidateLoader.setVisibility(View.INVISIBLE);
		        SignUpFragment.this.handleServerFailure(cause, message, response);
	        }
        });
    }


	private void updatePasswordStrength(final CharSequence s) {
		if (s.length() == 0) {
			// Empty input resets the bar to 0 without touching its colour.
			mPasswordStrength.setProgress(0);
		} else {
			// Each strength maps to a third of the bar: weak 33, ok 66, good 100, with the
			// matching colour multiplied over the progress drawable.
			switch (PasswordStrengthHelper.getPasswordStrength(s.toString())) {
				case PASSWORD_STRENGTH_GOOD:
					mPasswordStrength.setProgress(100);
					mPasswordStrength.getProgressDrawable().setColorFilter(mColorGood, PorterDuff.Mode.MULTIPLY);
					break;
				case PASSWORD_STRENGTH_OK:
					mPasswordStrength.setProgress(66);
					mPasswordStrength.getProgressDrawable().setColorFilter(mColorOk, PorterDuff.Mode.MULTIPLY);
					break;
				case PASSWORD_STRENGTH_WEAK:
					mPasswordStrength.setProgress(33);
					mPasswordStrength.getProgressDrawable().setColorFilter(mColorWeak, PorterDuff.Mode.MULTIPLY);
					break;
			}
		}
	}


	private LoginActivity getLoginActivity() {
		// Assumes the hosting activity is a LoginActivity; the cast fails otherwise.
		return (LoginActivity)getActivity();
	}


	private void showEmailAlreadyExistsDialog() {
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated against a throwaway FrameLayout with attachToRoot false so the root's layout
		// params are applied without attaching it anywhere.
		final View dialogView = inflater.inflate(R.layout.dialog_email_already_exists, new FrameLayout(getContext()), false);

		dialogView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				getGaltalorActivity().changeFragment(new ResetPasswordFragment());
			}
		});

		dialogView.findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				getGaltalorActivity().changeFragment(new SignInFragment());
			}
		});
		// Not cancelable, so the dialog can close only through one of its two buttons, each of
		// which dismisses it before changing fragment.
		dialog = builder.customView(dialogView, true)
				.cancelable(false)
				.typeface(TypefaceHelper.get("Gotham-Book.otf"), TypefaceHelper.get("Gotham-Book.otf"))
				.build();

		dialog.show();
	}
}
