/*
 * Lets the signed-in user change the account password. Either the screen's validate button or the
 * toolbar's validate icon runs the Validator over the annotated fields. On success the errors are
 * cleared and the current and new passwords go to the API client; on failure the errors are shown
 * on the fields. A checkbox switches all three fields between masked and visible text. The toolbar
 * is bound into a ToolbarViews holder in onCreateView, while the validator is only created in
 * onViewCreatedSafe.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.TypefaceHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class ChangePasswordFragment extends GaltalorFragment {

    /**
     * The new password must be non-empty and, under the Password rule, at least 8 characters long,
     * so a 7-character entry fails with the invalid-password message.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @Password(messageResId = R.string.CC_001_err_pwd_invalid, min = 8)
    @BindView(R.id.acc_edit_pwd_new1) EditText mNewPwd1;

    /**
     * ConfirmPassword requires this text to equal the field marked Password, which is mNewPwd1.
     */
    @ConfirmPassword(messageResId = R.string.CC_001_err_pwdconfirm_notequal)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.acc_edit_pwd_new2) EditText mNewPwd2;

    /**
     * The current password is only checked for being non-empty before it is sent.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.acc_edit_pwd_curr) EditText mOldPwd;

    @BindView(R.id.edit_password_checkbox) CheckBox mPasswordShow;

    private Validator validator;
    /**
     * Holds the toolbar's validate icon; it is filled by ToolbarHelper.inject in onCreateView, not
     * by the fragment's own binding.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_password_editing, container, false);
        ButterKnife.bind(this, res);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.ID_002_fld_user_password));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.endNewToolbar(getActivity());
        // Injection must come after endNewToolbar, so the validate icon added just before can be
        // found.
        ToolbarHelper.inject(toolbarViews, getActivity());

        UxHelper.setClearErrorOnTextChange(mOldPwd);
        UxHelper.setClearErrorOnTextChange(mNewPwd1);
        UxHelper.setClearErrorOnTextChange(mNewPwd2);

        mOldPwd.requestFocus();
        MDTintHelper.setTint(mPasswordShow, getActivity().getResources().getColor(R.color.orange));

        return res;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        // Built after the views are bound, since the Validator reads this fragment's annotated
        // EditText fields.
        this.validator =  new Validator(this);
        this.validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mOldPwd.setError(null);
                mNewPwd1.setError(null);
                mNewPwd2.setError(null);
                ChangePasswordFragment.this.submitPasswordChange();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
    }

    @OnClick(R.id.btn_validate)
    public void pushChanges() {
        // Depends on onViewCreatedSafe having created the validator first.
        this.validator.validate();
    }

    private void submitPasswordChange() {

        DialogHelper.displayProgressDialog(getActivity());

        // Only the first new-password field is sent; mNewPwd2 serves only the confirmation rule.
        ApplicationBuzz.getApiClient().changePassword(
            CurrentSession.getSessionUser().user_id,
            mOldPwd.getText().toString(),
            mNewPwd1.getText().toString(),
            new ApiCallback(this)
            {
                @Override
                public void onSuccessSafe(Object o) {
                    handleSuccess((JSONObject)o);
                }

                public void handleSuccess(JSONObject object)
                {
                    DialogHelper.dismissProgressDialog();
                    // On success the screen closes by going back through the hosting activity.
                    ChangePasswordFragment.this.getGaltalorActivity().onBackPressedSafe();
                }

                @Override
                public void onFailureSafe(int cause, String json_error, JSONObject content)
                {
                    DialogHelper.dismissProgressDialog();
                    // Logs the cause and the error text run together with no separator; for
                    // example, cause 3 with error bad gives 3bad.
                    Log.e("Buzz/ChgPassword",""+cause+json_error);

                    ChangePasswordFragment.this.handleServerFailure(cause, json_error, content);
                }
            });

    }


    @OnClick(R.id.edit_password_checkbox)
    public void changePasswordVisibility() {
        // Checked shows the text in all three fields at once and unchecked masks them; the text
        // class flag is kept in both cases.
        boolean result = mPasswordShow.isChecked();
        if (result) {
            // affichage
            mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mNewPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        }
        else
        {
            // masquage
            mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mNewPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // positionnement du curseur au dernier caractère suivant le champs courant
        if (mOldPwd.hasFocus()) {
            mOldPwd.setSelection(mOldPwd.getText().length());
        } else if (mNewPwd1.hasFocus()) {
            mNewPwd1.setSelection(mNewPwd1.getText().length());
        } else if (mNewPwd2.hasFocus()) {
            mNewPwd2.setSelection(mNewPwd2.getText().length());
        }
        // The typeface is set again after the input type change, which can switch the field to
        // another font, and all three fields use the same font file.
        mOldPwd.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
        mNewPwd1.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
        mNewPwd2.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
    }

    /**
     * Holder for views that live in the activity's toolbar rather than in this fragment's layout;
     * its bindings are made through ToolbarHelper.inject.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_validate) TintableImageView mToolBarValidate;

        /**
         * Does the same as pushChanges, so the toolbar icon and the screen button start the same
         * validation.
         */
        @OnClick(R.id.toolbar_validate) public void next() {
            ChangePasswordFragment.this.validator.validate();
        }
    }
}
