/*
 * Binder for CopsSetupActivity. bind() returns a new CopsSetupActivity_ViewBinding built from
 * target, finder and source as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsSetupActivity_ViewBinder implements ViewBinder<CopsSetupActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CopsSetupActivity target, Object source) {
    return new CopsSetupActivity_ViewBinding<>(target, finder, source);
  }
}
