/*
 * Lets ButterKnife bind an ItemViewHolder: each bind call builds that holder's ViewBinding, which
 * is returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NightModeRecyclerView$ItemViewHolder_ViewBinder
    implements ViewBinder<NightModeRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NightModeRecyclerView.ItemViewHolder target, Object source) {
    return new NightModeRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
