/*
 * Hosts the site creation flow: a name fragment first, then an address step whose form calls
 * callApi. callApi sends the stored site name and the address to the API. On success it keeps the
 * returned site_id, loads the current user and makes the new site current. It then opens the
 * installer for the product chosen in InstallationManager, or the product choice screen, and
 * finishes itself. The site name outlives configuration changes through the saved-state bundle
 * under "label".
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.activity.installation.allinone.InstallAllInOneActivity;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class CreateSiteActivity extends GaltalorActivity {
    /**
     * Set by setSiteName from the form steps; callApi needs it set before it is called.
     */
    private String siteName;

    private String siteId;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the name saved in onSaveInstanceState; with no saved bundle it stays unset
            // until setSiteName is called.
            siteName = savedInstanceState.getString("label");
        }
        // Keeps the display on during the whole flow.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_activity_create_site);
        ToolbarHelper.setToolbar(this);

        // Every start, including a re-creation, begins again at the name fragment; only siteName
        // is carried over.
        startFragment(new CreateSiteNameFragment());
    }

    @Override // Save application state
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-empty name is stored, so a restore after an empty name leaves siteName null.
        if (!TextUtils.isEmpty(siteName)) {
            outState.putString("label", siteName);
        }
        super.onSaveInstanceState(outState);
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public void changeFragment(Fragment fragment) {
        super.changeFragment(fragment);
        // Hides the soft keyboard after every fragment switch so it does not cover the next step.
        UxHelper.hideSoftKeyboard(this);
    }

    /**
     * The address values go to the API in this order after siteName; the progress dialog shown
     * here is dismissed in onFinish.
     */
    public void callApi(String address1, String address2, String zipCode, String city, String state, String country, String timezone, String policeNumber) {
        DialogHelper.displayProgressDialog(this);
        ApplicationBuzz.getApiClient().createSite(siteName, address1, address2, zipCode, city, state, country, timezone, policeNumber,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onSiteCreated((JSONObject) obj);
                    }

                    public void onSiteCreated(JSONObject data) {
                        // optString yields an empty string instead of throwing when the response
                        // has no site_id.
                        siteId = data.optString("site_id");
                        // Site creation is followed by a user reload before the app switches to
                        // the new site.
                        updateUpNavButton();
                    }

                    @Override
                    public void onFailure(int cause, String server_error_json, JSONObject server_error_object) {
                        handleServerFailure(cause, server_error_json, server_error_object);
                    }

                    @Override
                    public void onFinish() {
                        DialogHelper.dismissProgressDialog();
                    }
                });

    }

    private void updateUpNavButton() {

        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                onUserLoaded((User) obj);
            }

            public void onUserLoaded(User user) {
                // Makes the newly created site the current one, so the install activity started
                // next works on it.
                CurrentSession.setCurrentSite(ApplicationBuzz.getContext(), siteId);

                // Redirect to the installation of the product being installed, or to the product choice
                switch (InstallationManager.getInstance().installingProduct) {

                    case InstallationProductHomeAlarm:
                        startActivity(new Intent(CreateSiteActivity.this, InstallPlugActivity.class));
                        break;

                    case InstallationProductCamera:
                        startActivity(new Intent(CreateSiteActivity.this, InstallCameraActivity.class));
                        break;
                    case InstallationProductAllInOne:
                        startActivity(new Intent(CreateSiteActivity.this, InstallAllInOneActivity.class));
                        break;
                    default:
                        startActivity(new Intent(CreateSiteActivity.this, ProductInstallationChoiceActivity.class));
                        break;
                }

                // Closing this activity keeps the back button from returning to the completed site
                // form.
                finish();
            }

            @Override
            public void onFailure(int cause, String server_error_json, JSONObject server_error_object) {
                handleServerFailure(cause, server_error_json, server_error_object);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }


}
