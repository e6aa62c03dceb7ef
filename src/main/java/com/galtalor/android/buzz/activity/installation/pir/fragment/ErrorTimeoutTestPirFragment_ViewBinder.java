/*
 * Gives ButterKnife the binding for ErrorTimeoutTestPirFragment: bind builds an
 * ErrorTimeoutTestPirFragment_ViewBinding from the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutTestPirFragment_ViewBinder implements ViewBinder<ErrorTimeoutTestPirFragment> {
  @Override public Unbinder bind(Finder finder, ErrorTimeoutTestPirFragment target, Object source) {
    return new ErrorTimeoutTestPirFragment_ViewBinding<>(target, finder, source);
  }
}
