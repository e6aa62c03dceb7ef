/*
 * Connects DeviceSettingCameraFragment to ButterKnife: bind only constructs a
 * DeviceSettingCameraFragment_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingCameraFragment_ViewBinder implements ViewBinder<DeviceSettingCameraFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingCameraFragment target, Object source) {
    return new DeviceSettingCameraFragment_ViewBinding<>(target, finder, source);
  }
}
