/*
 * Connects Step5TestFragment to ButterKnife: bind builds its ViewBinding for the target and source
 * and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step5TestFragment_ViewBinder implements ViewBinder<Step5TestFragment> {
  @Override
  public Unbinder bind(Finder finder, Step5TestFragment target, Object source) {
    return new Step5TestFragment_ViewBinding<>(target, finder, source);
  }
}
