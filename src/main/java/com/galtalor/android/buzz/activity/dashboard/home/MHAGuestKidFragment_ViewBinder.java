/*
 * Binds MHAGuestKidFragment's views by delegating to its view binding with the finder and source;
 * no resources are passed.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MHAGuestKidFragment_ViewBinder implements ViewBinder<MHAGuestKidFragment> {
  @Override public Unbinder bind(final Finder finder, final MHAGuestKidFragment target,
      Object source) {
    return new MHAGuestKidFragment_ViewBinding<>(target, finder, source);
  }
}
