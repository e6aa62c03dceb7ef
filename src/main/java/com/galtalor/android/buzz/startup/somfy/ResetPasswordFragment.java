/*
 * Password-reset form hosted by LoginActivity: the user enters an email, annotation-driven
 * validation checks it, and a reset request is sent for it. The field starts from the host's last
 * saved email, and a valid entry is saved back before the request, so the address carries over
 * between the sign-in and reset screens. While the request runs, a progress wheel takes the place
 * of the validate button. The outcome is either a blocking confirmation dialog that leads back to
 * SignInFragment, or GaltalorFragment's shared server-failure handling.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.TypefaceHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class ResetPasswordFragment extends GaltalorFragment {

    /**
     * The email must be non-empty and well formed. The Validator built with this fragment finds
     * these rules through the annotations.
     */
    @Email(messageResId = R.string.ID_004_err_email_invalid)
    @NotEmpty(messageResId = R.string.ID_002_err_login_mandatory)
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.btn_validate)
    Button mBtnValidate;
    @BindView(R.id.btn_validate_loader)
    ProgressWheel mBtnValidateLoader;
    /**
     * Highlights the user's email address inside the confirmation dialog text.
     */
    @BindColor(R.color.orange)
    int mPrimaryColor;

    /**
     * Kept in a field so the dialog's own sign-in button can dismiss it.
     */
    private MaterialDialog dialog;
    private Validator validator;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefills the field from the host activity; the cast in getLoginActivity requires this
        // fragment to be hosted by LoginActivity.
        mEditEmail.setText(getLoginActivity().getLatestEmail());


        // Set Validator Listener
        validator = new Validator(this);
        // Validation results arrive here. On success the old error is cleared, the email is stored
        // on the host and the request is sent. On failure the errors are shown on the fields.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditEmail.setError(null);
                getLoginActivity().saveLatestEmail(mEditEmail.getText().toString());
                requestPasswordReset();
            }

            @Override
            public void onValidationFailed(final List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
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

    private void requestPasswordReset() {
        // show progress wheel
        mBtnValidate.setVisibility(View.INVISIBLE);
        mBtnValidateLoader.setVisibility(View.VISIBLE);
        // send api call
        ApplicationBuzz.getApiClient().sendPassword(mEditEmail.getText().toString(), new ApiCallback<JSONObject>(this) {
            @Override
            public void onSuccessSafe(final JSONObject jsonObject) {
                handlePasswordSent(jsonObject);
            }

            public void handlePasswordSent(final JSONObject jsonObject) {
                showPasswordSentDialog(mEditEmail.getText().toString());
            }

            @Override
            public void onFailureSafe(final int cause, final String json_error, final JSONObject content) {
                // A user-not-found error gets the same confirmation dialog as a success, so the
                // screen reads the same whether or not an account exists for the email. Any other
                // failure brings the button back and hands over to the generic handling. On both
                // dialog paths the progress wheel stays visible behind the dialog.
                if(json_error.contains("error.user.not_found")) {
                    showPasswordSentDialog(mEditEmail.getText().toString());
                } else {
                    mBtnValidate.setVisibility(View.VISIBLE);
                    mBtnValidateLoader.setVisibility(View.INVISIBLE);
                    ResetPasswordFragment.this.handleServerFailure(cause, json_error, content);
                }
            }
        });
    }

    /**
     * ********
     * UI Methods
     * *********
     */

    private void showPasswordSentDialog(String userLogin) {
        // Build Dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Load custom layout and set button listeners
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_password_reset, new FrameLayout(getContext()), false);
        // The dialog is built not cancelable, so this button is its only way out: it dismisses the
        // dialog and swaps in SignInFragment. dialog is assigned below before show, so it is set
        // by the time the button can be tapped.
        customView.findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getGaltalorActivity().changeFragment(new SignInFragment());
            }
        });
        // Set Text and its colors
        TextView textView = (TextView) customView.findViewById(R.id.text);
        String text = getResources().getString(R.string.ID_005_txt_password_sent_1);
        // The placeholder's index is taken from the raw string. replace leaves the text before it
        // unchanged, so the same index marks where the login starts in the replaced text. Example:
        // a placeholder at index 10 and a 15-character login give a colored span from 10 to 25.
        int start = text.indexOf("xyz@mail.com");
        String textReplaced = text.replace("xyz@mail.com", userLogin);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textReplaced);
        spanBuilder.setSpan(new ForegroundColorSpan(mPrimaryColor), start, start + userLogin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanBuilder);
        // Show Dialog
        dialog = builder
                .customView(customView, true)
                .cancelable(false)
                .typeface(TypefaceHelper.get("Gotham-Book.otf"), TypefaceHelper.get("Gotham-Book.otf"))
                .build();
        dialog.show();
    }

    private LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }
}
