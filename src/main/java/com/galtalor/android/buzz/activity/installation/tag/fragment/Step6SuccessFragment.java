/*
 * Last screen of a tag install: asks for a name for the new device and sends it to the server. The
 * Saripaar Validator checks the @NotEmpty name field whenever done or next is pressed; on success
 * the label is posted with changeDeviceLabel for the current site and
 * InstallTagActivity.sDeviceId, and a successful reply ends the installation through
 * exitSuccessEvent. The toolbar and next-button label depend on whether the product being
 * installed is the home alarm.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class Step6SuccessFragment extends AbstractInstallationFragment {



    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.text2)
    TextView mText2;
    /**
     * Saripaar reads this annotation; an empty name makes onValidationFailed run and no request is
     * sent.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;

    @BindView(R.id.btn_next)
    Button mBtnNext;

    private Validator validator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_install_tag_step6, container, false);
        ButterKnife.bind(this, rootView);
        // For the home alarm the three-argument toolbar is used and the button keeps its layout
        // text; for any other product the four-argument toolbar is used and the button reads the
        // end label.
        if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
            setUpToolbar(true, false, true);
        }
        else {
            setUpToolbar(false, false, true, true);
            mBtnNext.setText(getResources().getString(R.string.IT_006_btn_end));
        }

        UxHelper.setClearErrorOnTextChange(mEditName);

        // Built with this fragment as controller so it validates the annotated fields here; the
        // listener is the only path to submitDeviceLabel.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditName.setError(null);
                submitDeviceLabel();
            }

            @Override
            public void onValidationFailed(List<ValidationError> validationErrors) {
                ValidatorHelper.displayEditTextError(getActivity(), validationErrors);
            }
        });

        return rootView;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    protected void button_done() {
        super.button_done();
        // Both done and next run the same validation, so either one submits a valid name.
        validator.validate();
    }

    @OnClick(R.id.btn_next)
    @Override
    protected void button_next() {
        super.button_next();
        validator.validate();
    }

    //region PRIVATE

    /**
     * Request to change the device name
     */
    private void submitDeviceLabel() {
        // The dialog opened here is closed in onFinish of the callback.
        DialogHelper.displayProgressDialog(getActivity());

        ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, InstallTagActivity.sDeviceId, mEditName.getText().toString(), new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                // A successful rename ends the whole installation through the activity's
                // exitSuccessEvent.
                exitInstallation((JSONObject) response);
            }

            public void exitInstallation(JSONObject object) {
                getInstallationActivity().exitSuccessEvent();
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // Server errors are passed to handleServerFailure with cause, error text and
                // content unchanged.
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    //endregion
}
