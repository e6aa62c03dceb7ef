/*
 * ButterKnife binder for StepDiagNoPlugFragment. Each bind call creates a fresh
 * StepDiagNoPlugFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagNoPlugFragment_ViewBinder implements ViewBinder<StepDiagNoPlugFragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagNoPlugFragment target, Object source) {
    return new StepDiagNoPlugFragment_ViewBinding<>(target, finder, source);
  }
}
