/*
 * Second add-user step: collects a name, an email and an optional photo for a new user of the
 * current site, using the role from the BUNDLE_PROFILE argument. onViewCreatedSafe uses that role
 * and the site's devices to show either the required or the optional email field, and keyfob and
 * community spinners where they apply. A picked contact can fill the name, email and photo.
 * Pressing add validates the form, then chains asynchronous calls (photo upload, email or guest
 * invitation, optional keyfob assignment) ending in onUserCreated, which returns a result or opens
 * step 3.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.common.helper.ChoosePictureHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.OptionalEmail;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.Photo;
import com.galtalor.android.buzz.core.dao.Profile;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserGuestOutput;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddUserStep2Fragment extends GaltalorFragment {

    /**
     * bundle
     */
    public static final String BUNDLE_PROFILE = "profile";

    /**
     * views
     */
    @BindView(R.id.container_clickable)
    LinearLayout mFocusableContainer;
    /**
     * Saripaar checks this annotation each time validator.validate() runs, so an empty name fails
     * with the mandatory-field message.
     */
    @BindView(R.id.edit_name)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditName;
    @BindView(R.id.spinner_keyfob)
    Spinner mSpinnerKeyfob;
    @BindView(R.id.edit_email_container)
    ViewGroup mEmailContainer;
    @BindView(R.id.edit_email_optional_container)
    ViewGroup mEmailOptionalContainer;
    /**
     * Must be present and well formed. getEmail() reads this field when isEmailOptional() is
     * false.
     */
    @BindView(R.id.edit_email)
    @NotEmpty(messageResId = R.string.CC_001_err_email_mandatory)
    @Email(messageResId = R.string.CC_001_err_email_invalid)
    EditText mEditEmail;
    /**
     * Replaces mEditEmail when isEmailOptional() is true. OptionalEmail comes from this app's own
     * validator package.
     */
    @BindView(R.id.edit_email_optional)
    @OptionalEmail(messageResId = R.string.CC_001_err_email_invalid)
    EditText mEditEmailOptional;
    @BindView(R.id.label_keyfob)
    TextView mLabelKeyfob;
    @BindView(R.id.label_community)
    TextView mLabelCommunity;
    @BindView(R.id.spinner_community)
    Spinner mSpinnerCommunity;
    @BindView(R.id.text_photo_label)
    TextView mTxtPhotoLabel;
    @BindView(R.id.pic_user)
    ImageView mPic;
    /**
     * Set by a crop or by a contact import. While it is null, the submit sends no photo to the
     * server.
     */
    private Uri photoUri;
    /**
     * Id that uploadPhoto returns. It is reset to null at the start of each submit and then passed
     * to either invitation call, possibly still null.
     */
    private String photoId;

    /**
     * Built in onCreateView. add() starts it, and its listener goes on to submitForm only on
     * success.
     */
    private Validator validator;

    // get arguments member
    private String profileRole;

    /**
     * The toolbar components are added through the activity, not this fragment's layout, so this
     * holder is bound on its own via ToolbarHelper.inject rather than by ButterKnife.bind(this,
     * v).
     */
    class ToolbarViews {
        /**
         * finish() ends the whole hosting activity, not just this step.
         */
        @OnClick(R.id.toolbar_close)
        public void close() {
            getActivity().finish();
        }
    }

    /**
     * Created once per fragment instance and re-injected on every onCreateView.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    // -----------------------------------------------------------------------------
    // LIFE CYCLE
    // -----------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Empty when the fragment has no arguments, and the switch below routes that to the admin
        // title.
        profileRole = "";

        if (getArguments() != null) {
            profileRole = getArguments().getString(BUNDLE_PROFILE);
        }

        View v = inflater.inflate(R.layout.fragment_adduser_step2, container, false);
        // Every @BindView field and @OnClick method of this fragment is linked to v from here on,
        // and the lines below depend on that.
        ButterKnife.bind(this, v);

        // The order here is start, add the close and title layouts, set the title, end, then
        // inject. inject comes after toolbar_close is added because its binding requires that
        // view.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);

        // The role only picks the title here. For example, 'guest' shows MU_011_role_guest, while
        // 'admin' and any unlisted role share the admin title.
        switch (profileRole) {
            case "kid":
                ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_011_role_kid));
                break;
            case "guest":
                ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_011_role_guest));
                break;
            case "neighbor":
                ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_011_role_neighbor));
                break;
            case "family":
                ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_011_role_family));
                break;
            case "admin":
            default:
                ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_011_role_admin));
                break;
        }

        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        // Typing in any of these fields clears the error that a failed validation left on it.
        UxHelper.setClearErrorOnTextChange(mEditName, mEditEmail, mEditEmailOptional);

        validator = new Validator(this);
        // On success, the stale error messages from an earlier failed attempt are cleared before
        // the submit chain starts. On failure, the errors go to ValidatorHelper and submitForm is
        // not reached.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // clear errors
                mEditName.setError(null);
                mEditEmail.setError(null);
                mEditEmailOptional.setError(null);
                // submit form
                submitForm();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        // Shared by the container and all three fields. The keyboard hides only when focus sits on
        // the container itself and on none of the fields, e.g. after a tap on blank space.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (    !mEditEmail.hasFocus() &&
                        !mEditName.hasFocus() &&
                        !mEditEmailOptional.hasFocus() &&
                        mFocusableContainer.hasFocus()
                ){
                    UxHelper.hideSoftKeyboard(getActivity());
                }
            }
        };

        mFocusableContainer.setOnFocusChangeListener(focusChangeListener);
        mEditName.setOnFocusChangeListener(focusChangeListener);
        mEditEmail.setOnFocusChangeListener(focusChangeListener);
        mEditEmailOptional.setOnFocusChangeListener(focusChangeListener);


        return v;
    }

    /**
     * Runs with the current user once the view exists. The visibility chosen here drives the
     * submit: a visible keyfob spinner allows a keyfob assignment, and the shown email field is
     * the one getEmail() reads.
     */
    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession)  {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Example: role 'kid' on a site with both a 'remote' and a 'box' device, opened without a
        // userIdKey extra, shows the keyfob label and spinner.
        if( shouldShowKeyfob() ) {
            mLabelKeyfob.setVisibility(View.VISIBLE);
            populateKeyfobSpinner();
        }
        // Only the guest role gets the community choice, which can add a second profile in
        // submitInvitation.
        if( isGuest() ){
            mLabelCommunity.setVisibility(View.VISIBLE);
            populateCommunitySpinner();
        }
        // Example: role 'guest' on a site with a 'box' device hides the required email field and
        // shows the optional one.
        if( isEmailOptional() ) {
            mEmailContainer.setVisibility(View.GONE);
            mEmailOptionalContainer.setVisibility(View.VISIBLE);
            // Keeps the keyboard's next step from the name field pointing at whichever email field
            // is visible.
            mEditName.setNextFocusDownId(R.id.edit_email_optional);
        }
        else {
            mEmailContainer.setVisibility(View.VISIBLE);
            mEmailOptionalContainer.setVisibility(View.GONE);
            mEditName.setNextFocusDownId(R.id.edit_email);
        }

    }

    // -----------------------------------------------------------------------------
    // UI LISTENERS
    // -----------------------------------------------------------------------------

    @OnClick(R.id.btn_import_contacts)
    public void importContacts() {
        pickContact();
    }

    @OnClick(R.id.btn_import_contacts_optional)
    public void importContactsOptional() {
        pickContact();
    }

    /**
     * Asks for READ_CONTACTS, then opens the system email picker with request code 2, which
     * onActivityResult sends to loadContactData. A denial leaves the form unchanged.
     */
    private void pickContact(){
        AndroidPermissionHelper.Builder.goWithPermission(getActivity(), Manifest.permission.READ_CONTACTS, R.string.android_permission_contacts, 0, new AndroidPermissionHelper.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The permission answer can arrive after the fragment is detached, and starting an
                // activity then would throw.
                if( getActivity() == null || !isAdded() ){
                    return;
                }
                PackageManager pm = getActivity().getPackageManager();
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                // Skips the picker when no app handles ACTION_PICK on email data, instead of
                // failing with ActivityNotFoundException.
                if (contactPickerIntent.resolveActivity(pm) != null) {
                    startActivityForResult(contactPickerIntent, 2);
                }
            }

            @Override
            public void onPermissionDenied() {

            }
        }).start();
    }

    /**
     * Dispatches results by request code. 3574 rebuilds the keyfob list, and 2 is the contact
     * pick. Every other code, 3574 included, also goes to ChoosePictureHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // keyfob installation
        if( requestCode == 3574 )
            refreshKeyfobSelection();

        // The result code is not checked here. A cancelled pick arrives with null data, and
        // loadContactData returns early on that.
        if (requestCode == 2) {   // contact
            loadContactData(data);
        }
        else{   // resultcode : pic or camera
            ChoosePictureHelper.onActivityResult(getActivity(), this, requestCode, resultCode, data);
        }
    }

    /**
     * Runs two queries. The picked email row supplies the email, name, contact id and photo. The
     * contact row for that contact id then overwrites the name and photo when it has them.
     */
    private void loadContactData(Intent intent){
        if( intent == null || intent.getData() == null ){
            return;
        }
        Uri result = intent.getData();
        Log.e("Buzz/AddUserStep2F", "result " + result);
        // The last path segment of the picked URI is the email data row's _ID, which is matched in
        // the first query's selection.
        String id = result.getLastPathSegment();
        Log.e("Buzz/AddUserStep2F", "id " + id);

        // email, name and photo
        Cursor cursor = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
                        ContactsContract.CommonDataKinds.Email.ADDRESS,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.PHOTO_FILE_ID,
                        ContactsContract.CommonDataKinds.Email.PHOTO_URI
                },
                ContactsContract.CommonDataKinds.Email._ID + " = ?",
                new String[]{id}, null);

        // query may return null, and the whole email-row block is skipped in that case.
        if(cursor!=null){

            int indexEmail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY);
            int indexPhotoUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_URI);
            int indexPhotoFile = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_FILE_ID);
            int indexContactId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);

            // email
            if(cursor.moveToFirst()) {
                Log.e("Buzz/AddUserStep2F", "" + cursor.getString(indexPhotoFile));
                // id now holds the contact id, so the second query selects the contact itself
                // rather than the email row.
                id = cursor.getString(indexContactId);
                String mail = cursor.getString(indexEmail);
                // The address goes only to the visible email field, which is the one getEmail()
                // will read.
                if( !TextUtils.isEmpty(mail) ) {
                    if( mEditEmail.getVisibility() == View.VISIBLE )
                        mEditEmail.setText(mail);
                    if (mEditEmailOptional.getVisibility() == View.VISIBLE)
                        mEditEmailOptional.setText(mail);
                }
                String name = cursor.getString(indexName);
                if( !TextUtils.isEmpty(name) )
                    mEditName.setText(name);

                // This local variable shadows the field. this.photoUri is the value the submit
                // uploads.
                String photoUri = cursor.getString(indexPhotoUri);
                if( !TextUtils.isEmpty(photoUri) ){
                    this.photoUri = Uri.parse(photoUri);
                    ProfileHelper.loadPhoto(getActivity(), mPic, getResources().getDrawable(R.drawable.ic_photo), Uri.parse(photoUri));
                }

            }
            else{
                Log.e("Buzz/AddUserStep2F", "no contact mail");
            }
            cursor.close();
        }

        // photo uri
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_URI
                },
                ContactsContract.Contacts._ID + " = ?",
                new String[]{id},
                null);
        // A non-empty display name or photo from the contact row replaces what the email row set.
        if(phones!=null) {
            final int nameIndex = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int photoURI = phones.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
            if (phones.moveToFirst()) {
                // name
                String name = phones.getString(nameIndex);
                if( !TextUtils.isEmpty(name) )
                    mEditName.setText(name);
                // pic
                String uriStr = phones.getString(photoURI);

                if( !TextUtils.isEmpty(uriStr) ){
                    this.photoUri = Uri.parse(uriStr);
                    ProfileHelper.loadPhoto(getActivity(), mPic, getResources().getDrawable(R.drawable.ic_photo), Uri.parse(uriStr));
                }
            }
            else{
                Log.e("Buzz/AddUserStep2F", "no contact phone");
            }
            phones.close();
        }
    }

    /**
     * Starts the annotation checks, and the flow continues only from onValidationSucceeded.
     */
    @OnClick(R.id.btn_add)
    public void add() {
        validator.validate();
    }

    /**
     * Rebuilds the spinner on every call. The first entry is keyed '0' for no keyfob, followed by
     * the site's 'remote' devices sorted alphabetically and keyed by device_id.
     */
    private void populateKeyfobSpinner() {
        mSpinnerKeyfob.setVisibility(View.VISIBLE);
        ArrayList<Map.Entry<String, String>> entryList = new ArrayList<>();
        List<DeviceSite> deviceSites = CurrentSession.getCurrentSite().getDevices("remote");
        // Sorts the list that getDevices returned in place, before any entries are built from it.
        Collections.sort(deviceSites, DeviceSite.ALPHABETICAL_COMPARATOR);
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<String, String>("0", getString(R.string.fob_no_assigned)), entryList);
        for (DeviceSite deviceSite : deviceSites) {
            String label = deviceSite.label;
            String id = deviceSite.device_id;
            Map.Entry<String, String> e = new SpinnerArrayAdapter.SimpleEntry<String, String>(id, label);
            SpinnerArrayAdapter.addEntry(e, entryList);
        }
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerKeyfob, entryList, "0", R.layout.spinner_item, false);
    }

    /**
     * The entries are '0' for none, then 'family' and 'neighbor' with their labels from
     * ProfileHelper.
     */
    private void populateCommunitySpinner() {
        mSpinnerCommunity.setVisibility(View.VISIBLE);
        ArrayList<Map.Entry<String, String>> entryList = new ArrayList<>();
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<String, String>("0", getString(R.string.fob_no_assigned)), entryList);

        String[] profiles = new String[] {
                "family",
                "neighbor"
        };
        for (String profile : profiles) {
            Map.Entry<String, String> e = new SpinnerArrayAdapter.SimpleEntry<String, String>(profile, ProfileHelper.getProfileLabel(profile));
            SpinnerArrayAdapter.addEntry(e, entryList);
        }
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerCommunity, entryList, "0", R.layout.spinner_item, false);
    }

    /**
     * Opens gallery or camera. A cropped image becomes the photo to upload and the label switches
     * to the change-photo text, while errors go to a snackbar. Both callbacks return early once
     * the fragment is detached.
     */
    @OnClick(R.id.btn_photo)
    public void photo(){
        ChoosePictureHelper.chooseGalleryOrCamera(this, new ChoosePictureHelper.onCropListener() {
            @Override
            public void onCrop(Uri uri) {
                if( getActivity() == null || !isAdded() ){
                    return;
                }
                photoUri = uri;
                ProfileHelper.loadPhoto(getActivity(), mPic, getResources().getDrawable(R.drawable.ic_photo), photoUri);
                mTxtPhotoLabel.setText(R.string.MU_005_changePhotoUser);
            }

            @Override
            public void onError(String error) {
                if( getActivity() == null || !isAdded() ){
                    return;
                }
                SnackbarHelper.displayError(error, null, getActivity());
            }
        });
    }


    // -----------------------------------------------------------------------------
    // SUBMIT FORM
    // -----------------------------------------------------------------------------

    private void uploadPhoto3() {
        // Cleared first, so an id from an earlier attempt is not sent when this attempt has no
        // photo.
        photoId = null;

        if( photoUri == null ) {
            // no pic
            submitInvitation();
        } else {
            // base64
            String base64 = ProfileHelper.getPhotoBase64(getActivity(), photoUri);
            // If encoding fails, the user sees an error, but the invitation still goes out without
            // a photo.
            if (base64 == null) {
                SnackbarHelper.displayError(R.string.default_error_message, null, getActivity());
                submitInvitation();
            } else {
                // On success, photo_id is stored and the chain moves on to submitInvitation. On
                // failure, the progress dialog closes and the chain stops.
                ApplicationBuzz.getApiClient().uploadPhoto(base64, new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object hint){
                        onPhotoUploaded((Photo)hint);
                    }
                    public void onPhotoUploaded(Photo photo) {
                        Log.d("Buzz/AddUserStep2F", "uploadPhoto success " + photo.photo_id);
                        photoId = photo.photo_id;
                        submitInvitation();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String error, JSONObject json) {
                        Log.d("Buzz/AddUserStep2F", "uploadPhoto fail " + error + "/" + json);
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(statusCode, error, json);
                    }

                });
            }
        }
    }


    /**
     * Entry point of the submit chain. The progress dialog shown here is dismissed by whichever
     * step fails, or near the end of the chain.
     */
    private void submitForm() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.Loading);
        uploadPhoto3();
    }

    /**
     * Reads whichever email field onViewCreatedSafe made visible.
     */
    private String getEmail(){
        return isEmailOptional() ? mEditEmailOptional.getText().toString() :  mEditEmail.getText().toString();
    }

    /**
     * The role from the arguments is always the first profile. A community selection whose string
     * is not '0' adds a second one.
     */
    private void submitInvitation() {
        List<Profile> profiles = new ArrayList<>();
        profiles.add(new Profile(profileRole, true));

        // The null check covers a community spinner that has no selected item.
        if (mSpinnerCommunity.getSelectedItem() != null) {
            String profile = mSpinnerCommunity.getSelectedItem().toString();
            if( !profile.equals("0") ) {
                profiles.add(new Profile(profile, true));
            }
        }

        DialogHelper.displayProgressDialog(getActivity());

        // An empty email picks the guest endpoint, which takes no address. Otherwise the
        // invitation is sent to the typed email.
        if( TextUtils.isEmpty(getEmail()) ){
            // no email
            sendGuestInvitation2(profiles);
        }
        else {
            // email
            sendInvitation2(profiles);
        }
    }

    /**
     * Sends the invitation for the site with the email, the profiles, the name and the photo id.
     */
    private void sendInvitation2(List<Profile> profiles) {

        ApplicationBuzz.getApiClient().sendInvitation(
                CurrentSession.getCurrentSite().site_id,
                getEmail(),
                profiles,
                mEditName.getText().toString(),
                photoId,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object hint) {
                        onInvitationSent((UserSite) hint);
                    }

                    // needUpdateKeyfob stays true unless a keyfob assignment starts, in which case
                    // assignKeyfob finishes the flow. This way onUserCreated runs once on either
                    // path.
                    public void onInvitationSent(UserSite invitation) {
                        boolean needUpdateKeyfob = true;
                        // assign keyfob
                        if (mSpinnerKeyfob.getVisibility() == View.VISIBLE) {
                            // Read only when the spinner is visible, which populateKeyfobSpinner
                            // made it. A selection string of '0' skips the assignment.
                            String device_id = mSpinnerKeyfob.getSelectedItem().toString();
                            if (!device_id.equals("0")) {
                                // assign
                                needUpdateKeyfob = false;
                                // The new user's id comes from the invitation response.
                                assignKeyfob(device_id, invitation.user_id);
                            }
                        }
                        if (needUpdateKeyfob) {
                            DialogHelper.dismissProgressDialog();
                            onUserCreated(invitation.user_id);
                        }
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String error, JSONObject json) {
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(statusCode, error, json);
                    }

                });
    }

    /**
     * Same flow as sendInvitation2 but for the email-less path. It ends with the same optional
     * keyfob step and the same onUserCreated call.
     */
    private void sendGuestInvitation2(List<Profile> profiles) {

        ApplicationBuzz.getApiClient().sendGuestInvitation(
                CurrentSession.getCurrentSite().site_id,
                profiles,
                mEditName.getText().toString(),
                photoId,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object hint) {
                        onGuestInvitationSent((UserGuestOutput) hint);
                    }

                    public void onGuestInvitationSent(UserGuestOutput invitation) {
                        boolean needUpdateKeyfob = true;
                        // assign keyfob
                        if (mSpinnerKeyfob.getVisibility() == View.VISIBLE) {
                            String device_id = mSpinnerKeyfob.getSelectedItem().toString();
                            if (!device_id.equals("0")) {
                                // assign
                                needUpdateKeyfob = false;
                                assignKeyfob(device_id, invitation.user_id);
                            }
                        }
                        if (needUpdateKeyfob) {
                            DialogHelper.dismissProgressDialog();
                            onUserCreated(invitation.user_id);
                        }
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String error, JSONObject json) {
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(statusCode, error, json);
                    }

                });
    }


    /**
     * Links deviceId to the new user, passing the null argument unchanged. Success continues to
     * onUserCreated, and onFinish closes the progress dialog.
     */
    private void assignKeyfob(String deviceId, final String userId) {
        ApplicationBuzz.getApiClient().changeKeyfob(
                CurrentSession.getCurrentSite().site_id,
                deviceId,
                null,
                userId,
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object hint){
                        onKeyfobAssigned((JSONObject)hint);
                    }

                    public void onKeyfobAssigned(JSONObject result) {
                        onUserCreated(userId);
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String error, JSONObject json) {
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(statusCode, error, json);
                    }

                    @Override
                    public void onFinish() {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Handles the return from keyfob installation. It rebuilds the list so the new device appears,
     * then selects InstallKeyfobActivity.sDeviceId if that key is found. When findPositionByKey
     * returns -1, the selection stays as the rebuild left it.
     */
    private void refreshKeyfobSelection() {
        populateKeyfobSpinner();
        String newDeviceId = InstallKeyfobActivity.sDeviceId;
        SpinnerArrayAdapter adapter = (SpinnerArrayAdapter)mSpinnerKeyfob.getAdapter();
        int position = adapter.findPositionByKey(newDeviceId);
        if( position != -1 )
            mSpinnerKeyfob.setSelection(position);
    }

    /**
     * A userIdKey extra on the host activity's intent marks a caller that wants the new user back
     * as a result. It also hides the keyfob choice.
     */
    private boolean hasUserIdExtra() {
        return getActivity().getIntent().hasExtra("userIdKey");
    }

    /**
     * With that extra, it returns RESULT_OK with the new user's id and typed name, then finishes
     * the activity. Without it, it replaces this fragment with AddUserStep3Fragment, passing
     * user_id.
     */
    private void onUserCreated(final String userId) {
        Log.v("Buzz/AddUserStep2F", "new user created : " + userId);
        if( hasUserIdExtra() ) {
            Intent intent = new Intent();
            intent.putExtra("userIdKey", userId);
            intent.putExtra("userNameKey", mEditName.getText().toString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        else{
            Fragment f = new AddUserStep3Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            f.setArguments(bundle);
            getGaltalorActivity().changeFragment(f);
        }
    }
    
    /**
     * All conditions must hold: no userIdKey extra, the site has both a 'remote' and a 'box'
     * device, and the role is admin, kid or guest.
     */
    private boolean shouldShowKeyfob() {
        return !hasUserIdExtra() && CurrentSession.getCurrentSite().hasDevice("remote") && CurrentSession.getCurrentSite().hasDevice("box") &&
                (profileRole.equals("admin") || profileRole.equals("kid") || profileRole.equals("guest"));
    }

    private boolean isGuest() {
        return profileRole.equals("guest");
    }

    /**
     * True only for the kid or guest role on a site with a 'box' device. For example, a kid on a
     * site without a box must give an email.
     */
    private boolean isEmailOptional() {
        return CurrentSession.getCurrentSite().hasDevice("box") && (profileRole.equals("kid") || profileRole.equals("guest"));
    }
}
