/*
 * Binder for CopsMarketingFragment. bind() returns a new CopsMarketingFragment_ViewBinding built
 * from target, finder and source as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsMarketingFragment_ViewBinder implements ViewBinder<CopsMarketingFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CopsMarketingFragment target, Object source) {
    return new CopsMarketingFragment_ViewBinding<>(target, finder, source);
  }
}
