/*
 * Shows the owner's camera dashboard with two toggles, motion detection (armed or disarmed) and
 * privacy, plus a camera list and a global-testing notice. Taps send requests through
 * UpdateProtectHelper and UpdatePrivacyHelper. Their start events show a progress wheel and dim
 * the buttons. Success or error hides the wheel, undims the buttons and redraws through refreshUi.
 * Dimming also acts as a lock: a tap is ignored unless the tapped view's alpha is exactly 1. On
 * some sites the in-layout toggle row is replaced by a floating privacy button.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.backgroundtask.UpdatePrivacyHelper;
import com.galtalor.android.buzz.common.backgroundtask.UpdateProtectHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MSCOwnerFragment extends AbstractMSCFragment {

  @BindView(R.id.container_globaltesting_attention)
  ViewGroup mContainerGlobalTesting;

  @BindView(R.id.switch_protect_container)
  LinearLayout mProtectContainer;
  @BindView(R.id.btn_motion)
  ImageView mMotionBtn;
  @BindView(R.id.progress_motion)
  ProgressWheel mMotionProgress;
  @BindView(R.id.btn_privacy)
  ImageView mPrivacyBtn;
  @BindView(R.id.progress_privacy)
  ProgressWheel mPrivacyProgress;

  @BindColor(R.color.grey)
  int mColorGrey;
  @BindColor(R.color.grey_dark)
  int mColorGreyDark;
  @BindColor(R.color.orange)
  int mColorOrange;
  @BindColor(R.color.orange_dark)
  int mColorOrangeDark;
  @BindColor(R.color.white)
  int mColorWhite;

  /**
   * Stays null unless onViewCreatedSafe adds the floating button, so every use below checks for
   * null first.
   */
  @Nullable
  private FloatingActionButton privacyFab = null;

  public MSCOwnerFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dashboard_msc_owner, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
    super.onViewCreatedSafe(view, savedInstanceState, user);
    initToolbar(false);
    setupCameraRecyclerView();

    // The camera list helper is started as soon as the view is set up, whatever the site type.
    getDashboard().getCameraListHelper().start();

    // && binds tighter than ||, so this reads: has a box, or has neither camera nor allinone, or
    // isHCS. Any of these hides the toggle row and adds the floating privacy button instead.
    if (CurrentSession.getCurrentSite().hasDevice("box")
        || !CurrentSession.getCurrentSite().hasDevice("camera") && !CurrentSession.getCurrentSite().hasDevice("allinone")
        || CurrentSession.getCurrentSite().isHCS()) {
      mProtectContainer.setVisibility(View.GONE);
      privacyFab = getGaltalorActivity().addFloatingActionButton(R.layout.fab_privacy);
      privacyFab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (isViewActive(v)) {
            // The requested privacy value is the negation of the session's current value, read at
            // tap time.
            UpdatePrivacyHelper.update(!isPrivacyActive());
          }
        }
      });
    }

    mMotionBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isViewActive(v)) {
          // An "armed" level requests "disarmed". Anything else, including a null level, requests
          // "armed".
          UpdateProtectHelper.update(isArmed() ? "disarmed" : "armed");
        }
      }
    });
    mPrivacyBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isViewActive(v)) {
          UpdatePrivacyHelper.update(!isPrivacyActive());
        }
      }
    });
  }

  @Override
  protected void refreshUi() {
    super.refreshUi();
    // Box and HCS sites hide the recent-activity toolbar entry; all other sites show it.
    if (CurrentSession.getCurrentSite().hasDevice("box") || CurrentSession.getCurrentSite().isHCS()) {
      setRecentActivityToolbarVisibility(View.GONE);
    } else {
      setRecentActivityToolbarVisibility(View.VISIBLE);
    }

    refreshGlobalTesting(mTextProtect, mTextStatus, mContainerGlobalTesting);
    refreshTextProtect();
    // Icons are chosen from the session state at redraw time, not from the last request, so they
    // show whatever level and privacy the session holds.
    mMotionBtn.setImageResource(isArmed() ? R.drawable.msc_motion_on : R.drawable.msc_motion_off);
    mPrivacyBtn.setImageResource(isPrivacyActive() ? R.drawable.msc_privacy_on : R.drawable.msc_privacy_off);
    if (privacyFab != null) {
      // The floating button is tinted orange with a dark orange ripple while privacy is active,
      // and grey with a dark grey ripple otherwise.
      privacyFab.setBackgroundTintList(ColorStateList.valueOf(isPrivacyActive() ? mColorOrange : mColorGrey));
      privacyFab.setRippleColor(isPrivacyActive() ? mColorOrangeDark : mColorGreyDark);
    }
    // Each refresh also tells the camera adapter its data changed, which rebinds all visible
    // items.
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Navigate to the global testing screen
   */
  @OnClick(R.id.globaltesting_click)
  public void globaltesting() {
    getDashboard().changeFragmentGlobalTesting();
  }

  /*
  EVENTS
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateStart(UpdateProtectHelper.OnStart event) {
    setProtectUpdating(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateError(UpdateProtectHelper.OnError event) {
    displayUpdateError(event);
    onProtectUpdateStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProtectUpdateSuccess(UpdateProtectHelper.OnSuccess event) {
    // The toast reads isArmed() after success, so it reports whichever level the session holds at
    // that moment.
    SnackbarHelper.displayInformation(isArmed() ? R.string.TB_001_toast_detection_on : R.string.TB_001_toast_detection_off, getActivity());
    onProtectUpdateStop();
  }

  /**
   * Hides the wheel and restores full alpha so taps are accepted again, then redraws.
   */
  protected void onProtectUpdateStop() {
    setProtectUpdating(false);
    refreshUi();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPrivacyUpdateStart(UpdatePrivacyHelper.OnStart event) {
    setPrivacyUpdating(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPrivacyUpdateError(UpdatePrivacyHelper.OnError event) {
    displayUpdateError(event);
    onPrivacyUpdateStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPrivacyUpdateSuccess(UpdatePrivacyHelper.OnSuccess event) {
    onPrivacyUpdateStop();
  }

  protected void onPrivacyUpdateStop() {
    setPrivacyUpdating(false);
    refreshUi();
  }

  private void setProtectUpdating(boolean updating) {
    // The wheel is white when armed and orange otherwise, picked from the level held at the moment
    // of each start or stop.
    mMotionProgress.setBarColor(isArmed() ? mColorWhite : mColorOrange);
    mMotionProgress.setVisibility(updating ? View.VISIBLE : View.GONE);
    setButtonsDimmed(updating);
  }

  private void setPrivacyUpdating(boolean updating) {
    // Reads privacy_active directly, the same value that isPrivacyActive returns.
    boolean privacy = CurrentSession.getCurrentSite().privacy_active;
    mPrivacyProgress.setBarColor(privacy ? mColorWhite : mColorOrange);
    mPrivacyProgress.setVisibility(updating ? View.VISIBLE : View.GONE);
    setButtonsDimmed(updating);
  }

  /**
   * Both toggles and the floating button are dimmed together, so an update of either kind blocks
   * taps on all of them through isViewActive.
   */
  private void setButtonsDimmed(boolean dimmed) {
    mPrivacyBtn.setAlpha(dimmed ? .5f : 1);
    mMotionBtn.setAlpha(dimmed ? .5f : 1);
    if (privacyFab != null) {
      privacyFab.setAlpha(dimmed ? .5f : 1);
    }
  }

  private boolean isViewActive(View view) {
    // The exact comparison with 1 holds up because setButtonsDimmed writes only 0.5 or 1. Any view
    // at 0.5 counts as busy.
    return view.getAlpha() == 1;
  }

  private static boolean isArmed() {
    // TextUtils.equals accepts a null security_level, which counts as not armed.
    return TextUtils.equals(CurrentSession.getCurrentSite().security_level, "armed");
  }

  private static boolean isPrivacyActive() {
    return CurrentSession.getCurrentSite().privacy_active;
  }
}
