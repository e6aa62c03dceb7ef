/*
 * Butter Knife entry point for the home fragment's toolbar holder: bind returns a binding that
 * wires the close button and can later be undone.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelHomeFragment$ToolbarViews_ViewBinder implements ViewBinder<SotelHomeFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, SotelHomeFragment.ToolbarViews target, Object source) {
    return new SotelHomeFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
