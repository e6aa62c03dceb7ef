/*
 * Creates the siren test fragment's view binding from the finder, target and source and returns it
 * as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsOutdoorSirenTestFragment_ViewBinder implements ViewBinder<DeviceSettingsOutdoorSirenTestFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingsOutdoorSirenTestFragment target, Object source) {
    return new DeviceSettingsOutdoorSirenTestFragment_ViewBinding<>(target, finder, source);
  }
}
