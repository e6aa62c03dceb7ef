/*
 * Binder for a ToolbarViews target: bind returns a ToolbarViews_ViewBinding, which looks up the
 * three toolbar views in source and wires their clicks.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelContactEditFragment$ToolbarViews_ViewBinder implements ViewBinder<SotelContactEditFragment.ToolbarViews> {
  @Override public Unbinder bind(Finder finder, SotelContactEditFragment.ToolbarViews target,
      Object source) {
    return new SotelContactEditFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
