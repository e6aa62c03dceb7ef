/*
 * Gives ButterKnife the binder for SiteHistoryFragment.ToolbarViews: bind returns a
 * ToolbarViews_ViewBinding that wires the calendar button to the target and later unwires it.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SiteHistoryFragment$ToolbarViews_ViewBinder
  implements ViewBinder<SiteHistoryFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, SiteHistoryFragment.ToolbarViews target, Object source) {
    return new SiteHistoryFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
