/*
 * Connects Step0SetUpSirenFragment to ButterKnife: bind builds its ViewBinding for the target and
 * source and returns it as the Unbinder that later releases the views.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step0SetUpSirenFragment_ViewBinder implements ViewBinder<Step0SetUpSirenFragment> {
  @Override
  public Unbinder bind(Finder finder, Step0SetUpSirenFragment target, Object source) {
    return new Step0SetUpSirenFragment_ViewBinding<>(target, finder, source);
  }
}
