/*
 * Butter Knife entry point for CommunityInfoDialog: bind builds the matching view binding and
 * returns it as the Unbinder that releases the views later.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityInfoDialog_ViewBinder implements ViewBinder<CommunityInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, CommunityInfoDialog target, Object source) {
    return new CommunityInfoDialog_ViewBinding<>(target, finder, source);
  }
}
