package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * This delegates binding of the fragment's annotated views and clicks to
 * DeviceSettingGaltalorCameraDetectionFragment_ViewBinding, which is returned as the Unbinder.
 */
public final class DeviceSettingGaltalorCameraDetectionFragment_ViewBinder implements ViewBinder<DeviceSettingGaltalorCameraDetectionFragment> {
  @Override public Unbinder bind(Finder finder, DeviceSettingGaltalorCameraDetectionFragment target,
      Object source) {
    return new DeviceSettingGaltalorCameraDetectionFragment_ViewBinding<>(target, finder, source);
  }
}
