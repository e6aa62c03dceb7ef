/*
 * Butter Knife entry point for the marketing fragment's toolbar holder: bind returns a binding
 * that attaches the close button to the holder and can be undone once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelMarketingFragment$ToolbarViews_ViewBinder implements ViewBinder<SotelMarketingFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, SotelMarketingFragment.ToolbarViews target, Object source) {
    return new SotelMarketingFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
