/*
 * ButterKnife entry point for the siren fragment: bind wraps the target and view source in a
 * DeviceSettingsSirenFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsSirenFragment_ViewBinder implements ViewBinder<DeviceSettingsSirenFragment> {
  @Override public Unbinder bind(Finder finder, DeviceSettingsSirenFragment target, Object source) {
    return new DeviceSettingsSirenFragment_ViewBinding<>(target, finder, source);
  }
}
