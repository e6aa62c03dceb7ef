/*
 * Gives ButterKnife this fragment's binding entry point by creating an
 * ErrorLearnFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorLearnFragment_ViewBinder implements ViewBinder<ErrorLearnFragment> {
  @Override
  public Unbinder bind(Finder finder, ErrorLearnFragment target, Object source) {
    return new ErrorLearnFragment_ViewBinding<>(target, finder, source);
  }
}
