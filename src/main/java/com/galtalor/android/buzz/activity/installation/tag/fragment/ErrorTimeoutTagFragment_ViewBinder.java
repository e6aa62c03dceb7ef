package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects ErrorTimeoutTagFragment to ButterKnife. bind wraps target, finder and source in an
 * ErrorTimeoutTagFragment_ViewBinding and returns it as the Unbinder.
 */
public final class ErrorTimeoutTagFragment_ViewBinder implements ViewBinder<ErrorTimeoutTagFragment> {
  @Override
  public Unbinder bind(Finder finder, ErrorTimeoutTagFragment target, Object source) {
    return new ErrorTimeoutTagFragment_ViewBinding<>(target, finder, source);
  }
}
