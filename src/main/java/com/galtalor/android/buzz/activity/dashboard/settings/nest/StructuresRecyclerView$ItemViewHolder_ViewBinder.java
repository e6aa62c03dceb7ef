/*
 * Factory for the row binding of StructuresRecyclerView items. Each bind call builds a new binding
 * and returns it as an Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding between an ItemViewHolder and the views found in source.
 */
public final class StructuresRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<StructuresRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StructuresRecyclerView.ItemViewHolder target, Object source) {
    // A fresh binding per call, so unbinding one holder never touches another.
    return new StructuresRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
