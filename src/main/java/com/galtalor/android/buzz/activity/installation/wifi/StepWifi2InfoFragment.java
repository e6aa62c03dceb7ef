/*
 * Takes a home wifi network entered by hand: SSID, password and a security type from a spinner.
 * Next runs a Saripaar Validator over the @NotEmpty fields. On success, the SSID, the password and
 * the selected entry's numeric key go to the host through setHomeWifiManualEvent. On failure,
 * errors are shown on the fields.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class StepWifi2InfoFragment extends AbstractInstallationFragment {

    /**
     * Checked by the validator on Next; an empty field gets the mandatory-field message.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_ssid) EditText mEditSSID;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_password) EditText mEditPassword;

    @BindView(R.id.spinner_security) Spinner mSpinnerSecurity;
    @BindView(R.id.text) TextView mText;

    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_wifi_step2, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(true, true, false);

        getWifiInterface().refreshState(this.getClass());

        setupSecuritySpinner();
        UxHelper.setClearErrorOnTextChange(mEditSSID, mEditPassword);

        // Validator(this) reads the @NotEmpty annotations on this fragment's fields. validate() in
        // button_next reports back through this listener.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditSSID.setError(null);
                mEditPassword.setError(null);

                // Relies on the selected item's toString giving the entry key. Example: picking
                // "WEP" yields "1", which is parsed to 1.
                int selection = Integer.valueOf(mSpinnerSecurity.getSelectedItem().toString());
                // The host may be gone after detach; the event is then skipped.
                if (getActivity() != null) {
                    getWifiInterface().setHomeWifiManualEvent(mEditSSID.getText().toString(), mEditPassword.getText().toString(), selection);
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
        return view;
    }

    private void setupSecuritySpinner() {
        List<SpinnerArrayAdapter.SimpleEntry> entries;
        entries = new ArrayList<>();
        entries.add(new SpinnerArrayAdapter.SimpleEntry(String.valueOf(0), getString(R.string.wifi_typeSecurityNone)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry(String.valueOf(1), "WEP"));
        entries.add(new SpinnerArrayAdapter.SimpleEntry(String.valueOf(4194310), "WPA/WPA2"));
        // The entry keyed "0" is preselected.
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerSecurity, entries, String.valueOf(0), R.layout.spinner_item);

        mSpinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: picking the "0" entry sets the hidden password to "-", which passes
                // @NotEmpty. Moving to WEP then removes that "-", so a password has to be typed.
                if (mSpinnerSecurity.getSelectedItem().toString().equals(String.valueOf(0))) {
                        mEditPassword.setVisibility(View.INVISIBLE);
                        mEditPassword.setText("-");
                } else {
                        mEditPassword.setVisibility(View.VISIBLE);
                        if (mEditPassword.getText().toString().equals("-")) {
                            mEditPassword.setText("");
                        }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_next)
    @Override
    protected void button_next() {
        // Navigation happens only through the listener, after validate() succeeds.
        super.button_next();
        validator.validate();

    }

    private InstallWifiInterface getWifiInterface() {
        return (InstallWifiInterface) getActivity();
    }

}
