/*
 * ButterKnife binder for StepDiagResetPlugWifiFragment. Each bind call creates a fresh
 * StepDiagResetPlugWifiFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagResetPlugWifiFragment_ViewBinder implements ViewBinder<StepDiagResetPlugWifiFragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagResetPlugWifiFragment target, Object source) {
    return new StepDiagResetPlugWifiFragment_ViewBinding<>(target, finder, source);
  }
}
