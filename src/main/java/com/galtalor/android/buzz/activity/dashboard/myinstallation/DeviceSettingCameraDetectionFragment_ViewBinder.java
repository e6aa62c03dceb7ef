/*
 * Hands ButterKnife a binder for DeviceSettingCameraDetectionFragment: bind only builds the
 * matching _ViewBinding, whose constructor does every view lookup and which is returned as the
 * Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingCameraDetectionFragment_ViewBinder implements ViewBinder<DeviceSettingCameraDetectionFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingCameraDetectionFragment target, Object source) {
    return new DeviceSettingCameraDetectionFragment_ViewBinding<>(target, finder, source);
  }
}
