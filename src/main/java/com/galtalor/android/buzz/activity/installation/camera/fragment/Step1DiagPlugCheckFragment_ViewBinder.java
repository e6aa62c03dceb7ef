/*
 * Connects ButterKnife to Step1DiagPlugCheckFragment: bind wraps the target, finder and source in
 * a Step1DiagPlugCheckFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1DiagPlugCheckFragment_ViewBinder implements ViewBinder<Step1DiagPlugCheckFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1DiagPlugCheckFragment target, Object source) {
    return new Step1DiagPlugCheckFragment_ViewBinding<>(target, finder, source);
  }
}
