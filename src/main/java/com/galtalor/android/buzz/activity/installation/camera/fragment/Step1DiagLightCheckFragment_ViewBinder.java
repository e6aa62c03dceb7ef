/*
 * Connects ButterKnife to Step1DiagLightCheckFragment: bind wraps the target, finder and source in
 * a Step1DiagLightCheckFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1DiagLightCheckFragment_ViewBinder implements ViewBinder<Step1DiagLightCheckFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1DiagLightCheckFragment target, Object source) {
    return new Step1DiagLightCheckFragment_ViewBinding<>(target, finder, source);
  }
}
