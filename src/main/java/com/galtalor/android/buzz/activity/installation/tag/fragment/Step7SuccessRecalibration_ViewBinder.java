/*
 * ButterKnife binder for Step7SuccessRecalibration: bind wraps target, finder and source in a new
 * Step7SuccessRecalibration_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step7SuccessRecalibration_ViewBinder implements ViewBinder<Step7SuccessRecalibration> {
  @Override public Unbinder bind(Finder finder, Step7SuccessRecalibration target, Object source) {
    return new Step7SuccessRecalibration_ViewBinding<>(target, finder, source);
  }
}
