/*
 * Creates the ButterKnife binding for CopsEditAddressFragment, passing the target, finder and
 * source to CopsEditAddressFragment_ViewBinding.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsEditAddressFragment_ViewBinder implements ViewBinder<CopsEditAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, CopsEditAddressFragment target, Object source) {
    return new CopsEditAddressFragment_ViewBinding<>(target, finder, source);
  }
}
