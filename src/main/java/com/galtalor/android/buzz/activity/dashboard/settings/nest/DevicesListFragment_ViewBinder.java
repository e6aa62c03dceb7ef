/*
 * Butter Knife binder for DevicesListFragment. It wraps the given source in a new ViewBinding and
 * returns that as the fragment's Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevicesListFragment_ViewBinder implements ViewBinder<DevicesListFragment> {
  @Override
  public Unbinder bind(Finder finder, DevicesListFragment target, Object source) {
    return new DevicesListFragment_ViewBinding<>(target, finder, source);
  }
}
