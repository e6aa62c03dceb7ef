/*
 * Home screen variant that reloads the dashboard by chaining two API calls, shows the armed,
 * disarmed or partial label, and opens a camera directly when the site has exactly one. That
 * camera path stores pendingDeviceId, starts the activity's camera list, and waits for
 * onCameraListFinish to find the loaded item and launch its viewer. A list failure or a missing
 * match goes to handleServerFailure. The progress dialog opened at the start of either flow is
 * dismissed in a later finish or failure callback.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractMHAFragment extends AbstractHomeFragment {

  /**
   * Device id waiting for the camera list. It is set by switchToCameraListOrPlayer and cleared
   * when its camera is launched; null or empty means nothing is pending.
   */
  @Nullable private String pendingDeviceId;

  protected void refreshDashboardData() {
    DialogHelper.displayProgressDialog(getActivity());
    // The user is fetched first and then the site's devices; the dashboard is hard reloaded only
    // after both succeed.
    ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback<User>(this) {
      @Override public void onSuccessSafe(User object) {
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id,
            new ApiCallback<DeviceSiteList>(AbstractMHAFragment.this) {
              @Override public void onSuccessSafe(DeviceSiteList object) {
                getDashboard().hardReloadDashboard();
              }

              @Override public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // A device fetch failure offers a retry that restarts the whole chain from the
                // user fetch.
                handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    refreshDashboardData();
                  }
                });
              }

              @Override public void onFinishSafe() {
                DialogHelper.dismissProgressDialog();
              }
            }, 0);
      }

      // A user fetch failure only dismisses the dialog and shows no error.
      @Override public void onFailureSafe(int cause, String json_error, JSONObject content) {
        DialogHelper.dismissProgressDialog();
      }
    });
  }

  //////////////////////////
  // Public
  //////////////////////////

  @Override public void onRefresh() {
    // The swipe spinner stops at once; the progress dialog covers the reload instead.
    stopSwipeRefreshLayout(mPullToRefresh);
    refreshDashboardData();
  }

  protected void switchToCameraListOrPlayer(@NonNull Fragment fragment) {
    // Camera and allinone devices are counted together. For example, one camera plus one allinone
    // gives two, so the given list fragment opens instead of a player.
    List<DeviceSite> cameras = CurrentSession.getCurrentSite().getDevices("camera");
    cameras.addAll(CurrentSession.getCurrentSite().getDevices("allinone"));
    if (cameras.size() == 1) {
      DialogHelper.displayProgressDialog(getActivity());
      pendingDeviceId = cameras.get(0).device_id;
      getDashboard().getCameraListHelper().start();
    } else {
      ((DashboardActivity) getActivity()).changeFragment(fragment);
    }
  }

  @Override
  protected void refreshTextProtect() {
    // A null level or any other value leaves the previous text unchanged.
    if (CurrentSession.getCurrentSite().security_level != null) {
      if (CurrentSession.getCurrentSite().security_level.equals("armed")) {
        mTextProtect.setText(R.string.TB_001_txt_seclevel_armed);
      } else if (CurrentSession.getCurrentSite().security_level.equals("disarmed")) {
        mTextProtect.setText(R.string.TB_001_txt_seclevel_disarmed);
      } else if (CurrentSession.getCurrentSite().security_level.equals("partial")) {
        mTextProtect.setText(R.string.TB_001_txt_seclevel_partial);
      }
    }
  }

  @Override public void onCameraListStart() {
    // Nothing
  }

  @Override public void onCameraListRefresh() {
    // nothing
  }

  @Override public void onCameraListFailure() {
    DialogHelper.dismissProgressDialog();
    // The camera list failed, so any pending launch ends with a server failure using cause 1.
    handleServerFailure(1, null, null);
  }

  @Override public void onCameraListFinish() {
    DialogHelper.dismissProgressDialog();
    // Does nothing if the fragment is detached or no camera is pending, so a finish with nothing
    // pending launches nothing.
    if (getActivity() != null && isAdded() && !TextUtils.isEmpty(pendingDeviceId)) {
      boolean found = false;
      for (CameraItem camera : getDashboard().getCameraListHelper().getCameraItems()) {
        // Only loaded items can match. If the pending camera is absent or still loading, the
        // result is not found, and pendingDeviceId stays set.
        if (camera.isDataLoaded() && TextUtils.equals(camera.device.device_id, pendingDeviceId)) {
          pendingDeviceId = null;
          launchCameraActivity(camera, REQUEST_VIEW_CAMERA);
          found = true;
        }
      }
      if (!found) {
        handleServerFailure(1, null, null);
      }
    }
  }

}
