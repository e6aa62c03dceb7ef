/*
 * Creates the authority setup fragment's binding from the fragment, finder and source view, and
 * returns it as the Unbinder that later releases them.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelAuthoritySetupFragment_ViewBinder implements ViewBinder<SotelAuthoritySetupFragment> {
  @Override
  public Unbinder bind(Finder finder, SotelAuthoritySetupFragment target, Object source) {
    return new SotelAuthoritySetupFragment_ViewBinding<>(target, finder, source);
  }
}
