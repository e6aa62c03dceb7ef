/*
 * Creates the outdoor siren fragment's view binding from the finder, target and source and returns
 * it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsOutdoorSirenFragment_ViewBinder implements ViewBinder<DeviceSettingsOutdoorSirenFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingsOutdoorSirenFragment target, Object source) {
    return new DeviceSettingsOutdoorSirenFragment_ViewBinding<>(target, finder, source);
  }
}
