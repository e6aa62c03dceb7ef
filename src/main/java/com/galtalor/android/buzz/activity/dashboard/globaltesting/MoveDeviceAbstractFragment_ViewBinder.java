/*
 * Butter Knife binder for the move screen; it creates the binding for the given target and source
 * without any resource lookups.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoveDeviceAbstractFragment_ViewBinder implements ViewBinder<MoveDeviceAbstractFragment> {
  @Override
  public Unbinder bind(final Finder finder, final MoveDeviceAbstractFragment target, Object source) {
    return new MoveDeviceAbstractFragment_ViewBinding<>(target, finder, source);
  }
}
