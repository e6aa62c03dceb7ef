/*
 * Finishes a sign-up by collecting first name, last name and phone, posting them for the session
 * user, then logging in again and opening the dashboard. The Validate button runs the Saripaar
 * validator, whose success callback calls submitAdditionalInfo. The API callback then starts a
 * SplashLoader that reports back to this fragment. The phone is chosen in a separate activity and
 * kept in phone, which survives recreation. When the loader finishes, the LoginActivity host is
 * unlocked and replaced by the dashboard.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.phone.AbstractChangePhoneActivity;
import com.galtalor.android.buzz.activity.phone.SomfyChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.PreventDoubleClickHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.Phone;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.startup.SplashLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

/**
 * Fragment to complete the sign up.
 */
public class CompleteSignUpFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener, SplashLoader.SplashLoaderListener
{
	@BindView(R.id.edit_firstname)
	@NotEmpty(messageResId = R.string.err_this_field_mandatory)
	EditText mEditFirstname;
	@BindView(R.id.edit_lastname)
	@NotEmpty(messageResId = R.string.err_this_field_mandatory)
	EditText mEditLastname;
	@BindView(R.id.edit_phone)
	EditText mEditPhone;
	@BindView(R.id.btn_validate)
	Button mBtnValidate;
	@BindView(R.id.btn_validate_loader)
	ProgressWheel mBtnValidateLoader;

	private Validator validator;
	/**
	 * Holds the chosen number and is what gets submitted; it can become null when the saved state
	 * or the result extra lacks it, which displayFormattedPhone checks for.
	 */
	private String phone = "";
	@Nullable
	private SplashLoader splashLoader;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_complete_signup, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if(savedInstanceState != null)
		{
			phone = savedInstanceState.getString("phone");
		}

		//validator
		Validator.registerAnnotation(Phone.class);
		validator = new Validator(this);
		validator.setValidationListener(new Validator.ValidationListener()
		{
			@Override
			public void onValidationSucceeded()
			{
				mEditFirstname.setError(null);
				mEditLastname.setError(null);
				mEditPhone.setError(null);
				submitAdditionalInfo();
			}

			@Override
			public void onValidationFailed(final List<ValidationError> errors)
			{
				ValidatorHelper.displayEditTextError(getContext(), errors);
			}
		});

	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// phone lives in a field rather than in a view, so it is saved here and read back in
		// onViewCreated.
		outState.putString("phone", phone);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(splashLoader != null)
		{
			splashLoader.onDestroy();
		}
	}

	@OnClick(R.id.btn_validate)
	public void validate()
	{
		UxHelper.hideSoftKeyboard(getActivity());
		validator.validate();
	}

	@OnTouch(R.id.edit_phone)
	public boolean editPhone()
	{
		// This listener receives every event of a touch (down, moves, up), so the helper's per-id
		// check with 1500 keeps one gesture or quick repeats from opening several activities.
		if(!PreventDoubleClickHelper.getInstance().isAlreadyClicked(R.id.edit_phone, 1500))
		{
			Intent intent = new Intent(getActivity(), SomfyChangePhoneActivity.class);
			// Request code 42 must match the check in onActivityResult.
			intent.putExtra("number", phone);
			startActivityForResult(intent, 42);
		}
		// Consuming every touch keeps the EditText from taking focus or showing the keyboard, so
		// the number can only be changed through the activity.
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// A cancelled or any other result leaves the previous number in place.
		if(requestCode == 42 && resultCode == AbstractChangePhoneActivity.RESULT_OK)
		{
			phone = data.getStringExtra("phoneres");
			displayFormattedPhone();
		}
	}

	private void displayFormattedPhone()
	{
		if(phone != null)
		{
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try
			{
				// With a null region, parsing succeeds only for numbers in international form with
				// a leading + and country code, which are then formatted in that country's
				// national style; other numbers throw and are shown unformatted.
				Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, null);
				mEditPhone.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
			}
			catch(NumberParseException e)
			{
				//very unlikely to happen, so just display the unformatted phone if the format failed
				mEditPhone.setText(phone);
			}
		}
	}

	//sends the additional user info, then logs in again on success
	private void submitAdditionalInfo()
	{
		mBtnValidate.setVisibility(View.INVISIBLE);
		mBtnValidateLoader.setVisibility(View.VISIBLE);
		final String firstName = mEditFirstname.getText().toString();
		final String lastName = mEditLastname.getText().toString();
		final String phoneNumber = phone;
		final String user_id = CurrentSession.getSessionUser().user_id;

		ApplicationBuzz.getApiClient().changeUserAdditionalInfo(user_id, firstName, lastName, phoneNumber, new ApiCallback(this)
		{
			@Override
			public void onSuccessSafe(final Object response)
			{
				restartLoginFlow((JSONObject) response);
			}

			public void restartLoginFlow(final JSONObject json)
			{
				//login again
				splashLoader = new SplashLoader();
				splashLoader.setListener(CompleteSignUpFragment.this);
				splashLoader.startLogin();
			}

			@Override
			public void onFailureSafe(final int cause, final String json_error, final JSONObject content)
			{
				// Brings the button back so the user can retry, before the error is reported.
				mBtnValidate.setVisibility(View.VISIBLE);
				mBtnValidateLoader.setVisibility(View.INVISIBLE);
				CompleteSignUpFragment.this.handleServerFailure(cause, json_error, content);
			}
		});
	}

	@Override
	public void onInternetOffline()
	{
		// Offline there is no server reply, so cause 0 and no error body go to the shared handler.
		handleServerFailure(0, null, null);
	}

	@Override
	public void onApiFailure(final int cause, final String json_error, final JSONObject content)
	{
		handleServerFailure(cause, json_error, content);
	}

	@Override
	public void onLoadingFinished()
	{
		//login finished, we can finally quit this activity.
		((LoginActivity) getGaltalorActivity()).lockInSignup(false);

		// Finishing the host after starting the dashboard means that pressing back from the
		// dashboard does not return here.
		getGaltalorActivity().startActivity(new Intent(getActivity(), DashboardActivity.class));
		getGaltalorActivity().finish();
	}

	@Override
	public boolean onBackPressedDelegate()
	{
		//block and quit if the user is completing his inscription
		getGaltalorActivity().finish();
		return true;
	}
}
