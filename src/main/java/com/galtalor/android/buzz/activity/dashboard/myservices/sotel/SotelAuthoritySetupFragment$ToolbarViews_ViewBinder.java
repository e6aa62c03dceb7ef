/*
 * Binds the authority setup fragment's toolbar holder by passing it, the finder and the source to
 * its binding class, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelAuthoritySetupFragment$ToolbarViews_ViewBinder implements ViewBinder<SotelAuthoritySetupFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, SotelAuthoritySetupFragment.ToolbarViews target, Object source) {
    return new SotelAuthoritySetupFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
