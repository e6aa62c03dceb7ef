/*
 * Butter Knife entry point for CommunityListFragment: bind creates the view binding that fills the
 * fragment's view fields and click handler.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityListFragment_ViewBinder implements ViewBinder<CommunityListFragment> {
  @Override
  public Unbinder bind(Finder finder, CommunityListFragment target, Object source) {
    return new CommunityListFragment_ViewBinding<>(target, finder, source);
  }
}
