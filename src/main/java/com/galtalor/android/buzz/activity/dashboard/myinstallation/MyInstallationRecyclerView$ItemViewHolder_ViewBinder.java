/*
 * Passes the holder, finder and source straight to the item binding. The Unbinder that binding
 * returns later clears pic and label.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding between an ItemViewHolder and the views found in source.
 */
public final class MyInstallationRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<MyInstallationRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyInstallationRecyclerView.ItemViewHolder target, Object source) {
    // A new binding is made on every call; nothing is cached.
    return new MyInstallationRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
