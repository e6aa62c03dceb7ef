/*
 * Gives ButterKnife the binding for ErrorTimeoutPirFragment: bind builds an
 * ErrorTimeoutPirFragment_ViewBinding from the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutPirFragment_ViewBinder implements ViewBinder<ErrorTimeoutPirFragment> {
  @Override public Unbinder bind(Finder finder, ErrorTimeoutPirFragment target, Object source) {
    return new ErrorTimeoutPirFragment_ViewBinding<>(target, finder, source);
  }
}
