/*
 * Binder for CopsHomeFragment. bind() creates a CopsHomeFragment_ViewBinding with target, finder
 * and source and returns it as the Unbinder that releases the bindings.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsHomeFragment_ViewBinder implements ViewBinder<CopsHomeFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CopsHomeFragment target, Object source) {
    return new CopsHomeFragment_ViewBinding<>(target, finder, source);
  }
}
