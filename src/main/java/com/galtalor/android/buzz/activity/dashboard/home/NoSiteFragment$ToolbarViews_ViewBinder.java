/*
 * Butter Knife entry point for the no-site toolbar holder: bind creates the binding object that
 * fills its fields and later clears them.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoSiteFragment$ToolbarViews_ViewBinder implements ViewBinder<NoSiteFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, NoSiteFragment.ToolbarViews target, Object source) {
    return new NoSiteFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
