/*
 * ButterKnife binder for StepDiagChangeWifiFragment. Each bind call creates a fresh
 * StepDiagChangeWifiFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagChangeWifiFragment_ViewBinder implements ViewBinder<StepDiagChangeWifiFragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagChangeWifiFragment target, Object source) {
    return new StepDiagChangeWifiFragment_ViewBinding<>(target, finder, source);
  }
}
