/*
 * Lets ButterKnife bind a NightModeSettingsFragment by creating its ViewBinding, which is returned
 * as the Unbinder that later clears those bindings.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NightModeSettingsFragment_ViewBinder
    implements ViewBinder<NightModeSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, NightModeSettingsFragment target, Object source) {
    return new NightModeSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
