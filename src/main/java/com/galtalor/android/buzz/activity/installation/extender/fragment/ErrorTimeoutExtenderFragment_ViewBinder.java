/*
 * Gives ButterKnife this fragment's binding entry point by creating an
 * ErrorTimeoutExtenderFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutExtenderFragment_ViewBinder implements ViewBinder<ErrorTimeoutExtenderFragment> {
  @Override
  public Unbinder bind(Finder finder, ErrorTimeoutExtenderFragment target, Object source) {
    return new ErrorTimeoutExtenderFragment_ViewBinding<>(target, finder, source);
  }
}
