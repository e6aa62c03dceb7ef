/*
 * Gives ButterKnife the binder for SiteHistoryFragment.ItemViewHolder: bind passes the target,
 * finder and source to a new ItemViewHolder_ViewBinding, which fills the holder's views and is
 * returned as the Unbinder that clears them.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SiteHistoryFragment$ItemViewHolder_ViewBinder
  implements ViewBinder<SiteHistoryFragment.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SiteHistoryFragment.ItemViewHolder target, Object source) {
    return new SiteHistoryFragment$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
