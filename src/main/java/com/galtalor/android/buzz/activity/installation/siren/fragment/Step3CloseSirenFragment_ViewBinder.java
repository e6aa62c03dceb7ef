/*
 * Connects Step3CloseSirenFragment to ButterKnife: bind builds its ViewBinding for the target and
 * source and returns it as the Unbinder that later releases the views.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3CloseSirenFragment_ViewBinder implements ViewBinder<Step3CloseSirenFragment> {
  @Override
  public Unbinder bind(Finder finder, Step3CloseSirenFragment target, Object source) {
    return new Step3CloseSirenFragment_ViewBinding<>(target, finder, source);
  }
}
