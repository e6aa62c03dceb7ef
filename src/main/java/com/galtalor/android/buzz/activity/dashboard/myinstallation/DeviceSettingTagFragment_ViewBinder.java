/*
 * Builds the view binding for a tag settings fragment from the finder, target and source it
 * receives.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingTagFragment_ViewBinder implements ViewBinder<DeviceSettingTagFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingTagFragment target, Object source) {
    return new DeviceSettingTagFragment_ViewBinding<>(target, finder, source);
  }
}
