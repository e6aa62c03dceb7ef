/*
 * Binds an ItemViewHolder's views by delegating to its view binding; no resources or theme are
 * passed because the holder binds only views.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraListRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<CameraListRecyclerView.ItemViewHolder> {
  @Override public Unbinder bind(final Finder finder, final CameraListRecyclerView.ItemViewHolder target,
      Object source) {
    return new CameraListRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
