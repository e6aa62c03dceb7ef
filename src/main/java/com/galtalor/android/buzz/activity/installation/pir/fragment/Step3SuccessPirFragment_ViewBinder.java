/*
 * ViewBinder that ButterKnife uses for Step3SuccessPirFragment; bind creates the matching
 * _ViewBinding for the given target, finder and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3SuccessPirFragment_ViewBinder implements ViewBinder<com.galtalor.android.buzz.activity.installation.pir.fragment.Step3SuccessPirFragment> {
  @Override
  public Unbinder bind(Finder finder, com.galtalor.android.buzz.activity.installation.pir.fragment.Step3SuccessPirFragment target, Object source) {
    return new com.galtalor.android.buzz.activity.installation.pir.fragment.Step3SuccessPirFragment_ViewBinding<>(target, finder, source);
  }
}
