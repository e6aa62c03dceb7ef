/*
 * Creates the ManageLockFragment binding and returns it as the Unbinder that later releases the
 * fragment's views.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManageLockFragment_ViewBinder implements ViewBinder<ManageLockFragment> {
  @Override
  public Unbinder bind(Finder finder, ManageLockFragment target, Object source) {
    return new ManageLockFragment_ViewBinding<>(target, finder, source);
  }
}
