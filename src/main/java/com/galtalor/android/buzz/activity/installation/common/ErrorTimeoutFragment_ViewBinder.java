/*
 * Gives ButterKnife this fragment's binding entry point by creating an
 * ErrorTimeoutFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutFragment_ViewBinder implements ViewBinder<ErrorTimeoutFragment> {
  @Override
  public Unbinder bind(Finder finder, ErrorTimeoutFragment target, Object source) {
    return new ErrorTimeoutFragment_ViewBinding<>(target, finder, source);
  }
}
