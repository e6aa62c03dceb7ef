/*
 * Connects Step4SuccessFragment to ButterKnife: bind builds its ViewBinding for the target and
 * source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4SuccessFragment_ViewBinder implements ViewBinder<Step4SuccessFragment> {
  @Override
  public Unbinder bind(Finder finder, Step4SuccessFragment target, Object source) {
    return new Step4SuccessFragment_ViewBinding<>(target, finder, source);
  }
}
