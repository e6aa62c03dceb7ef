/*
 * Lets the signed-in user edit first name, last name and profile photo, and opens the screens for
 * email, password, lock and phone changes. onCreateView builds a toolbar with validate and clear
 * buttons and a saripaar validator, and onViewCreatedSafe fills the fields from the session user.
 * Validate runs the validator; submitChanges uploads any picked photo first and chains into
 * saveProfile, which sends the names plus the uploaded photo id. Pending state lives in photoUri
 * and uploadedPhotoId, and every name edit or photo pick refreshes the toolbar's edition mode.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.ChoosePictureHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Photo;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements EditionModeInterface so that the toolbar helper it is registered with in onCreateView
 * can use isEditionModeEnabled and onEditionModeChange.
 */
public class MyAccountFragment extends GaltalorFragment implements ToolbarHelper.EditionMode.EditionModeInterface {

    @BindView(R.id.user_picto)
    ImageView mPhoto;
    @BindView(R.id.acc_edit_first_name)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditFirstName;
    @BindView(R.id.acc_edit_last_name)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditLastName;
    @BindView(R.id.edit_phone)
    LinearLayout mEditPhoneRow;
    @BindView(R.id.acc_edit_phone)
    TextView mEditPhone;
    @BindView(R.id.acc_email)
    TextView mEmail;
    private Validator validator;
    /**
     * Photo that was picked and cropped but not yet uploaded; it is kept across recreation under
     * the "pic" key and cleared after a save or a cancel.
     */
    private Uri photoUri;
    /**
     * Server id of the photo uploaded during the current submit; it is set between uploadPhoto2
     * succeeding and saveProfile, and cleared after a successful save.
     */
    private String uploadedPhotoId;

    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Null until onViewCreatedSafe runs, which is why hasPendingChanges and cancelEdition check it
     * first.
     */
    private User currentUser = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_editing, container, false);
        // Binding fills the @BindView fields and wires the @OnClick methods; every step below
        // relies on them.
        ButterKnife.bind(this, v);
        // Components are added between startNewToolbar and endNewToolbar, and the validate and
        // clear layouts provide the buttons that inject looks up, so this order must stay.
        ToolbarHelper.startNewToolbar(getActivity());
        {
            ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
            ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.BM_001_txt_account));
            ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
            ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);
        }
        ToolbarHelper.endNewToolbar(getActivity());

        ToolbarHelper.inject(toolbarViews, getActivity());
        // Registers this fragment and the two toolbar buttons with the edition mode helper,
        // starting with the flag false; later refresh and reset calls go through the same helper.
        ToolbarHelper.EditionMode.init((DashboardActivity) getActivity(), this, false, toolbarViews.mToolBarClear, toolbarViews.mToolBarValidate);

        mEditFirstName.addTextChangedListener(editWatcher);
        mEditLastName.addTextChangedListener(editWatcher);

        // Restores a photo picked before recreation, so it is shown again and still counts as a
        // pending change.
        if (savedInstanceState != null) {
            photoUri = (Uri) savedInstanceState.getParcelable("pic");
        }
        // Constructing the Validator with this fragment makes it check this instance's annotated
        // name fields.
        validator = new Validator(this);

        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Errors are cleared before submitting, so messages from an earlier failed attempt
                // do not stay visible.
                mEditFirstName.setError(null);
                mEditLastName.setError(null);
                submitChanges();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);
        this.currentUser = currentUser;
        // A restored photoUri takes priority over the stored photo_id, so a picked picture that is
        // not yet saved survives rotation.
        init();
        displayPhone();
        if (photoUri != null) {
            ProfileHelper.loadPhoto(getActivity(), mPhoto, this.currentUser.getDisplayName(), photoUri);
        } else {
            ProfileHelper.loadPhoto(getActivity(), mPhoto, this.currentUser.photo_id, this.currentUser.getDisplayName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting on the activity keeps this screen's edition state from outliving its view.
        ToolbarHelper.EditionMode.reset((DashboardActivity) getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pic", photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40413 is the request code passed in changePhone. Only RESULT_OK, with the extra
        // "phoneres", is handled as a new phone. Every other result goes to ChoosePictureHelper.
        if (requestCode == 40413 && resultCode == AbstractChangePhoneActivity.RESULT_OK) {
            // The session user's stored names are sent unchanged along with the new phone, so
            // unsaved edits in the name fields are not included.
            String newPhone = data.getStringExtra("phoneres");
            User currentUser = CurrentSession.getSessionUser();
            DialogHelper.displayProgressDialog(getActivity());
            ApplicationBuzz.getApiClient().changeUserPersonalInfo(currentUser.user_id, currentUser.firstname, currentUser.lastname, null, newPhone, null, new ApiCallback(this) {

                @Override
                public void onSuccessSafe(Object response) {
                    handleSuccess((JSONObject) response);
                }

                public void handleSuccess(JSONObject response) {
                    MyAccountFragment.this.displayPhone();
                }

                @Override
                public void onFailureSafe(int statusCode, String errorStr, JSONObject body) {
                    MyAccountFragment.this.handleServerFailure(statusCode, errorStr, body);
                }

                @Override
                public void onFinishSafe() {
                    DialogHelper.dismissProgressDialog();
                }
            });
        } else {
            // Results not handled above go to ChoosePictureHelper, which also started the gallery
            // or camera flow in changePic.
            ChoosePictureHelper.onActivityResult(getActivity(), this, requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.user_picto)
    public void changePhoto() {
        changeUserPhoto();
    }

    @OnClick(R.id.tv_account_change_picture)
    public void changeUserPhoto() {
        changePic();
    }

    public void changePic() {
        ChoosePictureHelper.chooseGalleryOrCamera(this, new ChoosePictureHelper.onCropListener() {
            @Override
            public void onCrop(Uri uri) {
                // The crop may finish after the fragment is detached; this check avoids touching
                // views or the activity in that case.
                if (getActivity() != null && isAdded()) {
                    photoUri = uri;
                    ProfileHelper.loadPhoto(getActivity(), mPhoto, currentUser.getDisplayName(), photoUri);
                    // A new photoUri on its own makes isEditionModeEnabled true, so edition mode
                    // is refreshed here.
                    ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
                }
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null && isAdded())
                    SnackbarHelper.displayError(message, null, getActivity());
            }
        });
    }

    /**
     * This method and the two below each open their editor by swapping fragments through
     * DashboardActivity instead of starting an activity.
     */
    @OnClick(R.id.acc_email)
    public void email() {
        ((DashboardActivity) getActivity()).changeFragment(new ChangeMailFragment());
    }

    @OnClick(R.id.acc_change_password)
    public void changePassword() {
        ((DashboardActivity) getActivity()).changeFragment(new ChangePasswordFragment());
    }

    @OnClick(R.id.acc_manage_lock)
    public void changePasscode() {
        ((DashboardActivity) getActivity()).changeFragment(new ManageLockFragment());
    }

    @OnClick(R.id.edit_phone)
    public void changePhone() {
        Intent i = new Intent(getActivity(), ChangePhoneActivity.class);
        // Passes the session phone as "number"; the result comes back through onActivityResult
        // with the same request code.
        i.putExtra("number", CurrentSession.getSessionUser().phone);
        startActivityForResult(i, 40413);
    }

    @Override
    public boolean isEditionModeEnabled() {
        // For example, typing one extra letter in the last name makes this true, and deleting it
        // again makes it false if no photo was picked.
        return hasPendingChanges() || photoUri != null;
    }

    @Override
    public void onEditionModeChange(boolean isEditionMode) {
    }

    public void init() {
        // init runs again after a successful save, so the fields reload from currentUser.
        UxHelper.setClearErrorOnTextChange(mEditFirstName);
        mEditFirstName.setText(currentUser.firstname);
        UxHelper.setClearErrorOnTextChange(mEditLastName);
        mEditLastName.setText(currentUser.lastname);
        mEmail.setText(currentUser.username);
    }

    private void displayPhone() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // Parsing with a null region succeeds only for numbers in international form with a
            // leading + and country code; a number such as 0612345678 throws and is shown as
            // stored.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(currentUser.phone, null);
            mEditPhone.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            mEditPhone.setText(currentUser.phone);
        }
    }

    private void saveProfile() {
        // Nothing is sent when the names are unchanged and no photo was uploaded; a change to the
        // photo alone still goes through because uploadedPhotoId is set.
        if (!hasPendingChanges() && uploadedPhotoId == null) {
            return;
        }

        String newFirstname = mEditFirstName.getText().toString();
        // An empty field falls back to the session user's name, so a blank value is never sent.
        newFirstname = newFirstname.length() == 0 ? CurrentSession.getSessionUser().firstname : newFirstname;
        String newLastname = mEditLastName.getText().toString();
        newLastname = newLastname.length() == 0 ? CurrentSession.getSessionUser().lastname : newLastname;
        String userId = CurrentSession.getSessionUser().user_id;
        ApiCallback apiCallback = new ApiCallback(MyAccountFragment.this) {

            @Override
            public void onSuccessSafe(Object response) {
                handleSaveSuccess((JSONObject) response);
            }

            public void handleSaveSuccess(JSONObject response) {
                // Clearing photoUri and uploadedPhotoId ends the pending photo change; init then
                // rewrites the fields from currentUser.
                photoUri = null;
                uploadedPhotoId = null;
                MyAccountFragment.this.init();
            }

            @Override
            public void onFailureSafe(int statusCode, String errorStr, JSONObject body) {
                Log.e("Buzz/MyAccount", "error while pushing changes " + statusCode + " " + errorStr);
                MyAccountFragment.this.handleServerFailure(statusCode, errorStr, body);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        };

        // The phone is resent as currentUser holds it, and uploadedPhotoId is null when no photo
        // was picked.
        ApplicationBuzz.getApiClient().changeUserPersonalInfo(userId, newFirstname, newLastname, null, currentUser.phone, uploadedPhotoId, apiCallback);
    }

    private void submitChanges() {
        DialogHelper.displayProgressDialog(getActivity());
        // A picked photo has to be uploaded first because saveProfile needs its server id;
        // uploadPhoto2 calls saveProfile itself on success.
        if (photoUri != null) {
            uploadPhoto2();
        } else {
            saveProfile();
        }
    }

    private boolean hasPendingChanges() {
        if (currentUser == null) {
            return false;
        }

        // TextUtils.equals treats a null stored name compared with "" as a change; a difference in
        // either name alone makes the result true.
        return !TextUtils.equals(currentUser.lastname, mEditLastName.getText().toString())
                | !TextUtils.equals(currentUser.firstname, mEditFirstName.getText().toString());
    }

    private void cancelEdition() {
        // Does nothing until onViewCreatedSafe has supplied currentUser.
        if (currentUser == null)
            return;
        mEditFirstName.setText(currentUser.firstname);
        mEditLastName.setText(currentUser.lastname);
        UxHelper.hideSoftKeyboard(getActivity());
        // Dropping photoUri and reloading photo_id reverts the picture; refresh then recomputes
        // edition mode, which is off once the names match.
        photoUri = null;
        ProfileHelper.loadPhoto(getActivity(), mPhoto, currentUser.photo_id, currentUser.getDisplayName());
        ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
    }

    private void uploadPhoto2() {
        // Reset first, so an id left from an earlier attempt is never sent with a new save.
        uploadedPhotoId = null;
        if (photoUri != null) {
            DialogHelper.displayProgressDialog(getActivity());
            String base64Str = ProfileHelper.getPhotoBase64(getActivity(), photoUri);
            // A null encoding means the picked image could not be read; no request is made, so the
            // dialog is dismissed here.
            if (base64Str == null) {
                DialogHelper.dismissProgressDialog();
                SnackbarHelper.displayError(R.string.default_error_message, null, getActivity());
            } else {
                ApiCallback apiCallback = new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object obj) {
                        handlePhotoUploaded((Photo) obj);
                    }

                    public void handlePhotoUploaded(Photo photo) {
                        Log.d("Buzz/MyAccount", "uploadPhoto success " + photo.photo_id);
                        uploadedPhotoId = photo.photo_id;
                        // Goes straight into saveProfile, which sees uploadedPhotoId set and saves
                        // even when the names are unchanged.
                        saveProfile();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorStr, JSONObject body) {
                        Log.d("Buzz/MyAccount", "uploadPhoto fail " + errorStr + " content " + body);
                        MyAccountFragment.this.handleServerFailure(statusCode, errorStr, body);
                        DialogHelper.dismissProgressDialog();
                    }
                };

                ApplicationBuzz.getApiClient().uploadPhoto(base64Str, apiCallback);
            }
        }
    }

    /**
     * Attached to both name fields; only afterTextChanged acts, refreshing edition mode after
     * every change.
     */
    private TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Does Nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Does Nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
        }
    };

    /**
     * An inner, non-static class, so its handlers can reach getActivity, validator and
     * cancelEdition of the enclosing fragment; ToolbarHelper.inject fills its fields in
     * onCreateView.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;

        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;


        @OnClick(R.id.toolbar_clear)
        public void clear() {
            // Edits are discarded only when the user confirms; dismissing the dialog keeps them.
            DialogHelper.displayCustomDialog(getActivity(), R.string.DeviceSettingsEraseMod, R.string.DeviceSettingsEraseModValid, R.string.btnCancel, true, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    cancelEdition();
                }
            });
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            UxHelper.hideSoftKeyboard(getActivity());
            // The result arrives through the listener set in onCreateView: success submits the
            // changes, and failure shows the field errors.
            validator.validate();
        }
    }
}
