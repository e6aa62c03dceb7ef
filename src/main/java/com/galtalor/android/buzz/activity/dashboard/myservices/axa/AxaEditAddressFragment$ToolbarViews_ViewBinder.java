/*
 * Supplies the binder that wraps a toolbar view holder and its source in a binding object, whose
 * constructor does the lookups and click wiring.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaEditAddressFragment$ToolbarViews_ViewBinder implements ViewBinder<AxaEditAddressFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AxaEditAddressFragment.ToolbarViews target, Object source) {
    return new AxaEditAddressFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
