/*
 * Creates the address fragment's binding from the fragment, finder and source view, and returns it
 * as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelAddressFragment_ViewBinder implements ViewBinder<SotelAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, SotelAddressFragment target, Object source) {
    return new SotelAddressFragment_ViewBinding<>(target, finder, source);
  }
}
