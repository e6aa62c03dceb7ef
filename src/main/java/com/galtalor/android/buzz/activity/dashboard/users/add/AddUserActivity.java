/*
 * Hosts the add-user flow: it reads whether the user being added is a community user, builds the
 * toolbar and shows the first step with that flag passed on. The activity also asks its base class
 * for a websocket and alarm display.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class AddUserActivity extends GaltalorActivity {
    public static final String BUNDLE_COMMUNITY_USER = "community";

    private boolean communityUser;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // The extra defaults to false when the launching intent did not set it, so the flow falls
        // back to the non-community screens.
        communityUser = getIntent().getBooleanExtra(BUNDLE_COMMUNITY_USER, false);
        // The layout must be set before the toolbar setup and view binding below, which look up
        // views inside it.
        setContentView(R.layout.layout_activity_add_user);

        ToolbarHelper.setToolbar(this);
        ButterKnife.bind(this);
        startFragment(updateUpNavButton());
    }

    @Override
    protected boolean shouldUseWebsocket() {
        return true;
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    /**
     * Builds the first-step fragment and copies the community flag into its arguments under the
     * same key that the fragment reads back.
     */
    private Fragment updateUpNavButton() {
        AddUserStep1Fragment fragment = new AddUserStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_COMMUNITY_USER, communityUser);
        fragment.setArguments(bundle);
        return fragment;
    }
}
