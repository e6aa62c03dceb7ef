/*
 * Binder for the fragment's toolbar holder: ButterKnife calls bind with a Finder and a source, and
 * gets back the Unbinder that wires the three toolbar buttons.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelEditAddressFragment$ToolbarViews_ViewBinder implements ViewBinder<SotelEditAddressFragment.ToolbarViews> {
  @Override public Unbinder bind(Finder finder, SotelEditAddressFragment.ToolbarViews target, Object source) {
    return new SotelEditAddressFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
