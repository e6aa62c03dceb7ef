/*
 * Supplies ButterKnife with the binder for the toolbar holder: bind only builds the matching
 * ViewBinding, which does the lookups and click wiring and serves as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelContactSetupFragment$ToolbarViews_ViewBinder
  implements ViewBinder<SotelContactSetupFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, SotelContactSetupFragment.ToolbarViews target, Object source)
  {
    return new SotelContactSetupFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
