/*
 * Factory for the marketing fragment's binding. bind builds an AxaMarketingFragment_ViewBinding,
 * whose constructor does the view lookup and click wiring, and returns it so the caller can unbind
 * later.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding between an AxaMarketingFragment and the views found in source.
 */
public final class AxaMarketingFragment_ViewBinder implements ViewBinder<AxaMarketingFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaMarketingFragment target, Object source) {
    return new AxaMarketingFragment_ViewBinding<>(target, finder, source);
  }
}
