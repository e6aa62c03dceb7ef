/*
 * Shared base for dashboard home screens. It binds the status and protection labels plus a
 * pull-to-refresh layout, builds the toolbar with a site chooser and an optional camera button,
 * and redraws the labels from the current site in refreshUi. It is registered on the default
 * EventBus from onAttach to onDetach. Each websocket site event calls refreshUi, except security
 * or privacy changes that the update helpers report as handled. The fragment sets itself as the
 * camera list callback at view creation and on every resume; subclasses supply refreshTextProtect,
 * the refresh handler and the camera button action.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.camera.GaltalorCameraActivity;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.backgroundtask.AbstractEvents;
import com.galtalor.android.buzz.common.backgroundtask.UpdatePrivacyHelper;
import com.galtalor.android.buzz.common.backgroundtask.UpdateProtectHelper;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.camera.CameraItemArcsoft;
import com.galtalor.android.buzz.common.camera.CameraItemGaltalor;
import com.galtalor.android.buzz.common.camera.CameraListCallback;
import com.galtalor.android.buzz.common.helper.ScaleAnimationHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.PieCircleProgressWidget;
import com.galtalor.android.buzz.common.widget.PieProgressWidget;
import com.galtalor.android.buzz.common.widget.ProtectPieWidget;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;
import com.galtalor.android.buzz.core.dao.Alarm;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.video.mylibraryvideo.ui.CameraActivity;

import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractHomeFragment extends GaltalorFragment
    implements SwipeRefreshLayout.OnRefreshListener, GaltalorFragment.OnBackPressedListener, HomeDashboardInterface, CameraListCallback {
  protected static final String TAG = "Buzz/Dashboard";

  /**
   * These views are set by the Butter Knife binding after the view exists and nulled by its
   * unbind, so they are usable only while the view is alive.
   */
  @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mPullToRefresh;
  @BindView(R.id.text_protect) TextView mTextProtect;
  @BindView(R.id.text_status) TextView mTextStatus;
  /**
   * The request code passed to startActivityForResult by launchCameraActivity, so the viewer's
   * result can be told apart from other requests.
   */
  protected static final int REQUEST_VIEW_CAMERA = 1338;
  //////////////////////////
  // UI
  //////////////////////////
  protected ToolbarViews mToolbarViews = new ToolbarViews();

  class ToolbarViews {
    @BindView(R.id.toolbar_site_chooser) SiteChooserWidget siteChooser;

    /**
     * Bound only when the toolbar_view button was added; the click is forwarded to the overridable
     * onToolbarViewCameraClick hook.
     */
    @OnClick(R.id.toolbar_view) @Optional public void view() {
      onToolbarViewCameraClick();
    }
  }

  @CallSuper @Override protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
    super.onViewCreatedSafe(view, savedInstanceState, currentSession);
    // Makes this fragment the receiver of the camera list callbacks. onResumeSafe sets it again,
    // so the callback points back here whenever the screen resumes.
    getDashboard().getCameraListHelper().setCallback(this);
    setupPullToRefresh(mPullToRefresh);
    Flurry.logPage("home");
  }

  @Override
  public void onResumeSafe() {
    super.onResumeSafe();
    getDashboard().getCameraListHelper().setCallback(this);
  }

  @CallSuper @Override public void onAttach(Context context) {
    super.onAttach(context);

    // Pairs with the unregister in onDetach; EventBus throws if the same subscriber is registered
    // twice without an unregister in between.
    EventBus.getDefault().register(this);
  }

  @CallSuper @Override public void onDetach() {
    EventBus.getDefault().unregister(this);
    super.onDetach();
  }

  @CallSuper @Override public void onDestroyView() {
    super.onDestroyView();
    // Hides the activity's recent activity bar when this view is destroyed; the helper does
    // nothing once the fragment has no activity.
    setRecentActivityToolbarVisibility(View.GONE);
  }

  @Override public boolean onBackPressedDelegate() {
    // Stops any running refresh spinner and returns false in every case.
    stopSwipeRefreshLayout(mPullToRefresh);
    return false;
  }

  /**
   * The toolbar is rebuilt from scratch in this order: start, add the site chooser layout, add the
   * camera button layout only when hasCamera is true, end, then inject. Injection comes last so
   * the holder finds the views just added. Without a camera, the optional button stays unbound.
   */
  protected void initToolbar(boolean hasCamera) {
    ToolbarHelper.startNewToolbar(this.getActivity());
    ToolbarHelper.addComponent(this.getActivity(), R.layout.toolbar_site_title_chooser);
    if (hasCamera) {
      ToolbarHelper.addComponent(this.getActivity(), R.layout.toolbar_view);
    }
    ToolbarHelper.endNewToolbar(this.getActivity());
    ToolbarHelper.inject(mToolbarViews, getActivity());
  }

  /**
   * Empty hook; subclasses override it to react to the toolbar camera button.
   */
  protected void onToolbarViewCameraClick() {

  }

  protected void setRecentActivityToolbarVisibility(int visibility) {
    if (getActivity() != null) {
      getDashboard().recentActivity.setVisibility(visibility);
    }
  }

  protected void setupPullToRefresh(SwipeRefreshLayout pullToRefresh) {
    pullToRefresh.setDistanceToTriggerSync(100); // 100px
    pullToRefresh.setColorSchemeResources(R.color.orange);
    // setElevation exists only from API 21, so older devices keep the default elevation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      pullToRefresh.setElevation(16);
    }
    // A pull then calls this fragment's onRefresh, which a subclass supplies.
    pullToRefresh.setOnRefreshListener(this);
  }

  /**
   * Chooses the viewer by camera type. A CameraItemGaltalor opens at once with its device_id as
   * camera_id. A CameraItemArcsoft opens only once its data is loaded, passing provider_id as
   * camera_id and device_id as device_id. Anything else, including an Arcsoft item that is still
   * loading, shows the Loading message instead.
   */
  protected void launchCameraActivity(CameraItem cameraItem, int REQUEST_VIEW_CAMERA) {
    if (cameraItem instanceof CameraItemGaltalor) {
      Intent intent = new Intent(getActivity(), GaltalorCameraActivity.class);
      intent.putExtra("camera_id", cameraItem.device.device_id);
      startActivityForResult(intent, REQUEST_VIEW_CAMERA);

    } else if (cameraItem instanceof CameraItemArcsoft && cameraItem.isDataLoaded()) {
      Intent intent = new Intent(getActivity(), CameraActivity.class);
      intent.putExtra("camera_id", cameraItem.device.provider_id);
      intent.putExtra("device_id", cameraItem.device.device_id);
      startActivityForResult(intent, REQUEST_VIEW_CAMERA);
    } else {
      SnackbarHelper.displayInformation(R.string.Loading, getActivity());
    }
  }

  //////////////////////////
  // UI
  //////////////////////////

  protected void refreshTextStatus() {
    // The status text follows this priority: an alarm valid now, then a recent alarm, then the
    // site diagnosis message, then a default. Example: a smoke alarm valid now shows the
    // smoke-in-progress text. The same alarm, once no longer valid but still recent, shows the
    // alarm text with the smoke label and its start time in the site's time zone and the user's
    // locale.
    Site currentSite = CurrentSession.getCurrentSite();
    Alarm alarm = currentSite.alarm;

    // alarm_type is checked for null first because a switch on a null String throws.
    if (alarm != null && alarm.alarm_type != null && alarm.isValidAtNow()) {
      switch (alarm.alarm_type) {
        case "panic":
          mTextStatus.setText(R.string.TB_001b_lbInfoSOSAlertInProgress);
          break;
        case "smoke":
          mTextStatus.setText(R.string.TB_001b_lbInfoSmokeInProgress);
          break;
        // Any type other than panic or smoke uses the generic alarm-in-progress text.
        default:
          mTextStatus.setText(R.string.TB_001b_lbInfoAlarmInProgress);
          break;
      }
    } else if (alarm != null && alarm.isRecent()) {
      TimeZone timeZone = CurrentSession.getCurrentSite().getTimeZone();
      Locale locale = CurrentSession.getSessionUser().getLocale();
      // Maps the type to a label. Any value other than panic or smoke, null included, is shown
      // with the trespass label.
      String alarm_type = TextUtils.equals(alarm.alarm_type, "panic") ? getString(R.string.type_alarm_panic)
          : TextUtils.equals(alarm.alarm_type, "smoke") ? getString(R.string.type_alarm_smoke)
              : getString(R.string.type_alarm_trespass);
      mTextStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
      mTextStatus.setText(getString(R.string.DashboardDiagAlarm, alarm_type, alarm.getStartTime(ApplicationBuzz.getContext(), locale, timeZone)));
    } else {
      // main_message is a dictionary key. diagnosis.ok is drawn in black and any other key in red,
      // and the displayed text is looked up in the dictionary with main_message_vars passed along.
      if (!TextUtils.isEmpty(currentSite.diagnosis.main_message)) {
        if ("diagnosis.ok".equals(currentSite.diagnosis.main_message)) {
          mTextStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
          mTextStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
        mTextStatus.setText(
            ApplicationBuzz.getDictionaryManager().getString(currentSite.diagnosis.main_message, currentSite.diagnosis.main_message_vars));
      } else {
        // With no alarm and no diagnosis message, the default status text is shown in black.
        mTextStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        mTextStatus.setText(R.string.TB_001_txt_status_1);
      }
    }
  }

  /**
   * Each subclass fills mTextProtect from the current site; refreshUi calls it just before
   * refreshTextStatus.
   */
  protected abstract void refreshTextProtect();

  /**
   * When global testing is enabled and the diagnosis main_status is device-warning, the testing
   * container replaces both labels. Otherwise the labels show and the container is hidden. The
   * caller passes the views in, so any layout can use this.
   */
  protected void refreshGlobalTesting(TextView textProtect, TextView textStatus, ViewGroup containerGlobalTesting) {
    if (CurrentSession.getCurrentSite().isGlobalTestingEnabled()
        && TextUtils.equals(CurrentSession.getCurrentSite().diagnosis.main_status, "device-warning")) {
      containerGlobalTesting.setVisibility(View.VISIBLE);
      textProtect.setVisibility(View.GONE);
      textStatus.setVisibility(View.GONE);
    } else {
      containerGlobalTesting.setVisibility(View.GONE);
      textProtect.setVisibility(View.VISIBLE);
      textStatus.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Overrides must call super so the site chooser and both labels still redraw. It needs
   * initToolbar to have run first, because siteChooser is null before injection.
   */
  @CallSuper protected void refreshUi() {
    mToolbarViews.siteChooser.refresh();
    refreshTextProtect();
    refreshTextStatus();
  }

  protected void setProtectPieListener(final ProtectPieWidget pie) {
    pie.setProtectUpdateListener(new ProtectPieWidget.ProtectUpdateListener() {
      @Override public void onChange(String security_level) {
        // This listener only forwards the chosen level to UpdateProtectHelper; it redraws nothing
        // itself.
        UpdateProtectHelper.update(security_level);
      }
    });
  }

  protected void startProtectPieAnimation(final ProtectPieWidget pie, final PieProgressWidget progress, final PieCircleProgressWidget circle,
      final String securityRequested) {
    // The pie is scaled from 1 to 0.8 with duration 400. When that ends, the progress view is
    // shown and started at scale 0.75, and the circle at scale 0.95.
    pie.startAnimation(ScaleAnimationHelper.createScaleAnimation(1f, 0.8f, 400, new ScaleAnimationHelper.ScaleAnimationListerner() {
      @Override public void onStart() {

      }

      @Override public void onEnd() {
        progress.setScale(0.75f);
        progress.setVisibility(View.VISIBLE);
        progress.start();

        circle.setScale(0.95f);
        circle.setVisibility(View.VISIBLE);
        circle.start();

        // The animation can end after the fragment has left its activity, so the snackbar is shown
        // only while getActivity is non-null. Only an armed request shows the toast_alarm_30sec
        // message.
        if (getActivity() != null) {
          if (securityRequested.equals("armed")) {
            SnackbarHelper.displayInformation(R.string.toast_alarm_30sec, getActivity());
          } else if (securityRequested.equals("armed")) {
            SnackbarHelper.displayInformation(R.string.toast_alarm_30sec, getActivity());
          }
        }
      }
    }));
  }

  /**
   * Reverses startProtectPieAnimation. Progress and circle stop at once and the circle hides. The
   * pie then scales from 0.8 to 0 with duration 100, and then from 0 to 1 with duration 450. The
   * progress view is hidden only when that second animation ends.
   */
  protected void stopProtectPieAnimation(final ProtectPieWidget pie, final PieProgressWidget progress, final PieCircleProgressWidget circle) {
    progress.stop();

    circle.stop();
    circle.setVisibility(View.GONE);

    pie.startAnimation(ScaleAnimationHelper.createScaleAnimation(0.8f, 0, 100, new ScaleAnimationHelper.ScaleAnimationListerner() {
      @Override public void onStart() {

      }

      @Override public void onEnd() {
        pie.startAnimation(ScaleAnimationHelper.createScaleAnimation(0, 1f, 450, new ScaleAnimationHelper.ScaleAnimationListerner() {
          @Override public void onStart() {

          }

          @Override public void onEnd() {
            progress.setVisibility(View.GONE);
          }
        }));
      }
    }));
  }

  /**
   * An API error passes its cause, json_error and content to handleServerFailure; any other error
   * shows one fixed error message.
   */
  protected void displayUpdateError(AbstractEvents.OnError event) {
    if (event instanceof AbstractEvents.OnErrorApi) {
      AbstractEvents.OnErrorApi error = (AbstractEvents.OnErrorApi) event;
      handleServerFailure(error.cause, error.json_error, error.content);
    } else {
      SnackbarHelper.displayError(R.string.err_sendCredentialsWifiToPlug, null, getActivity());
    }
  }

  protected DashboardActivity getDashboard() {
    // The cast assumes the host is a DashboardActivity; while detached, getActivity is null and so
    // is the result.
    return (DashboardActivity) getActivity();
  }

  //////////////////////////
  // Events
  //////////////////////////

  @Subscribe(threadMode = ThreadMode.MAIN) public void onSiteAlarm(WsEvent.SiteAlarmUpdate event) {
    // Subscribers run on the main thread, so views can be touched directly. These two event types
    // always redraw the UI.
    refreshUi();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onGaltalorPrivacyUpdate(WsEvent.GaltalorPrivacyChangedEvent event) {
    refreshUi();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onProtectUpdate(WsEvent.SiteSecurityChangedEvent event) {
    // A true result from UpdateProtectHelper.onWebsocketSecurityChange means the change is already
    // handled, so no redraw happens here; false redraws the whole UI.
    if (!UpdateProtectHelper.onWebsocketSecurityChange()) {
      refreshUi();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onSitePrivacyUpdate(WsEvent.PrivacyChangedEvent event) {
    // Same rule as onProtectUpdate, but decided by UpdatePrivacyHelper for privacy changes.
    if (!UpdatePrivacyHelper.onWebsocketPrivacyChange()) {
      refreshUi();
    }
  }

}
