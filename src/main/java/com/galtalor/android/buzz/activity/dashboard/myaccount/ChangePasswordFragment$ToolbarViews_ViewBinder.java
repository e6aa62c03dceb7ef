/*
 * Butter Knife entry point for the password screen's toolbar holder: bind returns the binding that
 * sets its validate icon and click handler.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordFragment$ToolbarViews_ViewBinder implements ViewBinder<ChangePasswordFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, ChangePasswordFragment.ToolbarViews target, Object source) {
    return new ChangePasswordFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
