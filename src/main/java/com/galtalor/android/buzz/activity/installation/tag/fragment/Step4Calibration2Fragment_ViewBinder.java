/*
 * ButterKnife binder for Step4Calibration2Fragment: bind wraps target, finder and source in a new
 * Step4Calibration2Fragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4Calibration2Fragment_ViewBinder implements ViewBinder<Step4Calibration2Fragment> {
  @Override public Unbinder bind(Finder finder, Step4Calibration2Fragment target, Object source) {
    return new Step4Calibration2Fragment_ViewBinding<>(target, finder, source);
  }
}
