/*
 * Connects ErrorTimeoutSirenFragment to ButterKnife: bind builds its ViewBinding for the target
 * and source and returns it as the Unbinder that later releases the views.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutSirenFragment_ViewBinder implements ViewBinder<ErrorTimeoutSirenFragment> {
  @Override public Unbinder bind(Finder finder, ErrorTimeoutSirenFragment target, Object source) {
    return new ErrorTimeoutSirenFragment_ViewBinding<>(target, finder, source);
  }
}
