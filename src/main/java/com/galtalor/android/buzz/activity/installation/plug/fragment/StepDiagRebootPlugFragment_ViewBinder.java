/*
 * ButterKnife binder for StepDiagRebootPlugFragment. Each bind call creates a fresh
 * StepDiagRebootPlugFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagRebootPlugFragment_ViewBinder implements ViewBinder<StepDiagRebootPlugFragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagRebootPlugFragment target, Object source) {
    return new StepDiagRebootPlugFragment_ViewBinding<>(target, finder, source);
  }
}
