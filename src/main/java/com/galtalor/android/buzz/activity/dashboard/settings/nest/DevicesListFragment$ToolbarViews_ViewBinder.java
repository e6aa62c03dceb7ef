/*
 * Butter Knife binder for DevicesListFragment.ToolbarViews. It builds the matching ViewBinding for
 * the source and returns it as the Unbinder that clears those bindings.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevicesListFragment$ToolbarViews_ViewBinder implements ViewBinder<DevicesListFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, DevicesListFragment.ToolbarViews target, Object source) {
    return new DevicesListFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
