/*
 * Butter Knife ViewBinder for the camera detection edit fragment: bind returns a new
 * DeviceSettingCameraDetectionEditFragment_ViewBinding that binds the views and later releases
 * them.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingCameraDetectionEditFragment_ViewBinder implements ViewBinder<DeviceSettingCameraDetectionEditFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingCameraDetectionEditFragment target, Object source) {
    return new DeviceSettingCameraDetectionEditFragment_ViewBinding<>(target, finder, source);
  }
}
