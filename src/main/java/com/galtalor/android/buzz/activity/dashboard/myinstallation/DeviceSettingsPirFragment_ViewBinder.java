/*
 * ButterKnife entry point for the PIR fragment: bind wraps the target and view source in a
 * DeviceSettingsPirFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsPirFragment_ViewBinder implements ViewBinder<DeviceSettingsPirFragment> {
  @Override public Unbinder bind(Finder finder, DeviceSettingsPirFragment target, Object source) {
    return new DeviceSettingsPirFragment_ViewBinding<>(target, finder, source);
  }
}
