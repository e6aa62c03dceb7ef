/*
 * Lets the signed-in user change the account email and ask for an activation message. The input
 * fields carry Saripaar rules. The validate button runs the Validator: on success it clears field
 * errors and sends the new email and password to the API client, and on failure it shows the
 * errors on the fields. Both server calls show a progress dialog while pending. On success each
 * shows a dialog whose button returns to the previous screen.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmEmail;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public class ChangeMailFragment extends GaltalorFragment {

	@BindView(R.id.container_not_validated) ViewGroup mContainerNotValidated;
	@BindView(R.id.txt_email) TextView mTxtEmail;
	/**
	 * Must be a non-empty, well-formed email address, and the confirmation field below is checked
	 * against it.
	 */
	@Email(messageResId = R.string.ID_004_err_email_invalid)
	@NotEmpty(messageResId = R.string.err_this_field_mandatory)
	@BindView(R.id.edit_new_email) EditText mEditNewMail;
	/**
	 * ConfirmEmail requires this text to equal the field marked Email, so a typo in either field
	 * gives the mismatch message.
	 */
	@ConfirmEmail(messageResId = R.string.MC_004_err_diffMail)
	@BindView(R.id.edit_confirm_email) EditText mEditConfirmMail;
	@NotEmpty(messageResId = R.string.err_this_field_mandatory)
	@BindView(R.id.edit_password) EditText mEditPassword;

	private Validator validator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = inflater.inflate(R.layout.fragment_email_editing, container, false);
		ButterKnife.bind(this, res);

		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
		ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.ID_002_fld_user_login));
		ToolbarHelper.endNewToolbar(getActivity());

		UxHelper.setClearErrorOnTextChange(mEditNewMail, mEditConfirmMail, mEditPassword);

		return res;
	}

	@Override
	protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
		super.onViewCreatedSafe(view, savedInstanceState, currentSession);

		// The Validator reads the rule annotations on this fragment's fields, so it is built only
		// after ButterKnife has set them in onCreateView.
		this.validator = new Validator(this);
		this.validator.setValidationListener(new Validator.ValidationListener() {
			@Override
			public void onValidationSucceeded() {
				// Errors are cleared before submitting, so stale messages don't stay visible
				// during the request.
				mEditNewMail.setError(null);
				mEditConfirmMail.setError(null);
				mEditPassword.setError(null);
				ChangeMailFragment.this.submitEmailChange();
			}

			@Override
			public void onValidationFailed(List<ValidationError> errors) {
				ValidatorHelper.displayEditTextError(getActivity(), errors);
			}
		});

		// Shows the current login; the not-validated block is hidden only for an activated account
		// and otherwise stays as laid out.
		mTxtEmail.setText(currentSession.username);
		if (currentSession.activated) {
			mContainerNotValidated.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btn_receive)
	public void receive() {
		DialogHelper.displayProgressDialog(getActivity());
		// Asks the server to send an activation message for the session user; the progress dialog
		// is closed in onFinish rather than in the success or failure handler.
		ApplicationBuzz.getApiClient().sendActivation(CurrentSession.getSessionUser().user_id, new ApiCallback(this) {
			@Override
			public void onSuccessSafe(Object o) {
				// The payload is cast to JSONObject, so a payload of any other type would throw
				// ClassCastException here.
				handleSuccess((JSONObject) o);
			}

			public void handleSuccess(JSONObject object) {
				showVerificationDialog();
			}

			@Override
			public void onFailureSafe(int cause, String json_error, JSONObject content) {
				ChangeMailFragment.this.handleServerFailure(cause, json_error, content);
			}

			@Override
			public void onFinish() {
				DialogHelper.dismissProgressDialog();
			}
		});
	}

	@OnClick(R.id.btn_validate)
	public void pushChanges() {
		// Only starts validation; the request itself is sent from the listener's success callback.
		this.validator.validate();
	}

	private void submitEmailChange() {
		DialogHelper.displayProgressDialog(getActivity());

		// Sends the new email and the password; the confirmation field is used only for validation
		// and is never sent.
		ApplicationBuzz.getApiClient().changeUserEmail(
				CurrentSession.getSessionUser().user_id,
				mEditNewMail.getText().toString(),
				mEditPassword.getText().toString(),
				new ApiCallback(this) {
					@Override
					public void onSuccessSafe(Object o) {
						handleSuccess((JSONObject) o);
					}

					public void handleSuccess(JSONObject object) {
						// In this call the progress dialog is dismissed in each handler, before
						// the follow-up dialog or the error handling.
						DialogHelper.dismissProgressDialog();
						showModificationDialog();
					}

					@Override
					public void onFailureSafe(int cause, String json_error, JSONObject content) {
						DialogHelper.dismissProgressDialog();
						ChangeMailFragment.this.handleServerFailure(cause, json_error, content);
					}
				});
	}

	private void showVerificationDialog() {
		DialogHelper.displayCustomDialogWithTitle(getActivity(),
				getString(R.string.MC_004_Modal_verifInfo),
				R.string.MC_004_Modal_verifTitle,
				R.string.MC_004_Modal_verifBtn, 0, false, new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						// The button can be pressed after the fragment has left its activity, so
						// going back is skipped unless the fragment is still attached.
						if (getActivity() != null && isAdded()) {
							getGaltalorActivity().onBackPressedSafe();
						}
					}
				});
	}

	/**
	 * Shown after a successful email change; it follows the same flow as showVerificationDialog
	 * but uses the modification texts.
	 */
	private void showModificationDialog() {
		DialogHelper.displayCustomDialogWithTitle(getActivity(),
				getString(R.string.MC_004_Modal_modifInfo),
				R.string.MC_004_Modal_modifTitle,
				R.string.MC_004_Modal_modifBtn, 0, false, new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						// Same attachment guard as in the verification dialog, checked before
						// navigating back.
						if (getActivity() != null && isAdded()) {
							getGaltalorActivity().onBackPressedSafe();
						}
					}
				});
	}
}
