/*
 * Butter Knife entry point for UsersInfoDialog: bind returns the binding that looks up its
 * explanation text and its kid and guest containers.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsersInfoDialog_ViewBinder implements ViewBinder<UsersInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, UsersInfoDialog target, Object source) {
    return new UsersInfoDialog_ViewBinding<>(target, finder, source);
  }
}
