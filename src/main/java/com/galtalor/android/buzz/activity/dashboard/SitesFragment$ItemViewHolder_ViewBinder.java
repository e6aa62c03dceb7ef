/*
 * Hands ButterKnife a binder for SitesFragment.ItemViewHolder that builds its ViewBinding from the
 * source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SitesFragment$ItemViewHolder_ViewBinder implements ViewBinder<SitesFragment.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SitesFragment.ItemViewHolder target, Object source) {
    return new SitesFragment$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
