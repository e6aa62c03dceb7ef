/*
 * ButterKnife binder for StepDiagReAssemblePlugFragment. Each bind call creates a fresh
 * StepDiagReAssemblePlugFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagReAssemblePlugFragment_ViewBinder implements ViewBinder<StepDiagReAssemblePlugFragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagReAssemblePlugFragment target, Object source) {
    return new StepDiagReAssemblePlugFragment_ViewBinding<>(target, finder, source);
  }
}
