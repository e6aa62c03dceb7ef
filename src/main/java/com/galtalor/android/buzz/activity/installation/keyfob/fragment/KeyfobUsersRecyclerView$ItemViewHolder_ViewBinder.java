/*
 * Connects a KeyfobUsersRecyclerView row holder to its view binding. bind returns a new
 * KeyfobUsersRecyclerView$ItemViewHolder_ViewBinding built from the holder, the finder and the row
 * view, and that Unbinder later undoes the binding.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeyfobUsersRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<KeyfobUsersRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, KeyfobUsersRecyclerView.ItemViewHolder target, Object source) {
    return new KeyfobUsersRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
