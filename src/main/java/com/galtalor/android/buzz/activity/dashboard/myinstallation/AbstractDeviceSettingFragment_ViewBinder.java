/*
 * Butter Knife ViewBinder for the base device settings fragment: bind returns a new
 * AbstractDeviceSettingFragment_ViewBinding, which later acts as the Unbinder for its views.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractDeviceSettingFragment_ViewBinder implements ViewBinder<AbstractDeviceSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, AbstractDeviceSettingFragment target, Object source) {
    return new AbstractDeviceSettingFragment_ViewBinding<>(target, finder, source);
  }
}
