/*
 * Builds the view binding for a pir sensitivity fragment by handing finder, target and source to
 * its binding class.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingPirSensitivityFragment_ViewBinder implements ViewBinder<DeviceSettingPirSensitivityFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingPirSensitivityFragment target, Object source) {
    return new DeviceSettingPirSensitivityFragment_ViewBinding<>(target, finder, source);
  }
}
