/*
 * Binds one invoice row holder by passing the finder, the holder and the source view to the row's
 * binding class, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvoicesRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<InvoicesRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, InvoicesRecyclerView.ItemViewHolder target, Object source) {
    return new InvoicesRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
