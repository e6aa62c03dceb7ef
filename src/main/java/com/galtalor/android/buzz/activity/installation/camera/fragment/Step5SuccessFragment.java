/*
 * Asks the user to name the newly installed camera and sends that name to the server. Tapping done
 * runs the Saripaar validator. On success its listener clears the field error and calls
 * submitCameraName; on failure it shows the errors. submitCameraName shows a progress dialog and
 * calls changeDeviceLabel for the current site and InstallCameraActivity.sDeviceId. On success it
 * moves to Step6PreviewCamFragment, and onFinish closes the dialog. The validator is created in
 * onCreateView, so button_done needs the view to exist first.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class Step5SuccessFragment extends AbstractInstallationFragment {

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;
    private Validator validator;

    @BindView(R.id.text)
    TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_step5, container, false);
        ButterKnife.bind(this, view);

        setUpToolbar(false, false, false, true);
        UxHelper.setClearErrorOnTextChange(mEditName);

        // The validator inspects this fragment's annotated fields, which are mEditName with its
        // @NotEmpty rule.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Any error left from an earlier failed attempt is cleared before the request is
                // sent.
                mEditName.setError(null);
                submitCameraName();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        return view;
    }

    @OnClick(R.id.btn_done)
    @Override
    protected void button_done() {
        super.button_done();
        // Submission happens only through the listener's success path. If validation fails,
        // nothing is sent.
        validator.validate();
    }

    private void submitCameraName() {
        DialogHelper.displayProgressDialog(getActivity());
        Log.v("Step5SuccessFragment", "change camera name = " + mEditName.getText().toString() + " for device " + InstallCameraActivity.sDeviceId);
        // The name is read from the field again at submit time, so the label sent matches the text
        // logged just above.
        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, InstallCameraActivity.sDeviceId, mEditName.getText().toString(), new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object o) {
                // The callback is raw, so the result arrives as an Object and is cast to
                // JSONObject. openPreviewFragment ignores the object and just moves to the preview
                // step.
                openPreviewFragment((JSONObject) o);
            }

            public void openPreviewFragment(JSONObject object) {
                getInstallationActivity().changeFragment(new Step6PreviewCamFragment());
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // Server errors go to the base class's handleServerFailure, and the user stays on
                // this step.
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                // This closes the progress dialog that submitCameraName opened before the request.
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
