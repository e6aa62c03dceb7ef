/*
 * Hands ButterKnife a binding for the fragment's ToolbarViews holder, returning a
 * CopsEditAddressFragment$ToolbarViews_ViewBinding built from the target, finder and source
 * object.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsEditAddressFragment$ToolbarViews_ViewBinder implements ViewBinder<CopsEditAddressFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, CopsEditAddressFragment.ToolbarViews target, Object source) {
    return new CopsEditAddressFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
