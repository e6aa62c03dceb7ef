/*
 * ButterKnife's entry point for AxaSetupSuccessFragment: it wraps the target and view source in
 * the matching ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaSetupSuccessFragment_ViewBinder implements ViewBinder<AxaSetupSuccessFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaSetupSuccessFragment target, Object source) {
    return new AxaSetupSuccessFragment_ViewBinding<>(target, finder, source);
  }
}
