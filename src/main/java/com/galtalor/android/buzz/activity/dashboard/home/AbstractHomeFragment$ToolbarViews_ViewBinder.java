/*
 * Butter Knife entry point for the toolbar holder: bind hands the target and source to a new
 * ToolbarViews binding, whose unbind clears what it set.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractHomeFragment$ToolbarViews_ViewBinder
    implements ViewBinder<AbstractHomeFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AbstractHomeFragment.ToolbarViews target, Object source) {
    return new AbstractHomeFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
