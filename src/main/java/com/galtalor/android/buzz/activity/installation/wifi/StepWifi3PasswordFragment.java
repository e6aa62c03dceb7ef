/*
 * Runs the password step of the wifi installation. It shows the SSID reported by the host
 * activity's wifi manager and lets the user toggle whether the password is visible. On next, it
 * checks that the password field is not empty and then passes the text to the host through
 * setHomeWifiPasswordEvent. The host activity is used as an InstallWifiInterface. The validator is
 * only created in onCreateView, so button_next depends on the view having been created first.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.TypefaceHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;

import java.util.List;

/**
 * Wifi connection, step 3
 */
public class StepWifi3PasswordFragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mTextWifiName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_wifi_step3, container, false);
        // The bound views are null until this call, so it must run before the password field or
        // checkbox is touched below.
        ButterKnife.bind(this, v);

        setUpToolbar(true, true, false);

        UxHelper.setClearErrorOnTextChange(mEditPassword);

        // The Validator reads the annotated fields of this fragment. Here that is only the
        // @NotEmpty on mEditPassword, so an empty password goes to onValidationFailed and any
        // other text goes to onValidationSucceeded.
        validator = new Validator(StepWifi3PasswordFragment.this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditPassword.setError(null);
                // When the fragment is detached, getWifiInterface would return null, so the
                // password hand-off is skipped instead.
                if(getActivity() != null) {

                    getWifiInterface().setHomeWifiPasswordEvent(mEditPassword.getText().toString());
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Shows the mandatory-field message from the @NotEmpty annotation on the failing
                // EditText; setClearErrorOnTextChange clears it again once the user types.
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
        MDTintHelper.setTint(mPasswordShow, getResources().getColor(R.color.orange));

        return v;
    }

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_password)
    EditText mEditPassword;

    @BindView(R.id.edit_password_checkbox)
    CheckBox mPasswordShow;

    @OnClick(R.id.edit_password_checkbox)
    public void changePasswordVisibility(View v) {
        if (mPasswordShow.isChecked()) {
            // Each variation is combined with TYPE_CLASS_TEXT, because a variation flag on its own
            // does not select the text input class.
            mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mEditPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        // Puts the cursor back at the end of the typed text after the input type changes, but only
        // while the user is editing.
        if (mEditPassword.hasFocus()) {
            mEditPassword.setSelection(mEditPassword.getText().length());
        }

        // Re-applies the app font, because changing the input type can replace the field's
        // typeface.
        mEditPassword.setTypeface(TypefaceHelper.get("Gotham-Book.otf"));
    }

    private Validator validator;

    @Override
    @OnClick(R.id.btn_next)
    protected void button_next() {
        // The parent's handling runs first. The password is only passed on from the validation
        // listener, and only when validation succeeds.
        super.button_next();
        validator.validate();
    }

    @Override
    public void onResumeSafe() {
        // Runs on every resume, so the shown network name follows whatever the wifi manager
        // currently reports.
        mTextWifiName.setText(getWifiSsid());
    }

    private String getWifiSsid() {
        // The instanceof test also fails for a null activity; in that case an empty name is shown.
        if (getActivity() != null && getActivity() instanceof InstallWifiInterface) {
            return getWifiInterface().getWifiManager().getSSID();
        }
        return "";
    }

    private InstallWifiInterface getWifiInterface() {
        return (InstallWifiInterface) getActivity();
    }

    /**
     * Returning true lets the back action leave this step.
     */
    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }
}
