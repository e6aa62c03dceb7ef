/*
 * Registers DeviceSettingGaltalorCameraDetectionEditFragment with ButterKnife; bind delegates to
 * DeviceSettingGaltalorCameraDetectionEditFragment_ViewBinding, whose instance is returned as the
 * Unbinder that releases the bound views.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingGaltalorCameraDetectionEditFragment_ViewBinder implements ViewBinder<DeviceSettingGaltalorCameraDetectionEditFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingGaltalorCameraDetectionEditFragment target, Object source) {
    return new DeviceSettingGaltalorCameraDetectionEditFragment_ViewBinding<>(target, finder, source);
  }
}
