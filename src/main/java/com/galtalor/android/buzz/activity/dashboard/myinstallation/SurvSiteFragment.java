/*
 * Shows the address and name of the session's current site in text fields. It then asks the server
 * for the site's users so it can display the person who invited the current user. Views are bound
 * in onCreateView, which must happen before onViewCreatedSafe writes to them. Clicking the trash
 * container opens a confirmation dialog. Confirming removes the current user from the site, shows
 * a snackbar, switches to another site and, if the fragment is still attached, reloads the
 * dashboard.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.helper.ChangeSiteHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

/**
 * Surveillance view of Site settings.
 *
 */
public class SurvSiteFragment extends GaltalorFragment{

    // UI references.
    @BindView(R.id.edit_address)
    EditText mEditAddress;
    @BindView(R.id.edit_address_more) EditText mEditAddressMore;
    @BindView(R.id.edit_country) EditText mEditCountry;
    @BindView(R.id.edit_state) EditText mEditState;
    @BindView(R.id.edit_town) EditText mEditTown;
    @BindView(R.id.edit_zip) EditText mEditZip;
    @BindView(R.id.edit_name)  EditText mEditName;
    /**
     * Starts empty and is filled only when the inviting user turns up among the site's users.
     */
    @BindView(R.id.edit_invited_by) EditText mEditInvitedBy;

    public SurvSiteFragment() {
        // Required empty public constructor
    }

	
	/**
	 * Inflates with attachToRoot false, because the fragment machinery attaches the returned root
	 * view itself.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_surv_site_settings, container, false);
		// Fills every @BindView field and wires the @OnClick handler from rootView; any use of
		// those fields before this line would find them null.
		ButterKnife.bind(this, rootView);

		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.endNewToolbar(getActivity());
        return rootView;
	}
	
	/**
	 * Runs with a non-null session user and copies the current site's stored values into the bound
	 * fields.
	 */
	@Override
	protected void onViewCreatedSafe(final View v,
			@Nullable Bundle savedInstanceState, @NonNull User session) {
		super.onViewCreatedSafe(v, savedInstanceState, session);

		Site currentSite = CurrentSession.getCurrentSite();
		mEditAddress.setText(currentSite.address1);;
		mEditAddressMore.setText(currentSite.address2);
		mEditName.setText(currentSite.label);
		mEditTown.setText(currentSite.city);
		mEditZip.setText(currentSite.zip_code);
		mEditState.setText(currentSite.region);
		mEditCountry.setText(currentSite.country);
		// Cleared before the asynchronous lookup, so the field stays empty when no inviter is
		// recorded or the inviter is not found.
		mEditInvitedBy.setText("");
		this.loadInvitedByName();
		
	}
	
	
    /**
     * The site has been shared to current user by someone else.
     * We show who has invited the current user
     * if it is still possible to get it from the server
     */
    private void loadInvitedByName() {
        Site site = CurrentSession.getCurrentSite();
        // test first local information
        if (site.invitation != null && site.invitation.invited_by != null ){
            // Copied into a final local so the callback can compare against it after the response
            // arrives.
            final String invitedBy = site.invitation.invited_by;
            ApplicationBuzz.getApiClient().getUsersSite(site.site_id, new ApiCallback(this) {
                @Override
                public void onSuccessSafe(Object object) {
                    // The response arrives as an Object and is cast to the site's user list.
                    UserSiteList user_list = (UserSiteList) object;
                    updateInvitedByName(user_list);
                }
                
                
                // Checks every user in the list. If several match the inviter id, the last one's
                // username is kept. If none match, the field keeps its empty text.
                public void updateInvitedByName (UserSiteList user_list) {
                    // look for the inviting user among the site's users
                    for (UserSite user: user_list.users) {
                        if (user.user_id.equals(invitedBy)) {
                            // found it, update
                            mEditInvitedBy.setText(user.username);
                        }   
                    }                   
                }
                
            }, 300);
        }        
    }
    
    
    /**
     * Called through the ButterKnife binding when the trash container is clicked; it only asks for
     * confirmation and deletes nothing itself.
     */
    @OnClick(R.id.container_trash)
    public void trash() {
        showEraseConfirmDialog();
        
    }


    /**
     * Asks the user to confirm removing this site.
     *
     */ 
    private void showEraseConfirmDialog(){
        // Only the positive button leads to eraseSite; the negative button closes the dialog
        // without any request.
        DialogHelper.displayCustomDialog(getActivity(), R.string.SiteSurvEraseMod, R.string.MR_003_trashOK,
                R.string.MR_003_trashCancel, false, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        eraseSite();                        
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // nothing
                    }
                });

    }

    
    
    /**
     * Removes the current user from the current site.
     *
     */
    private void eraseSite() {
        // A progress dialog is shown before the request; the failure callback below dismisses it.
        DialogHelper.displayProgressDialog(getActivity());
        // The ids and the label are read before the request, so the callbacks use the site being
        // removed even if the session's current site changes later.
        final String siteId = CurrentSession.getCurrentSite().site_id;
        final String siteLabel = CurrentSession.getCurrentSite().label;
        final String userId = CurrentSession.getSessionUser().user_id;
        ApplicationBuzz.getApiClient().deleteUserSite(siteId, userId, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object object) {
                JSONObject map = (JSONObject) object;
                handleEraseSuccess(map);
            }
            
            public void handleEraseSuccess( JSONObject object ){
                // The site label fills the placeholder of the confirmation string; a site labelled
                // Home gives that message with Home inserted.
                String siteSurvEraseConfirm = String.format(getActivity().getResources().getString(R.string.DeviceSettingsEraseSiteSurvConfirm),siteLabel);
                SnackbarHelper.displayInformation(siteSurvEraseConfirm, getActivity());
                // Uses the application context, which outlives this fragment, to pick another site
                // after the deletion.
                ChangeSiteHelper.changeSiteAfterDelete(ApplicationBuzz.getContext(), new ChangeSiteHelper.ChangeSiteListener() {
                    // TODO handle the error case

                    @Override
                    public void onSuccess() {
                        // do nothing

                    }

                    // getActivity() returns null once the fragment is detached, so the reload runs
                    // only while the fragment is attached. The cast assumes the host activity is a
                    // DashboardActivity.
                    @Override
                    public void onFinish() {
                        // reload the dashboard if still attached
                        if (getActivity() != null && isAdded()) {
                            ((DashboardActivity) getActivity()).hardReloadDashboard();
                        }
                    }

                    @Override
                    public void onError(int http_code, String error, JSONObject content) {
                        
                    }
                });
            }

            @Override
            public void onFailureSafe(int http_code, String error, JSONObject content){
                // Logs the user and site ids so a failed removal can be traced.
                Log.w("Buzz/SurvSiteFrag", "failed to delete user " + userId + "from  site : " + siteId);
                DialogHelper.dismissProgressDialog();
                // Passes the HTTP code and error content to handleServerFailure, a method this
                // class inherits from GaltalorFragment.
                handleServerFailure(http_code, error, content);
            }
        });
    }


}
