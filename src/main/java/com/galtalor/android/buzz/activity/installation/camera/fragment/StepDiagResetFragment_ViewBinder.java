/*
 * Butter Knife binder for StepDiagResetFragment. bind creates a StepDiagResetFragment_ViewBinding
 * for the target and returns it as the Unbinder for those bindings.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepDiagResetFragment_ViewBinder implements ViewBinder<StepDiagResetFragment> {
  @Override public Unbinder bind(Finder finder, StepDiagResetFragment target, Object source) {
    return new StepDiagResetFragment_ViewBinding<>(target, finder, source);
  }
}
