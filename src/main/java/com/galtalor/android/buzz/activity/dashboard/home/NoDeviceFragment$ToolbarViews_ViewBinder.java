/*
 * Creates the binding that fills NoDeviceFragment's toolbar views holder from a source. It is
 * returned as the Unbinder that later clears it.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoDeviceFragment$ToolbarViews_ViewBinder implements ViewBinder<NoDeviceFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, NoDeviceFragment.ToolbarViews target, Object source) {
    return new NoDeviceFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
