/*
 * Second step of PIR installation: asks for a name for the detector and sends it to the server as
 * the device label. Tapping next runs the Saripaar validator. Only a successful validation submits
 * the label, with the current site id and the device id from the hosting InstallPirActivity.
 * Success moves to the first test step and opens the advice screen. Failure dismisses the progress
 * dialog and offers a retry.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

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
import com.galtalor.android.buzz.activity.installation.advice.InstallationAdviceActivity;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class Step2NamePirFragment extends AbstractInstallationFragment {

    /**
     * Nullable marks the ButterKnife binding as optional; NotEmpty makes the validator reject an
     * empty field with the mandatory-field message.
     */
    @Nullable
    @BindView(R.id.edit_name)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditName;

    /**
     * Set up in onCreateView; its listener is the only path from button_next to submitName.
     */
    private Validator validator;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_install_pir_step2, container, false);
        ButterKnife.bind(this, root);

        setUpToolbar(true, false, true);

        UxHelper.setClearErrorOnTextChange(mEditName);
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clears any earlier error before the request, so a stale message does not stay on
                // the field.
                mEditName.setError(null);
                submitName();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Nothing is submitted on failure, so the user stays on this step.
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        return root;
    }

    @Override
    @OnClick(R.id.btn_next)
    protected void button_next() {
        super.button_done();
        // The result comes back through the listener set in onCreateView rather than as a return
        // value.
        validator.validate();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }


    /**
     *
     *
     * Name PIR
     *
     */

    private void submitName() {
        // Dismissed here only on failure; the success path leaves it open.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, getPirActivity().getDeviceId_2(), mEditName.getText().toString(), new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object content) {
                handleSuccess((JSONObject)content);
            }

            public void handleSuccess(JSONObject object) {
                // Switches to the test step first, then opens the advice activity on top of it.
                getInstallationActivity().changeFragment(new StepTest1PirFragment());
                InstallationAdviceActivity.startAdviceActivity(getActivity(), false, true);
            }

            @Override
            public void onFailureSafe(int status_code, String raw_response, JSONObject json_error) {
                DialogHelper.dismissProgressDialog();
                // The retry listener calls submitName again, which reads the field text and
                // current site afresh.
                handleServerFailure(status_code, raw_response, json_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitName();
                    }
                });
            }
        });
    }

    /**
     * Throws ClassCastException if the hosting activity is not an InstallPirActivity.
     */
    private InstallPirActivity getPirActivity() {
        return ((InstallPirActivity) getActivity());
    }
}
