/*
 * Entry point ButterKnife uses for the fragment's views: bind only creates a
 * SotelContactSetupFragment_ViewBinding for target and source and returns it.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelContactSetupFragment_ViewBinder
  implements ViewBinder<SotelContactSetupFragment>
{
  @Override
  public Unbinder bind(Finder finder, SotelContactSetupFragment target, Object source)
  {
    return new SotelContactSetupFragment_ViewBinding<>(target, finder, source);
  }
}
