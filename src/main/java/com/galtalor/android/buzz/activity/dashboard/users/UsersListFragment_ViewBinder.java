/*
 * Lets ButterKnife bind a UsersListFragment by creating a UsersListFragment_ViewBinding for the
 * given target and source, and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsersListFragment_ViewBinder implements ViewBinder<UsersListFragment> {
  @Override
  public Unbinder bind(Finder finder, UsersListFragment target, Object source) {
    return new UsersListFragment_ViewBinding<>(target, finder, source);
  }
}
