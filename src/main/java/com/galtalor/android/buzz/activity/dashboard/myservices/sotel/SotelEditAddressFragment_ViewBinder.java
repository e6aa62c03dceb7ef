/*
 * Binder for the fragment: ButterKnife calls bind, which builds the Unbinder that looks up the
 * five address fields in the source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelEditAddressFragment_ViewBinder implements ViewBinder<SotelEditAddressFragment> {
  @Override public Unbinder bind(Finder finder, SotelEditAddressFragment target, Object source) {
    return new SotelEditAddressFragment_ViewBinding<>(target, finder, source);
  }
}
