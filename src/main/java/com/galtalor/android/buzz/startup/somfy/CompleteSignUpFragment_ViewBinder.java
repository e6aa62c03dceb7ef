/*
 * Builds the CompleteSignUpFragment_ViewBinding for a fragment and returns it as the Unbinder used
 * later to release its bindings.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompleteSignUpFragment_ViewBinder implements ViewBinder<CompleteSignUpFragment> {
  @Override public Unbinder bind(Finder finder, CompleteSignUpFragment target, Object source) {
    return new CompleteSignUpFragment_ViewBinding<>(target, finder, source);
  }
}
