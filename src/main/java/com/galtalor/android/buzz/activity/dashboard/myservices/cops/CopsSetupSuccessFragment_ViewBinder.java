/*
 * Binder for CopsSetupSuccessFragment. bind() hands target, finder and source to a new
 * CopsSetupSuccessFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsSetupSuccessFragment_ViewBinder implements ViewBinder<CopsSetupSuccessFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CopsSetupSuccessFragment target, Object source) {
    return new CopsSetupSuccessFragment_ViewBinding<>(target, finder, source);
  }
}
