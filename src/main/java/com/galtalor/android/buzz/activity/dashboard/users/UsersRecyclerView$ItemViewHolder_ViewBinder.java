/*
 * Lets ButterKnife bind a users-list row holder: bind passes the finder, holder and source to a
 * new UsersRecyclerView$ItemViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsersRecyclerView$ItemViewHolder_ViewBinder implements ViewBinder<UsersRecyclerView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UsersRecyclerView.ItemViewHolder target, Object source) {
    return new UsersRecyclerView$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
