/*
 * Creates the NoDeviceFragment binding for a source. The returned Unbinder later releases what it
 * bound.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoDeviceFragment_ViewBinder implements ViewBinder<NoDeviceFragment> {
  @Override
  public Unbinder bind(Finder finder, NoDeviceFragment target, Object source) {
    return new NoDeviceFragment_ViewBinding<>(target, finder, source);
  }
}
