/*
 * Lets ButterKnife bind a WifiListHolder by creating its ViewBinding, which is returned as the
 * Unbinder for its views.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WifiListHolder_ViewBinder implements ViewBinder<WifiListHolder> {
  @Override
  public Unbinder bind(Finder finder, WifiListHolder target, Object source) {
    return new WifiListHolder_ViewBinding<>(target, finder, source);
  }
}
