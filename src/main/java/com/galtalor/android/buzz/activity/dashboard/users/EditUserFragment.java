/*
 * Edits one member of the current site: their name, photo, group profile, community profile and
 * assigned key fob, plus deleting the member and resending an invitation. onCreateView resolves
 * the member from the arguments and sets up validation. onViewCreatedSafe builds the toolbar,
 * snapshots the stored values in loadProfiles, fills the form and attaches listeners that refresh
 * the toolbar's edition mode. isEditionModeEnabled compares the form against that snapshot. Saving
 * runs as a callback chain: photo upload, key fob change, name/photo update, profile update, then
 * back navigation. Any failure stops the chain and closes the progress dialog.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.common.helper.ChoosePictureHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.Photo;
import com.galtalor.android.buzz.core.dao.Profile;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.helper.ChangeSiteHelper;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditUserFragment extends GaltalorFragment implements ToolbarHelper.EditionMode.EditionModeInterface
{

	public static final String BUNDLE_USER_ID = "user_id";
	public static final String BUNDLE_COMMUNITY_USER = "community";

	/**
	 * Null when the argument id does not match a member of the current site; onViewCreatedSafe
	 * then skips all setup.
	 */
	private UserSite userSite;
	/**
	 * userProfile, communityProfile and keyfobDeviceId hold the values loaded by loadProfiles; the
	 * change check and each save step compare the form against them.
	 */
	private String userProfile;
	private String communityProfile;

	@NotEmpty (messageResId = R.string.err_this_field_mandatory)
	@BindView(R.id.edit_name)
	EditText mEditName;
	@BindView(R.id.container_photo)
	ViewGroup mContainerPhoto;
	@BindView(R.id.text_photo_label)
	TextView mTxtPhotoLabel;
	@BindView(R.id.pic_user)
	ImageView mPic;
	@BindView(R.id.btn_resend)
	Button mBtnSendInvit;

	@BindView(R.id.container_email)
	ViewGroup mContainerEmail;
	@BindView(R.id.edit_email)
	EditText mEditEmail;

	@BindView(R.id.container_keyfob)
	ViewGroup mContainerKeyfob;
	@BindView(R.id.spinner_keyfob)
	Spinner mSpinnerKeyfob;

	@BindView(R.id.container_group)
	ViewGroup mContainerGroup;
	@BindView(R.id.spinner_group)
	Spinner mSpinnerGroup;

	@BindView(R.id.container_community)
	ViewGroup mContainerCommunity;
	@BindView(R.id.spinner_community)
	Spinner mSpinnerCommunity;

	@BindView(R.id.container_trash)
	FrameLayout mContainerTrash;

	/**
	 * "0" means no key fob, the same key as the key fob spinner's first entry.
	 */
	private String keyfobDeviceId;
	/**
	 * Set by setupCommunitySpinner and reset by bindUserData; updateCommunityVisibility acts only
	 * when it is true.
	 */
	private boolean communityVisible;
	private Validator validator;

	/**
	 * Cropped image picked in this session but not yet uploaded; it is kept across recreation
	 * under the "pic" key.
	 */
	private Uri photoUri;
	/**
	 * Cleared at the start of each save and set only after a successful upload, so changeUserData
	 * sends a photo id only when one was just uploaded.
	 */
	private String newPhotoId;
	private boolean communityUser;

	/**
	 * Holds the validate and clear buttons that ToolbarHelper.inject binds into the activity
	 * toolbar; validate starts Saripaar validation, whose success path triggers the save.
	 */
	class ToolbarViews
	{
		@BindView (R.id.toolbar_validate)
		TintableImageView mBtnValidate;
		@BindView(R.id.toolbar_clear)
		TintableImageView mBtnClear;
		@OnClick (R.id.toolbar_validate)
		public void validate()
		{
			validator.validate();
		}
		@OnClick(R.id.toolbar_clear)
		public void clear()
		{
			// Clear asks for confirmation first; only the positive button restores the stored
			// photo and rebinds the form.
			DialogHelper.displayCustomDialog(getActivity(),
										 R.string.DeviceSettingsEraseMod, R.string.DeviceSettingsEraseModValid,
										 R.string.btnCancel, true, new MaterialDialog.ButtonCallback()
										 {
											 @Override
											 public void onPositive(MaterialDialog dialog)
											 {
												 super.onPositive(dialog);
												 EditUserFragment.this.resetPhoto();
											 }
										 });
		}
	}
	private ToolbarViews toolbarViews = new ToolbarViews();


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			// The member is looked up in the current site by the argument id; communityUser
			// defaults to false when the flag is absent.
			userSite = CurrentSession.getCurrentSite().getUserSite(getArguments().getString(BUNDLE_USER_ID));
			communityUser = getArguments().getBoolean(BUNDLE_COMMUNITY_USER, false);
		}
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("pic");

		View inflate = inflater.inflate(R.layout.fragment_users_edit, container, false);
		ButterKnife.bind(this, inflate);
		// The Validator scans this fragment's annotated fields, so the @NotEmpty name field must
		// already be bound by ButterKnife.
		validator = new Validator(this);
		validator.setValidationListener(new Validator.ValidationListener()
		{
			@Override
			public void onValidationSucceeded()
			{
				mEditName.setError(null);
				// Clears any leftover error on the name before starting the save chain.
				saveUser();
			}

			@Override
			public void onValidationFailed(List<ValidationError> errors)
			{
				ValidatorHelper.displayEditTextError(getActivity(), errors);
			}
		});
		return inflate;
	}

	@Override
	protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession)
	{
		super.onViewCreatedSafe(view, savedInstanceState, currentSession);
		if (userSite != null)
		{
			ToolbarHelper.startNewToolbar(getActivity());
			ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
			ToolbarHelper.setToolbarTitle(getActivity(), userSite.getDisplayName());
			ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
			ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
			ToolbarHelper.endNewToolbar(getActivity());

			// The toolbar views must be injected before EditionMode.init, which receives the clear
			// and validate buttons.
			ToolbarHelper.inject(toolbarViews, getActivity());
			ToolbarHelper.EditionMode.init((DashboardActivity) getActivity(), this, true, toolbarViews.mBtnClear, toolbarViews.mBtnValidate);


			UxHelper.setClearErrorOnTextChange(mEditName);

			// loadProfiles must run before bindUserData because the spinners preselect the stored
			// group, community and key fob values. Listeners are attached after the spinners are
			// filled.
			loadProfiles();
			bindUserData();
			setupListeners();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ToolbarHelper.EditionMode.reset((DashboardActivity) getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("pic", photoUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 3574 is the request code used by startKeyfobInstall; every other result goes to the
		// picture chooser flow.
		if (requestCode == 3574)
		{
			this.selectInstalledKeyfob();
		}
		else
		{
			ChoosePictureHelper.onActivityResult(getActivity(), this, requestCode, resultCode, data);
		}
	}


	@OnClick(R.id.container_photo)
	public void photo()
	{
		ChoosePictureHelper.chooseGalleryOrCamera(this, new ChoosePictureHelper.onCropListener()
		{
			@Override
			public void onCrop(Uri CroppedImageUri)
			{
				// The crop callback can arrive after the fragment has been detached, so view
				// updates run only while it is attached.
				if (getActivity() != null && isAdded())
				{
					photoUri = CroppedImageUri;
					ProfileHelper.loadPhoto(getActivity(), mPic, userSite, photoUri);
					mTxtPhotoLabel.setText(R.string.MU_005_changePhotoUser);
					ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
				}
			}

			@Override
			public void onError(String err)
			{
				if (getActivity() != null && isAdded())
					SnackbarHelper.displayError(err, null, getActivity());
			}
		});
	}

	/**
	 * Fills the form from the member and the site's devices. It also runs from resetPhoto, where
	 * it restores the name and rebuilds the spinners from the loaded values.
	 */
	private void bindUserData()
	{
		mEditName.setText(userSite.getDisplayName());
		if (photoUri != null)
			ProfileHelper.loadPhoto(getActivity(), mPic, userSite.getDisplayName(), photoUri);
		else
			ProfileHelper.loadPhoto(getActivity(), mPic, userSite.photo_id, userSite.getDisplayName());

		// isProfileEditable is true only when the session user is owner or admin and the edited
		// member has no username.
		if (!isProfileEditable())
		{
			// Si l'utilisateur n'est pas admin ou owner, ou si l'utilisateur à éditer a un compte, on ne peut pas modifier son nom
			mEditName.setEnabled(false);
			// On cache l'info pour changer de photo
			mTxtPhotoLabel.setVisibility(View.GONE);
			// Et on n'autorise pas le clic sur le container de photo
			mContainerPhoto.setClickable(false);
			mContainerPhoto.setFocusable(false);
		}

		if (TextUtils.isEmpty(userSite.photo_id))
			mTxtPhotoLabel.setText(R.string.MU_005_addPhotoUser);
		else
			mTxtPhotoLabel.setText(R.string.MU_005_changePhotoUser);

		if (userSite.hasProfile("owner"))
		{
			mContainerTrash.setVisibility(View.GONE);
			mSpinnerGroup.setEnabled(false);
		}
		if (TextUtils.isEmpty(userSite.username))
			mSpinnerGroup.setEnabled(false);

		// The site's devices choose the fields. With a box, community users see only the community
		// spinner without a none entry. Other members see group and key fob, and community only if
		// they have a username. With a camera and no box, one spinner is shown read-only.
		boolean hasBox = CurrentSession.getCurrentSite().hasDevice("box");
		boolean hasCamera = CurrentSession.getCurrentSite().hasDevice("camera");
		communityVisible = false;
		if (hasBox)
		{
			if (communityUser)
			{
				setupCommunitySpinner(false);
				if (TextUtils.isEmpty(userSite.username))
					mSpinnerCommunity.setEnabled(false);
			}
			else
			{
				setupGroupSpinner();
				setupKeyfobSpinner();
				if (!TextUtils.isEmpty(userSite.username))
					setupCommunitySpinner(true);
			}
		}
		else if (hasCamera)
		{
			// Utilisateur communauté : seul le champ communauté est affiché, et il n'est pas modifiable
			if (communityUser)
			{
				setupCommunitySpinner(false);
				mSpinnerCommunity.setEnabled(false);
			}
			// Sinon le champ groupe est affiché mais non modifiable
			else
			{
				// Disabling before setupGroupSpinner is enough because the setup only fills the
				// spinner and shows its container.
				mSpinnerGroup.setEnabled(false);
				setupGroupSpinner();
			}
		}

		if (TextUtils.equals(userSite.invitation_status, "pending"))
			mBtnSendInvit.setVisibility(View.VISIBLE);
		else
			mBtnSendInvit.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(userSite.username))
		{
			mContainerEmail.setVisibility(View.VISIBLE);
			mEditEmail.setText(userSite.username);
			mEditEmail.setEnabled(false);
		}
	}

	/**
	 * When the group field is visible, the community field shows only while the selected group
	 * text is "guest". With no group field it is always shown, and nothing changes while
	 * communityVisible is false.
	 */
	private void updateCommunityVisibility()
	{
		if (communityVisible)
		{
			if (mContainerGroup.getVisibility() == View.VISIBLE)
			{
				boolean isGuest = mSpinnerGroup.getSelectedItem().toString().equals("guest");
				mContainerCommunity.setVisibility(isGuest ? View.VISIBLE : View.GONE);
			}
			else
				mContainerCommunity.setVisibility(View.VISIBLE);
		}
	}

	private void setupGroupSpinner()
	{
		mContainerGroup.setVisibility(View.VISIBLE);
		ArrayList<Map.Entry<String, String>> profileEntrys = new ArrayList<>();
		// "owner" is listed only for a member who already has it, so the owner choice cannot be
		// given to anyone else. The remaining entries keep this order.
		final String[] PROFILES = {"owner", "admin", "kid", "guest"};
		for (String profile : PROFILES)
		{
			if (!profile.equals("owner") || userSite.hasProfile("owner") )
				SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>(profile, ProfileHelper.getProfileLabel(profile)), profileEntrys);
		}
		final int SPINNER_ITEM_LAYOUT_EDITMODE = R.layout.spinner_item_editmode;
		SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerGroup, profileEntrys, userProfile, SPINNER_ITEM_LAYOUT_EDITMODE, false);
	}

	private void setupKeyfobSpinner()
	{
		mContainerKeyfob.setVisibility(View.VISIBLE);
		ArrayList<Map.Entry<String, String>> profileEntrys = new ArrayList<>();
		// The list starts with the "0" none entry, followed by the site's remote devices sorted
		// alphabetically, keyed by device id and labelled by device label.
		List<DeviceSite> deviceSites = CurrentSession.getCurrentSite().getDevices("remote");
		Collections.sort(deviceSites, DeviceSite.ALPHABETICAL_COMPARATOR);
		SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("0", getString(R.string.fob_no_assigned)), profileEntrys);
		for (DeviceSite dev : deviceSites)
		{
			String name = dev.label;
			String devId = dev.device_id;
			SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>(devId, name), profileEntrys);
		}
		final int SPINNER_ITEM_LAYOUT_EDITMODE = R.layout.spinner_item_editmode;
		SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerKeyfob, profileEntrys, keyfobDeviceId, SPINNER_ITEM_LAYOUT_EDITMODE, false);
	}

	private void setupCommunitySpinner(boolean createNoneCell)
	{
		communityVisible = true;
		mContainerCommunity.setVisibility(View.VISIBLE);
		ArrayList<Map.Entry<String, String>> profileEntrys = new ArrayList<>();
		// With createNoneCell false the list holds only "family" and "neighbor", so a selection
		// always names a community.
		if (createNoneCell)
			SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("0", getString(R.string.fob_no_assigned)), profileEntrys);
		final String[] PROFILES = {"family", "neighbor"};
		for (String profile : PROFILES)
			SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>(profile, ProfileHelper.getProfileLabel(profile)), profileEntrys);
		final int SPINNER_ITEM_LAYOUT_EDITMODE = R.layout.spinner_item_editmode;
		SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerCommunity, profileEntrys, communityProfile, SPINNER_ITEM_LAYOUT_EDITMODE, false);
		updateCommunityVisibility();
	}

	private void setupListeners()
	{
		mSpinnerKeyfob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				// Each key fob selection calls startKeyfobInstall, which launches the installer
				// only when its check on the selected item passes.
				EditUserFragment.this.startKeyfobInstall();
				ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		mSpinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				// The community field is re-evaluated only when the group field is shown;
				// otherwise a selection just refreshes the toolbar.
				if (mContainerGroup.getVisibility() == View.VISIBLE)
				{
					updateCommunityVisibility();
				}
				ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		mSpinnerCommunity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		mEditName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
			}
		});
	}

	private void loadProfiles()
	{
		// Load current state to detect update
		userProfile = userSite.getUserProfile();
		keyfobDeviceId = "0";
		communityProfile = userSite.getCommunityProfile("0");
		// If several remotes name this member, the last one in the list wins; if none does, the
		// "0" value stays.
		for (DeviceSite dev : CurrentSession.getCurrentSite().getDevices("remote"))
		{
			if (TextUtils.equals(dev.settings.global.user_id, userSite.user_id))
				keyfobDeviceId = dev.device_id;
		}
	}

	@Override
	public boolean isEditionModeEnabled()
	{
		// Any difference from the loaded values enables edition mode. The key fob is compared only
		// when its field is shown and has a selection. For example, renaming "Ann" to "Anna", or
		// switching the group from "kid" to "guest", returns true.
		return photoUri != null
					 || !mEditName.getText().toString().equals(userSite.getDisplayName())
					 || !userProfile.equals(getSelectedGroup())
					 || (mContainerKeyfob.getVisibility() != View.GONE && mSpinnerKeyfob.getSelectedItem() != null && !mSpinnerKeyfob.getSelectedItem().toString().equals(keyfobDeviceId))
					 || !communityProfile.equals(getSelectedCommunity());
	}

	@Override
	public void onEditionModeChange(boolean editionMode)
	{

	}

	private void resetPhoto()
	{
		UxHelper.hideSoftKeyboard(getActivity());
		photoUri = null;
		// Reloads the photo stored for the member, then bindUserData resets the rest of the form.
		ProfileHelper.loadPhoto(getActivity(), mPic, userSite.photo_id, userSite.getDisplayName());
		bindUserData();
	}

	private void startKeyfobInstall()
	{
		if (mSpinnerKeyfob.getSelectedItem().toString().equals("N") && mSpinnerKeyfob.getSelectedItem().toString().equals("N"))
		{
			// Installation starts only while the site's security level is "disarmed"; the
			// installer is configured for this member before launch.
			if (CurrentSession.getCurrentSite().security_level.equals("disarmed"))
			{
				InstallationManager.getInstance().setKeyfobInstallConfig(false, userSite.user_id);
				Intent i = new Intent(getActivity(), InstallKeyfobActivity.class);
				this.startActivityForResult(i, 3574);
			}
			else
				SnackbarHelper.displayError(R.string.CI_001_error_site_not_disarmed, null, getActivity());
		}
	}

	private void selectInstalledKeyfob()
	{
		// Re-setup list
		setupKeyfobSpinner();

		// Select new device
		String deviceId = InstallKeyfobActivity.sDeviceId;
		SpinnerArrayAdapter adapter = (SpinnerArrayAdapter) mSpinnerKeyfob.getAdapter();
		int i = adapter.findPositionByKey(deviceId);
		// -1 means the new device id is not in the rebuilt list, which leaves the default
		// selection.
		if (i != -1)
			mSpinnerKeyfob.setSelection(i);
	}

	@OnClick(R.id.container_trash)
	public void delete()
	{
		confirmDelete();
	}

	private void confirmDelete()
	{
		int confirmMsgRes;
		// Admin is checked before guest, so a member with both profiles gets the admin message;
		// the message is formatted with the member's display name.
		if (userSite.hasProfile("admin"))
			confirmMsgRes = R.string.MU_005_trashAdminMsgConfirm;
		else
		{
			if (userSite.hasProfile("guest"))
				confirmMsgRes = R.string.MU_005_trashGuestMsgConfirm;
			else
				confirmMsgRes = R.string.MU_005_trashUserMsgConfirm;
		}

		String msg = getString(confirmMsgRes, userSite.getDisplayName());
		DialogHelper.displayCustomDialog(getActivity(),
										 msg, R.string.MU_005_trashOK,
										 R.string.MU_005_trashCancel, false, new MaterialDialog.ButtonCallback()
										 {
											 @Override
											 public void onNegative(MaterialDialog dialog)
											 {
											 }

											 @Override
											 public void onPositive(MaterialDialog dialog)
											 {
												 deleteUser();
											 }
										 });
	}

	private void deleteUser()
	{
		DialogHelper.displayProgressDialog(getActivity());
		final String siteId = CurrentSession.getCurrentSite().site_id;
		// Deleting one's own membership switches site and hard-reloads the dashboard once the
		// switch finishes. Deleting someone else closes the progress dialog and navigates back.
		final boolean isSelf = userSite.user_id.equals(CurrentSession.getSessionUser().user_id);
		ApiCallback callback = new ApiCallback(this)
		{
			@Override
			public void onSuccessSafe(Object o)
			{
				handleSuccess((JSONObject) o);
			}

			public void handleSuccess(JSONObject jsonObject)
			{
				if (isSelf)
				{
					ChangeSiteHelper.changeSiteAfterDelete(ApplicationBuzz.getContext(), new ChangeSiteHelper.ChangeSiteListener()
					{
						@Override
						public void onSuccess()
						{
						}

						@Override
						public void onFinish()
						{
							if (getActivity() != null && isAdded())
								((DashboardActivity)getActivity()).hardReloadDashboard();
						}

						@Override
						public void onError(int errorType, String errorMessage, JSONObject data)
						{
						}
					});
				}
				else
				{
					DialogHelper.dismissProgressDialog();
					getGaltalorActivity().onBackPressedSafe();
				}
			}

			@Override
			public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
			{
				DialogHelper.dismissProgressDialog();
				handleServerFailure(errorType, errorMessage, data);
			}
		};
		ApplicationBuzz.getApiClient().deleteUserSite(siteId, userSite.user_id, callback);
	}

	@OnClick(R.id.btn_resend)
	public void resend()
	{
		// The progress dialog is closed in onFinish, on both success and failure.
		DialogHelper.displayProgressDialog(getActivity(), R.string.Loading);
		ApiCallback callback = new ApiCallback(this)
		{
			@Override
			public void onSuccessSafe(Object o)
			{
				handleSuccess((JSONObject) o);
			}

			public void handleSuccess(JSONObject jsonObject)
			{
				SnackbarHelper.displayInformation(R.string.CC_002_toast_email_resent, getActivity());
			}

			@Override
			public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
			{
				handleServerFailure(errorType, errorMessage, data);
			}

			@Override
			public void onFinish()
			{
				DialogHelper.dismissProgressDialog();
			}
		};
		ApplicationBuzz.getApiClient().sendActivation(userSite.user_id, callback);
	}

	private void saveUser()
	{
		DialogHelper.displayProgressDialog(getActivity(), R.string.Loading);
		// UPLOAD PHOTO (if any)
		uploadPhotoThenSave();
	}

	private void uploadPhotoThenSave()
	{
		// Reset on each save so a previous upload is not sent again. A null Base64 result shows an
		// error but continues without a photo.
		newPhotoId = null;
		if (photoUri == null)
			assignKeyfob();
		else
		{
			final String photosString = ProfileHelper.getPhotoBase64(getActivity(), photoUri);
			if (photosString == null)
			{
				SnackbarHelper.displayError(R.string.default_error_message, null, getActivity());
				// Still try to proceed to save
				assignKeyfob();
			}
			else
			{
				ApiCallback callback = new ApiCallback(this)
				{
					@Override
					public void onSuccessSafe(Object o)
					{
						handlePhotoUploaded((Photo) o);
					}

					public void handlePhotoUploaded(Photo photo)
					{
						Log.d("Buzz/EditUserF", "uploadPhoto success " + photo.photo_id);
						// The uploaded photo id is handed to changeUserData through this field.
						newPhotoId = photo.photo_id;
						assignKeyfob();
					}

					@Override
					public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
					{
						Log.d("Buzz/EditUserF", "uploadPhoto fail " + errorMessage);
						handleServerFailure(errorType, errorMessage, data);
						DialogHelper.dismissProgressDialog();
					}
				};
				ApplicationBuzz.getApiClient().uploadPhoto(photosString, callback);
			}
		}
	}

	private void assignKeyfob()
	{
		if (mContainerKeyfob.getVisibility() == View.GONE)
			changeUserData();
		else
		{
			// With no visible field or no selection, the key fob step is skipped and the chain
			// moves on to changeUserData.
			if (mSpinnerKeyfob.getSelectedItem() == null)
				changeUserData();
			else {
				String newKeyfobDevId = mSpinnerKeyfob.getSelectedItem().toString();
				if (newKeyfobDevId.equals(keyfobDeviceId))
				{
					Log.d("Buzz/EditUserF", "assignKeyFob NO new key fob");
					changeUserData();
				}
				else
				{
					// "0" unassigns the current key fob, otherwise the selected one is assigned to the user
					String devId = null;
					String userId = null;
					// Choosing "0" sends the previously assigned device with a null user id.
					// Choosing another device sends it with this member's id. For example, stored
					// "a1" and selected "0" gives devId "a1" and a null userId, while selected
					// "b2" gives devId "b2" with the member's id.
					if (newKeyfobDevId.equals("0"))
						devId = keyfobDeviceId;
					else
					{
						userId = userSite.user_id;
						devId = newKeyfobDevId;
					}
					Log.d("Buzz/EditUserF", "assignKeyFob new key fob detected " + newKeyfobDevId);
					final String siteId = CurrentSession.getCurrentSite().site_id;
					ApiCallback callback = new ApiCallback(this)
					{
						@Override
						public void onSuccessSafe(Object o)
						{
							handleSuccess((JSONObject) o);
						}

						public void handleSuccess(JSONObject jsonObject)
						{
							Log.d("Buzz/EditUserF", "assignKeyFob success " + jsonObject.toString());
							changeUserData();
						}

						@Override
						public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
						{
							handleServerFailure(errorType, errorMessage, data);
							DialogHelper.dismissProgressDialog();
						}
					};
					ApplicationBuzz.getApiClient().changeKeyfob(siteId, devId, null, userId, callback);
				}
			}
		}
	}

	private void changeUserData()
	{
		final String myUserId = CurrentSession.getSessionUser().user_id;
		final String newName = mEditName.getText().toString();
		// The API call is skipped when no photo was uploaded and the name is unchanged; the other
		// personal info arguments are sent as null.
		if (newPhotoId == null && newName.equals(userSite.getDisplayName()))
		{
			Log.d("Buzz/EditUserF", "changeUserData NO new data");
			updateUserProfiles2();
		}
		else
		{
			ApiCallback callback = new ApiCallback(this)
			{
				@Override
				public void onSuccessSafe(Object o)
				{
					handleSuccess((JSONObject) o);
				}

				public void handleSuccess(JSONObject jsonObject)
				{
					Log.d("Buzz/EditUserF", "changeUserData success " + jsonObject.toString());
					updateUserProfiles2();
				}

				@Override
				public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
				{
					handleServerFailure(errorType, errorMessage, data);
					DialogHelper.dismissProgressDialog();
				}
			};
			ApplicationBuzz.getApiClient().changeUserPersonalInfo(userSite.user_id, null, null, newName, null, newPhotoId, callback);
		}
	}

	private void updateUserProfiles2()
	{
		String newGroup = getSelectedGroup();
		String newCommunity = getSelectedCommunity();
		final String siteId = CurrentSession.getCurrentSite().site_id;
		// If neither profile changed, the chain ends here, so the progress dialog is closed
		// explicitly; the other branch closes it in onFinish.
		if (userProfile.equals(newGroup) && communityProfile.equals(newCommunity))
		{
			Log.d("Buzz/EditUserF", "updateUserProfiles NO new profile");
			DialogHelper.dismissProgressDialog();
			getGaltalorActivity().onBackPressedSafe();
		}
		else
		{
			ArrayList<Profile> profiles = new ArrayList<>();
			// An empty group and the "0" community are left out, and both entries carry the
			// member's current enabled state. For example, "guest" and "neighbor" send two
			// profiles, while "admin" and "0" send one.
			if (!newGroup.isEmpty())
				profiles.add(new Profile(newGroup, userSite.isEnabled()));
			if (!newCommunity.equals("0"))
				profiles.add(new Profile(newCommunity, userSite.isEnabled()));

			ApiCallback callback = new ApiCallback(this)
			{
				@Override
				public void onSuccessSafe(Object o)
				{
					handleSuccess((JSONObject) o);
				}

				public void handleSuccess(JSONObject jsonObject)
				{
					getGaltalorActivity().onBackPressedSafe();
				}

				@Override
				public void onFailureSafe(int errorType, String errorMessage, JSONObject data)
				{
					handleServerFailure(errorType, errorMessage, data);
				}

				@Override
				public void onFinish()
				{
					DialogHelper.dismissProgressDialog();
			}
			};
			ApplicationBuzz.getApiClient().updateUserProfiles(siteId, userSite.user_id, profiles, callback);
		}
	}

	private String getSelectedGroup()
	{
		// With no selection, such as when the group field was never filled, it falls back to the
		// stored profile so that no change is seen.
		return mSpinnerGroup.getSelectedItem() == null ? userSite.getUserProfile() : mSpinnerGroup.getSelectedItem().toString();
	}

	private String getSelectedCommunity()
	{
		// With no selection it returns "family" for community users and "0" otherwise. For
		// example, a non-community user on a camera-only site, whose community spinner is never
		// filled, yields "0".
		return mSpinnerCommunity.getSelectedItem() == null
					 ? communityUser ? "family" : "0"
					 : mSpinnerCommunity.getSelectedItem().toString();
	}

	private boolean isProfileEditable() {
		User sessionUser = CurrentSession.getSessionUser();
		UserSite userSession = CurrentSession.getCurrentSite().getUserSite(sessionUser.user_id);
		boolean isOwnerOrAdmin = false;
		boolean userHasNoAccount = false;
		// If the session user is not a member of the current site, both flags stay false and the
		// profile is not editable.
		if (userSession != null) {
			isOwnerOrAdmin = userSession.getUserProfile().equals("admin") || userSession.getUserProfile().equals("owner");
			userHasNoAccount = TextUtils.isEmpty(userSite.username);
		}
		return isOwnerOrAdmin && (userHasNoAccount);
	}
}
