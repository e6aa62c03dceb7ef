/*
 * Binder for the toolbar views of CopsHomeFragment. bind() hands the target, finder and source, in
 * that order, to a new CopsHomeFragment$ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsHomeFragment$ToolbarViews_ViewBinder implements ViewBinder<CopsHomeFragment.ToolbarViews> {
  @Override
  public Unbinder bind(final Finder finder, final CopsHomeFragment.ToolbarViews target, Object source) {
    return new CopsHomeFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
