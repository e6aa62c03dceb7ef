/*
 * Shows the home dashboard for a community site, switching between an idle layout with an OK image
 * and text and an alarm layout with status, protect text and an optional camera button. The alarm
 * state is whether the site's alarm exists and is valid now. Each refreshUi recomputes it and also
 * resets the toolbar, so the toolbar's camera entry appears only during an alarm, on a site that
 * is not a neighbor and has a camera or all-in-one device. The button and the toolbar camera
 * action both open a new MSCCommunityFragment.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class MHACommunityFragment extends AbstractMHAFragment {

    @BindView(R.id.pic_ok)
    ImageView mImageOK;

    @BindView(R.id.text_ok)
    TextView mTextOK;

    @BindView(R.id.btn_camera)
    Button mCameraButton;


    //--------------------------------------------------------------------------------------------
    // Fragment
    //--------------------------------------------------------------------------------------------
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_mha_community, container, false);
        // Views must be bound here, before onViewCreatedSafe and refreshUi use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);

        // Initiate tool bar for non alarm activated
        initToolbar(false);

        // camera button for community sites
        mCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button through the same handler as the toolbar's camera action.
                MHACommunityFragment.this.onToolbarViewCameraClick();
            }
        });

        // Initial view refresh
        refreshUi();
    }

    @Override
    protected void onToolbarViewCameraClick() {
        switchToCameraListOrPlayer(new MSCCommunityFragment());
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();

        // A site with no alarm object counts as idle.
        boolean alarmActivated = (CurrentSession.getCurrentSite().alarm != null && CurrentSession.getCurrentSite().alarm.isValidAtNow());
        updateToolbarForAlarm(alarmActivated);
        setRecentActivityToolbarVisibility(View.GONE);

        if (alarmActivated) {
            // show layout for alarm activated
            mTextStatus.setVisibility(View.VISIBLE);
            mTextProtect.setVisibility(View.VISIBLE);
            mImageOK.setVisibility(View.GONE);
            mTextOK.setVisibility(View.GONE);
            // The button appears only for sites with a "camera" device.
            if (CurrentSession.getCurrentSite().hasDevice("camera")) {
                mCameraButton.setVisibility(View.VISIBLE);
            } else {
                mCameraButton.setVisibility(View.GONE);
            }

        } else {
            // show layout for idle
            mImageOK.setVisibility(View.VISIBLE);
            mTextOK.setVisibility(View.VISIBLE);
            mTextStatus.setVisibility(View.GONE);
            mTextProtect.setVisibility(View.GONE);
            mCameraButton.setVisibility(View.GONE);
        }
    }

    private void updateToolbarForAlarm(boolean alarm) {
        // Neighbor sites never get the toolbar camera entry, even during an alarm.
        if (alarm && !CurrentSession.getCurrentSite().isNeighbor()) {
            initToolbar(CurrentSession.getCurrentSite().hasDevice("camera") || CurrentSession.getCurrentSite().hasDevice("allinone"));
        } else {
            initToolbar(false);
        }
    }
}
