/*
 * Shows the owner's home dashboard for the current site: a protection pie with its progress
 * widgets, a users list and a global-testing notice. onCreateView inflates and binds the layout,
 * then onViewCreatedSafe sets up the toolbar and the pie listener and draws the first state
 * through refreshUi. Protection-update events from UpdateProtectHelper drive the pie animation.
 * The start event begins it, and success or error stops it and redraws. Presence events refresh
 * only the users list.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.backgroundtask.UpdateProtectHelper;
import com.galtalor.android.buzz.common.widget.PieCircleProgressWidget;
import com.galtalor.android.buzz.common.widget.PieProgressWidget;
import com.galtalor.android.buzz.common.widget.ProtectPieWidget;
import com.galtalor.android.buzz.common.widget.UsersListWidget;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MHAOwnerFragment extends AbstractMHAFragment {

  @BindView(R.id.userslist)
  UsersListWidget mUsersList;
  @BindView(R.id.protect_pie)
  ProtectPieWidget mProtectPie;
  @BindView(R.id.progress_circle)
  PieCircleProgressWidget mCircleProgress;
  @BindView(R.id.progress_pie)
  PieProgressWidget mProgressPie;
  @BindView(R.id.container_globaltesting_attention)
  ViewGroup mContainerGlobalTesting;

  public MHAOwnerFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dashboard_mha_owner, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
    super.onViewCreatedSafe(view, savedInstanceState, user);
    // The toolbar flag is true only when the current site has a "camera" or an "allinone" device.
    initToolbar(CurrentSession.getCurrentSite().hasDevice("camera") || CurrentSession.getCurrentSite().hasDevice("allinone"));

    setProtectPieListener(mProtectPie);

    refreshUi();
  }

  @Override
  protected void onToolbarViewCameraClick() {
    switchToCameraListOrPlayer(new MSCOwnerFragment());
  }

  /**
   * Navigate to the global testing screen
   */
  @OnClick(R.id.globaltesting_click)
  public void globaltesting() {
    getDashboard().changeFragmentGlobalTesting();
  }

  @Override
  protected void refreshUi() {
    super.refreshUi();
    setRecentActivityToolbarVisibility(View.VISIBLE);
    mProtectPie.refresh();
    mUsersList.refresh();
    // Combines the parent's text views mTextProtect and mTextStatus with this fragment's attention
    // container.
    refreshGlobalTesting(mTextProtect, mTextStatus, mContainerGlobalTesting);

  }

  /*
  EVENTS
   */

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateStart(UpdateProtectHelper.OnStart event) {
    // The animation is given the last protect value requested through UpdateProtectHelper, so it
    // reflects the pending request.
    startProtectPieAnimation(mProtectPie, mProgressPie, mCircleProgress, UpdateProtectHelper.getLastProtectValueRequest());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateError(UpdateProtectHelper.OnError event) {
    // The failure is reported first. Then the same stop path as success runs, so the pie animation
    // does not keep running after a failed update.
    displayUpdateError(event);
    onProtectUpdateStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateSuccess(UpdateProtectHelper.OnSuccess event) {
    onProtectUpdateStop();
  }

  /**
   * Shared end of success and error: stops the three animated widgets, then runs a full refreshUi
   * so the pie, users list and testing notice are redrawn.
   */
  protected void onProtectUpdateStop() {
    stopProtectPieAnimation(mProtectPie, mProgressPie, mCircleProgress);
    refreshUi();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(WsEvent.PresenceInOut event) {
    // Presence events can name any site. Only those whose site_id matches the current site refresh
    // the list; the rest are ignored.
    if (CurrentSession.getCurrentSite().site_id.equals(event.site_id)) {
      mUsersList.refresh();
    }
  }
}
