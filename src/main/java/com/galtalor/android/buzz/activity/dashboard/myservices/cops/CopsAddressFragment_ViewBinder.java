/*
 * ButterKnife's entry point for CopsAddressFragment: it builds a CopsAddressFragment_ViewBinding
 * for the given target and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsAddressFragment_ViewBinder implements ViewBinder<CopsAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, CopsAddressFragment target, Object source) {
    return new CopsAddressFragment_ViewBinding<>(target, finder, source);
  }
}
