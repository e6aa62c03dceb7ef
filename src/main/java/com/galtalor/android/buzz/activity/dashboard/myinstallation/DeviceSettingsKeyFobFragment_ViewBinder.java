/*
 * Creates the key fob fragment's view binding from the finder, target and source and returns it as
 * the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsKeyFobFragment_ViewBinder implements ViewBinder<DeviceSettingsKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingsKeyFobFragment target, Object source) {
    return new DeviceSettingsKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
