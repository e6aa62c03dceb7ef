/*
 * Host activity of the Nest settings flow. It asks the server for the current site's Nest link
 * status and opens the first fragment to match. A "linkable" or "incomplete" status starts
 * ActivateFragment; any other status triggers a second request for the site's Nest structures and
 * then starts NestSettingsFragment. One progress dialog spans both requests, and each failure
 * offers a retry that restarts from the status request. The fragments move the flow on through
 * changeFragment on this activity.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.dao.NestStructureList;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class NestActivity extends GaltalorActivity {


    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, which looks its views up in this
        // layout.
        setContentView(com.galtalor.android.buzz.R.layout.layout_activity_nest);
        ToolbarHelper.setToolbar(this);

        ButterKnife.bind(NestActivity.this);

    }


    @Override
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
        // Each time the view is prepared with a valid session, the flow restarts from the status
        // request.
        updateUpNavButton();
    }


    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    /**
     * Call api to retreive data about nest linked data
     */
    private void updateUpNavButton() {


        // The progress dialog stays open across the follow-up structures call. It is closed either
        // in the linkable/incomplete branch, on a failed status request, or in that call's onFinish.
        DialogHelper.displayProgressDialog(NestActivity.this);

        // This callback is built without a fragment or activity argument and overrides the plain
        // onSuccess and onFailure, unlike the fragments, which use the Safe variants.
        ApplicationBuzz.getApiClient().getSiteNestStatus(CurrentSession.getCurrentSite().site_id, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                onNestInfoLoaded((NestInfo) o);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // The retry listener calls updateUpNavButton again, which reopens the dialog and
                // starts over from the status request.
                NestActivity.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUpNavButton();
                    }
                });
            }

            // Left empty because the dialog must stay open while the structures request from the
            // else branch runs; the other paths close it themselves.
            @Override
            public void onFinish() {
            }

            /**
             * Shows the fragment matching the nest link status
             */
            public void onNestInfoLoaded(NestInfo nestInfo) {
                //go to fragment depending of the structuring statement
                if (nestInfo.status.equals("linkable") || nestInfo.status.equals("incomplete")) {
                    DialogHelper.dismissProgressDialog();
                    // An IllegalStateException from startFragment is only logged, and the dialog
                    // is already closed at that point.
                    try {
                        NestActivity.this.startFragment(new ActivateFragment());
                    } catch (IllegalStateException e) {
                        Log.e("Nest Activity", "cannot change fragment now " + e.toString());
                    }
                } else {
                    // Any status other than the two above reaches this branch; a null status
                    // instead throws at the first equals call.
                    loadNestStructures();

                }
            }
        });
    }

    /**
     * Load nest structures list and show the nest settings
     */
    private void loadNestStructures() {
        // Unlike the status request, a failure here leaves closing the dialog to onFinish. The
        // loaded list is passed to onStructureListLoaded.
        ApplicationBuzz.getApiClient().getSiteNestStructures(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                onStructureListLoaded((NestStructureList) o);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                NestActivity.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUpNavButton();
                    }
                });
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }

            public void onStructureListLoaded(NestStructureList nestStructureList) {
                // The list is not passed on; NestSettingsFragment looks its structure up through
                // CurrentSession instead.
                NestActivity.this.startFragment(new NestSettingsFragment());
            }
        });
    }
}
