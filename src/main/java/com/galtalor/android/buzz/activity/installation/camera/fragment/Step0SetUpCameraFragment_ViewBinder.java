/*
 * Connects ButterKnife to Step0SetUpCameraFragment: bind wraps the target, finder and source in a
 * Step0SetUpCameraFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step0SetUpCameraFragment_ViewBinder implements ViewBinder<Step0SetUpCameraFragment> {
  @Override
  public Unbinder bind(Finder finder, Step0SetUpCameraFragment target, Object source) {
    return new Step0SetUpCameraFragment_ViewBinding<>(target, finder, source);
  }
}
