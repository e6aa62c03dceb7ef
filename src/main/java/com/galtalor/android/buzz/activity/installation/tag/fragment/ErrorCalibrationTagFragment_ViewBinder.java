/*
 * Connects ErrorCalibrationTagFragment to ButterKnife. bind wraps the target, finder and source in
 * an ErrorCalibrationTagFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorCalibrationTagFragment_ViewBinder implements ViewBinder<ErrorCalibrationTagFragment> {
  @Override
  public Unbinder bind(Finder finder, ErrorCalibrationTagFragment target, Object source) {
    return new ErrorCalibrationTagFragment_ViewBinding<>(target, finder, source);
  }
}
