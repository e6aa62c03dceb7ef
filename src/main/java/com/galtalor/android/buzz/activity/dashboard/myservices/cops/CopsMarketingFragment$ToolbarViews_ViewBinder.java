/*
 * Binder for CopsMarketingFragment's toolbar views. bind() passes target, finder and source to a
 * new CopsMarketingFragment$ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsMarketingFragment$ToolbarViews_ViewBinder implements ViewBinder<CopsMarketingFragment.ToolbarViews> {
  @Override
  public Unbinder bind(final Finder finder, final CopsMarketingFragment.ToolbarViews target, Object source) {
    return new CopsMarketingFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
