/*
 * Gives ButterKnife this fragment's binding entry point by wrapping the target, finder and source
 * in a StepErrorInstallCameraFragment_ViewBinding, whose Unbinder releases the bindings.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepErrorInstallCameraFragment_ViewBinder implements ViewBinder<StepErrorInstallCameraFragment> {
  @Override
  public Unbinder bind(Finder finder, StepErrorInstallCameraFragment target, Object source) {
    return new StepErrorInstallCameraFragment_ViewBinding<>(target, finder, source);
  }
}
