/*
 * Lets ButterKnife bind views for AxaAssistanceFragment by returning an
 * AxaAssistanceFragment_ViewBinding for the given target and source, which also serves as its
 * Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaAssistanceFragment_ViewBinder implements ViewBinder<AxaAssistanceFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaAssistanceFragment target, Object source) {
    return new AxaAssistanceFragment_ViewBinding<>(target, finder, source);
  }
}
