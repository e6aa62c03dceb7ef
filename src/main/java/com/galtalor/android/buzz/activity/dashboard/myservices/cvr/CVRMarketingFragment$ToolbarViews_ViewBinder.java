/*
 * Creates the binding that wires the toolbar close button to a CVRMarketingFragment.ToolbarViews
 * instance, looking views up through the given finder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CVRMarketingFragment$ToolbarViews_ViewBinder implements ViewBinder<CVRMarketingFragment.ToolbarViews> {
  @Override
  public Unbinder bind(final Finder finder, final CVRMarketingFragment.ToolbarViews target, Object source) {
    return new CVRMarketingFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
