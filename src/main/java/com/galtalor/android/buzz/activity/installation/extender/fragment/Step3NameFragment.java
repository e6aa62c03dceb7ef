/*
 * Collects a name for the device being installed in the extender flow, sends it to the server, and
 * then moves to the final step. onCreateView inflates the layout, binds mEditName through
 * ButterKnife and builds a Saripaar Validator. The Next button only calls validate(), and the
 * listener set here decides what follows. On success renameDevice calls changeDeviceLabel with the
 * current site id, the static InstallExtenderActivity.sDeviceId and the typed text, then swaps in
 * Step4FinishFragment.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.extender.InstallExtenderActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class Step3NameFragment extends AbstractInstallationFragment {

    /**
     * Saripaar reads this annotation when validate() runs, so an empty field fails with the
     * mandatory-field message and never reaches renameDevice.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;

    private Validator validator;

    public Step3NameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_install_extender_step3, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(false, false, true, true);

        UxHelper.setClearErrorOnTextChange(mEditName);

        // Built after ButterKnife.bind so that the annotated field already holds its view;
        // button_done relies on this instance having been created here.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clears any message left from an earlier failed attempt before the request
                // starts.
                mEditName.setError(null);

                renameDevice();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        return view;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    @OnClick(R.id.btn_next)
    protected void button_done() {
        validator.validate();
    }

    private void renameDevice() {
        DialogHelper.displayProgressDialog(getActivity());
        // The label is read at call time, so only the text present when Next passed validation is
        // sent. The progress dialog shown just above is closed in onFinish.
        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, InstallExtenderActivity.sDeviceId, mEditName.getText().toString(), new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object content) {
                // The payload is cast to JSONObject, but onLabelChanged does not read it; only the
                // change of step depends on this callback.
                onLabelChanged((JSONObject)content);
            }

            public void onLabelChanged(JSONObject content) {
                getInstallationActivity().changeFragment(new Step4FinishFragment());
            }

            @Override
            public void onFailureSafe(int code, String errorMsg, JSONObject responseString) {

                handleServerFailure(code, errorMsg, responseString);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();

            }
        });
    }

}
