/*
 * Connects ButterKnife to Step1PlugCameraFragment: bind wraps the target, finder and source in a
 * Step1PlugCameraFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1PlugCameraFragment_ViewBinder implements ViewBinder<Step1PlugCameraFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1PlugCameraFragment target, Object source) {
    return new Step1PlugCameraFragment_ViewBinding<>(target, finder, source);
  }
}
