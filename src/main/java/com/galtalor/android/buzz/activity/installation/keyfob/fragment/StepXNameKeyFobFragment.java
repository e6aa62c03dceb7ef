/*
 * Key fob naming step: the next button validates the name field with Saripaar and, when the field
 * is filled, sends changeDeviceLabel. The device id is the one Step3PairKeyFobFragment stored in
 * InstallKeyfobActivity.sDeviceId. A successful rename opens Step4SuccessKeyFobFragment with the
 * entered name as KEY_FOB_NAME, and a server error offers a retry that sends the rename again.
 * Unlike the other key fob steps, the user may go back from here.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class StepXNameKeyFobFragment extends AbstractInstallationFragment {


    /**
     * Saripaar reads this annotation when validate runs; an empty field fails with the
     * mandatory-field message.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_fob)
    EditText mFobName;

    private Validator validator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_name, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(true, false, false);

        UxHelper.setClearErrorOnTextChange(mFobName);

        // The validator is built here, after binding, because it inspects this fragment's
        // annotated fields. button_next relies on it existing.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Any earlier error on the field is cleared before the request goes out.
                mFobName.setError(null);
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
    @OnClick(R.id.button_next)
    protected void button_next() {
        super.button_next();

        validator.validate();
    }


    private void renameDevice() {
        DialogHelper.displayProgressDialog(getActivity());
        // Uses the static device id set when Step3PairKeyFobFragment received its DeviceLearnOk
        // event, and the field text as the new label.
        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, InstallKeyfobActivity.sDeviceId, mFobName.getText().toString(), new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                JSONObject status = (JSONObject) response;
                handleRenameSuccess(status);
            }


            private void handleRenameSuccess(JSONObject status) {

                AbstractInstallationFragment fragment = new Step4SuccessKeyFobFragment();
                Bundle args = new Bundle();

                // The name is passed only when non-empty; with it, Step4SuccessKeyFobFragment
                // shows the unassigned text followed by the quoted name.
                if (!TextUtils.isEmpty(mFobName.getText().toString())) {
                    args.putString(Step4SuccessKeyFobFragment.KEY_FOB_NAME, mFobName.getText().toString());
                }

                fragment.setArguments(args);


                getInstallationActivity().changeFragment(fragment);
            }

            @Override
            public void onFailureSafe(int code, String error, JSONObject content) {
                // Hides the dialog, then hands the error and a retry listener to the shared
                // failure handler. A retry reruns renameDevice with the field's current text.
                DialogHelper.dismissProgressDialog();
                StepXNameKeyFobFragment.this.handleServerFailure(code, error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDevice();
                    }
                });
            }

            @Override
            public void onFinish() {
                // Also hides the dialog when the callback reports that the request has finished.
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }

    @Override
    public boolean shouldFinishToDashboard() {
        return InstallationManager.getInstance().getKeyfobDisplayFirstScreen();
    }
}
