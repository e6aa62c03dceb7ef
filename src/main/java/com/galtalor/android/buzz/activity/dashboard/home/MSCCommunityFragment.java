/*
 * Shows a community member's camera dashboard for the current site. It switches between an
 * all-clear picture and text and the camera list, depending on whether the site alarm is valid
 * now.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class MSCCommunityFragment extends AbstractMSCFragment {

  @BindView(R.id.pic_ok)
  ImageView mPicOk;
  @BindView(R.id.text_ok)
  TextView mTextOk;

  public MSCCommunityFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.fragment_dashboard_msc_community, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
    super.onViewCreatedSafe(view, savedInstanceState, user);
    initToolbar(false);
    setupCameraRecyclerView();
  }

  @Override
  protected void refreshUi() {
    super.refreshUi();
    // A missing alarm is treated like one that is not valid now. The OK picture and text replace
    // the status texts and the camera list.
    if (CurrentSession.getCurrentSite().alarm == null || !CurrentSession.getCurrentSite().alarm.isValidAtNow()) {
      mPicOk.setVisibility(View.VISIBLE);
      mTextOk.setVisibility(View.VISIBLE);
      mTextStatus.setVisibility(View.GONE);
      mTextProtect.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mPicOk.setVisibility(View.GONE);
      mTextOk.setVisibility(View.GONE);
      // For a neighbor site nothing below runs, so the list and the status texts keep whatever
      // visibility they had before this refresh.
      if (!CurrentSession.getCurrentSite().isNeighbor()) {
        // The camera list helper is started only when the list goes from hidden to shown. Repeated
        // refreshes while it is visible do not start it again.
        if (mRecyclerView.getVisibility() == View.GONE) {
          mRecyclerView.setVisibility(View.VISIBLE);
          getDashboard().getCameraListHelper().start();
        }
        // Sites with a "box" device hide both status texts; all others show them.
        if (CurrentSession.getCurrentSite().hasDevice("box")) {
          mTextStatus.setVisibility(View.GONE);
          mTextProtect.setVisibility(View.GONE);
        } else {
          mTextStatus.setVisibility(View.VISIBLE);
          mTextProtect.setVisibility(View.VISIBLE);
        }
      }
    }

    setRecentActivityToolbarVisibility(View.GONE);
  }
}
