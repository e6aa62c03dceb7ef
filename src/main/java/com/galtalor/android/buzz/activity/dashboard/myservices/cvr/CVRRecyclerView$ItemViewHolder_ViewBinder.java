/*
 * Lets ButterKnife bind an ItemViewHolder by building a binding that sets its views at once and
 * clears them when unbind is called.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CVRRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<CVRRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CVRRecyclerView.ItemViewHolder target, Object source) {
    return new CVRRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
