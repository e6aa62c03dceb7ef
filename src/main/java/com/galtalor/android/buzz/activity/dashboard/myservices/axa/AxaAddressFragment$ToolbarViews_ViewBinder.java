/*
 * Gives the binding lookup a way to bind the toolbar holder: bind builds the object that wires its
 * back button and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaAddressFragment$ToolbarViews_ViewBinder implements ViewBinder<AxaAddressFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AxaAddressFragment.ToolbarViews target, Object source) {
    return new AxaAddressFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
